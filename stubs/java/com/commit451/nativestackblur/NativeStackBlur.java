/*
 * Stand-in for the NativeStackBlur library (com.commit451.nativestackblur), computed in Java: a box
 * blur of the given radius over the rows, then over the columns, of a copy of the bitmap.
 */
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

public class NativeStackBlur {

    /**
     * Returns a new blurred bitmap; pBitmap is left untouched. A radius below 1 returns a plain
     * copy.
     */
    public static Bitmap process(Bitmap pBitmap, int pRadius) {
        int width = pBitmap.getWidth();
        int height = pBitmap.getHeight();
        int[] pixels = new int[width * height];
        pBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (pRadius > 0) {
            int[] transposed = new int[pixels.length];
            blurRows(pixels, transposed, width, height, pRadius);
            blurRows(transposed, pixels, height, width, pRadius);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each pixel of each row of pIn (pWidth x pHeight) with the pRadius pixels on either
     * side (edge pixels repeat) and writes the result transposed into pOut, so that a second call
     * blurs the columns and restores the orientation.
     */
    private static void blurRows(int[] pIn, int[] pOut, int pWidth, int pHeight, int pRadius) {
        int size = pRadius * 2 + 1;
        for (int y = 0; y < pHeight; y++) {
            int row = y * pWidth;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -pRadius; i <= pRadius; i++) {
                int color = pIn[row + Math.max(0, Math.min(i, pWidth - 1))];
                a += color >>> 24;
                r += (color >> 16) & 0xff;
                g += (color >> 8) & 0xff;
                b += color & 0xff;
            }
            for (int x = 0; x < pWidth; x++) {
                pOut[x * pHeight + y] = (a / size) << 24 | (r / size) << 16 | (g / size) << 8 | b / size;
                int entering = pIn[row + Math.min(x + pRadius + 1, pWidth - 1)];
                int leaving = pIn[row + Math.max(x - pRadius, 0)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }
}
