/*
 * Stand-in for the Aviary editor SDK (not rebuilt): the names of the editor's tools, which open the
 * stand-in EditorActivity on that tool.
 */
package com.aviary.android.feather.sdk.internal.filters;

public class ToolLoaderFactory {

    public enum Tools {
        CROP, EFFECTS, ORIENTATION, REDEYE, SPLASH
    }
}
