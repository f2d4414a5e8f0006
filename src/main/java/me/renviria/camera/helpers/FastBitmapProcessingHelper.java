/*
 * Applies one of a fixed set of image filters by mapping each FilterType constant to a single
 * BitmapProcessingHelper call with fixed parameters. getBitmapFrom is the entry point: it chooses
 * the call from the enum value and returns whatever that call returns. Origin applies nothing and
 * returns the same bitmap it was given. getIntBitmap is independent and copies a bitmap's pixels
 * into an int array. Each of the 22 enum constants has a case in the switch.
 */
package me.renviria.camera.helpers;

import android.graphics.Bitmap;

public class FastBitmapProcessingHelper {
    /**
     * Pixels are copied row by row with a stride equal to the width, so pixel (x, y) is at index
     * y*width + x. Example: a 4x3 bitmap gives 12 ints, and (1, 2) is at index 9. Each int is a
     * packed ARGB colour.
     */
    public static int[] getIntBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        return pixels;
    }

    /**
     * A null filterType throws NullPointerException at the switch.
     */
    public static Bitmap getBitmapFrom(Bitmap src, FilterType filterType){
        switch (filterType){
            case Bit_64:
                src = BitmapProcessingHelper.decreaseColorDepth(src, 64); break;

            case Black:
                src = BitmapProcessingHelper.applyBlackFilter(src);break;

            case Boost_Red:
                // The three boost cases call the same method and differ only in the two numeric
                // arguments.
                src = BitmapProcessingHelper.boost(src, 1, 120); break;
            case Boost_Green:
                src = BitmapProcessingHelper.boost(src, 2, 50); break;
            case Boost_Blue:
                src = BitmapProcessingHelper.boost(src, 3, 67); break;

            case Brightness:
                src = BitmapProcessingHelper.doBrightness(src, 40); break;
            case Coffee:
                // Coffee and Lighter use the same gamma call with one value on all three channels,
                // below 1 here and above 1 for Lighter.
                src = BitmapProcessingHelper.doGamma(src, 0.6f, 0.6f, 0.6f); break;

            case Contrast:
                src = BitmapProcessingHelper.createContrast(src, 60); break;
            case Emboss:
                src = BitmapProcessingHelper.emboss(src);break;
            case Engraving:
                src = BitmapProcessingHelper.engrave(src);break;
            case Noise:
                src = BitmapProcessingHelper.applyFleaEffect(src);break;

            case Greyscale:
                src = BitmapProcessingHelper.doGreyscale(src); break;
            case Invert:
                src = BitmapProcessingHelper.doInvert(src); break;

            case Lighter:
                src = BitmapProcessingHelper.doGamma(src, 1.8f, 1.8f, 1.8f);
                break;

            case Light_Blur:
                src = BitmapProcessingHelper.applyGaussianBlur(src); break;
            case Mean_Removal:
                src = BitmapProcessingHelper.applyMeanRemoval(src);break;
            case Sepia:
                src = BitmapProcessingHelper.createSepiaToningEffect(src, 150, 0.7, 0.3, 0.12);
                break;
            case Sharpening:
                src = BitmapProcessingHelper.sharpen(src, 50); break;
            case Smooth:
                src = BitmapProcessingHelper.smooth(src, 50); break;
            case Snow:
                src = BitmapProcessingHelper.applySnowEffect(src); break;
            case Tint:
                src = BitmapProcessingHelper.tintImage(src, 50); break;
            case Origin:
                break;
        }

        return src;
    }

    /**
     * The switch has no default, so a constant added here without a case makes getBitmapFrom
     * return its input unchanged.
     */
    public enum FilterType {
        Origin, Sepia, Light_Blur, Snow, Bit_64, Greyscale, Sharpening, Brightness, Coffee, Black, Tint, Contrast, Lighter,
        Boost_Red, Boost_Green, Boost_Blue, Engraving, Invert, Smooth, Noise, Mean_Removal, Emboss
    }
}
