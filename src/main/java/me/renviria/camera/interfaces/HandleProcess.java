/*
 * Callback for a task that reports progress as a percentage and ends in success or failure.
 */
package me.renviria.camera.interfaces;

public interface HandleProcess {
    void onSuccessful();

    void onFail();

    void onProgressUpdate(int percent);
}
