/*
 * Robolectric tests run FastBitmapProcessingHelper.getBitmapFrom on bitmaps of known colours.
 * image makes a square ARGB_8888 bitmap filled with one colour. filter applies a filter to a 1 x 1
 * such bitmap and reads back its only pixel. The first test covers per-pixel colour filters with
 * exact or directional results. The second covers 3 x 3 kernels on a single white dot and on flat
 * grey.
 */
package me.renviria.camera.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.renviria.camera.helpers.FastBitmapProcessingHelper.FilterType;

/**
 * The strip's filters, as FastBitmapProcessingHelper runs them, on known pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapProcessingHelperTest {

    private static Bitmap image(int size, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    private static int filter(FilterType type, int colour) {
        // A 1 x 1 bitmap has no neighbours, so only the filter's per-pixel mapping shows.
        return FastBitmapProcessingHelper.getBitmapFrom(image(1, colour), type).getPixel(0, 0);
    }

    @Test
    public void colourFiltersChangeAKnownPixelAsTheirNamesSay() {
        int c = Color.rgb(200, 100, 50);
        // Invert subtracts each channel from 255: 255 − 200 = 55, 255 − 100 = 155, 255 − 50 = 205.
        assertEquals(Color.rgb(55, 155, 205), filter(FilterType.Invert, c));
        // 124 fits the luma weights 0.299, 0.587 and 0.114: 59.8 + 58.7 + 5.7 ≈ 124.
        assertEquals(Color.rgb(124, 124, 124), filter(FilterType.Greyscale, c));
        // Brightness adds 40 to each channel here: 200 to 240, 100 to 140, 50 to 90.
        assertEquals(Color.rgb(240, 140, 90), filter(FilterType.Brightness, c));
        assertEquals(Color.rgb(229, 169, 142), filter(FilterType.Sepia, c));
        // Each channel goes to the nearest multiple of 64: 200 to 192, 100 to 128, 50 to 64.
        assertEquals(Color.rgb(192, 128, 64), filter(FilterType.Bit_64, c));
        assertEquals(Color.BLACK, filter(FilterType.Black, c));
        // The same filter gives black for (200, 100, 50) and white for flat 150, so its threshold
        // lies between these two pixels.
        assertEquals(Color.WHITE, filter(FilterType.Black, Color.rgb(150, 150, 150)));
        // Each boost raises only the named channel and leaves the other two as they were.
        assertEquals(Color.rgb(255, 100, 50), filter(FilterType.Boost_Red, c));
        assertEquals(Color.rgb(200, 150, 50), filter(FilterType.Boost_Green, c));
        assertEquals(Color.rgb(200, 100, 84), filter(FilterType.Boost_Blue, c));
        int contrast = filter(FilterType.Contrast, c);
        assertTrue(Color.red(contrast) > 200 && Color.green(contrast) < 100 && Color.blue(contrast) < 50);
        int coffee = filter(FilterType.Coffee, c), lighter = filter(FilterType.Lighter, c);
        assertTrue(Color.red(coffee) < 200 && Color.green(coffee) < 100 && Color.blue(coffee) < 50);
        assertTrue(Color.red(lighter) > 200 && Color.green(lighter) > 100 && Color.blue(lighter) > 50);
        assertNotEquals(c, filter(FilterType.Tint, c));
        // A grey pixel comes through Tint unchanged, while a coloured one does not.
        assertEquals(Color.rgb(90, 90, 90), filter(FilterType.Tint, Color.rgb(90, 90, 90)));
        // Invert keeps the alpha channel at 128.
        assertEquals(128, Color.alpha(filter(FilterType.Invert, Color.argb(128, 200, 100, 50))));

        // Origin keeps the very bitmap; every other filter changes a picture with some detail.
        Bitmap picture = image(20, c);
        picture.setPixel(10, 10, Color.WHITE);
        // Origin returns the very same bitmap object, not a copy.
        assertSame(picture, FastBitmapProcessingHelper.getBitmapFrom(picture, FilterType.Origin));
        for (FilterType type : FilterType.values())
            if (type != FilterType.Origin)
                assertTrue(type.toString(), !picture.sameAs(FastBitmapProcessingHelper.getBitmapFrom(picture, type)));
    }

    @Test
    public void neighbourhoodFiltersWorkOnTheThreeByThreeAroundEachPixel() {
        // A white dot on black: blur spreads it 4:2:1, sharpening keeps it and darkens round it.
        Bitmap dot = image(5, Color.BLACK);
        dot.setPixel(2, 2, Color.WHITE);
        Bitmap blur = FastBitmapProcessingHelper.getBitmapFrom(dot, FilterType.Light_Blur);
        // The blur weights are 4 at the centre, 2 at the sides and 1 at the corners, out of 16:
        // 255 × 4 / 16 ≈ 64, 255 × 2 / 16 ≈ 32, 255 / 16 ≈ 16. (0, 0) lies two pixels away and
        // stays black.
        assertEquals(64, Color.red(blur.getPixel(2, 2)));
        assertEquals(32, Color.red(blur.getPixel(2, 1)));
        assertEquals(16, Color.red(blur.getPixel(1, 1)));
        assertEquals(0, Color.red(blur.getPixel(0, 0)));
        Bitmap smooth = FastBitmapProcessingHelper.getBitmapFrom(dot, FilterType.Smooth);
        assertEquals(220, Color.red(smooth.getPixel(2, 2)));
        assertEquals(4, Color.red(smooth.getPixel(1, 2)));
        for (FilterType type : new FilterType[]{FilterType.Sharpening, FilterType.Mean_Removal}) {
            Bitmap sharp = FastBitmapProcessingHelper.getBitmapFrom(dot, type);
            // Sharpening keeps the dot white while the negative weights drive its neighbour to
            // black, with values clamped to the range 0 to 255.
            assertEquals(Color.WHITE, sharp.getPixel(2, 2));
            assertEquals(Color.BLACK, sharp.getPixel(2, 1));
        }

        // A flat picture: smoothing kernels keep it, relief kernels give flat grey.
        Bitmap flat = image(5, Color.rgb(90, 90, 90));
        for (FilterType type : new FilterType[]{FilterType.Light_Blur, FilterType.Smooth, FilterType.Sharpening, FilterType.Mean_Removal})
            assertTrue(type.toString(), flat.sameAs(FastBitmapProcessingHelper.getBitmapFrom(flat, type)));
        assertEquals(Color.rgb(127, 127, 127), FastBitmapProcessingHelper.getBitmapFrom(flat, FilterType.Emboss).getPixel(0, 0));
        // Emboss turns flat 90 grey into 127, while Engraving gives 95, here read at the far
        // corner (4, 4).
        assertEquals(Color.rgb(95, 95, 95), FastBitmapProcessingHelper.getBitmapFrom(flat, FilterType.Engraving).getPixel(4, 4));
    }
}
