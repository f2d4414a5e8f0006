/*
 * Stand-in for the Aviary editor SDK (not rebuilt): the facts DecodeUtils.decode gathers about a
 * decoded image. The callers read none of them, so it holds none.
 */
package com.aviary.android.feather.sdk.internal.utils;

public class ImageInfo {
}
