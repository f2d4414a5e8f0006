/*
 * Stand-in for the Aviary editor SDK (not rebuilt): decodes an image Uri (file or content) bounded
 * to a size.
 */
package com.aviary.android.feather.sdk.internal.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class DecodeUtils {

    /**
     * Decodes the image at pUri so that it fits within pMaxWidth x pMaxHeight, keeping its aspect
     * ratio: first subsampled by powers of two as long as one side stays at or above its bound,
     * then scaled down the rest of the way. Smaller images keep their size. Throws IOException when the
     * Uri can't be read or holds no image.
     */
    public static Bitmap decode(Context pContext, Uri pUri, int pMaxWidth, int pMaxHeight, ImageInfo pInfo) throws IOException {
        ContentResolver resolver = pContext.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(pUri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= pMaxWidth
                || options.outHeight / (options.inSampleSize * 2) >= pMaxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = resolver.openInputStream(pUri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("No image at " + pUri);
        }
        float scale = Math.min((float) pMaxWidth / bitmap.getWidth(), (float) pMaxHeight / bitmap.getHeight());
        if (scale < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        return bitmap;
    }
}
