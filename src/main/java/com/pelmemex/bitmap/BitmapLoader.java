package com.pelmemex.bitmap;

/**
 * Counterpart of BitmapWriter. Its one user, PhotoEditorExtentActivity's grid photo task, creates
 * it and decodes the photo by itself, so it holds nothing.
 */
public class BitmapLoader {
}
