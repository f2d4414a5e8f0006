/*
 * Callback for a task that hands back an untyped result on success or signals failure.
 */
package me.renviria.camera.interfaces;

public interface HandleResult {
    void onSuccessful(Object returnData);

    void onFail();
}
