package me.renviria.camera.helpers;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * Photo filters. Each reads the pixels of the source and returns a new ARGB_8888 bitmap of the
 * same size, leaving the source untouched. Alpha is kept as it was.
 */
public class BitmapProcessingHelper {

    /**
     * Rounds each channel to the nearest multiple of the step, so 64 leaves five levels per
     * channel (0, 64, 128, 192, 255).
     */
    public static Bitmap decreaseColorDepth(Bitmap src, int step) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = clamp((i + step / 2) / step * step);
        }
        return applyTables(src, table, table, table);
    }

    /**
     * Black and white: pixels darker than mid grey turn black, the others white.
     */
    public static Bitmap applyBlackFilter(Bitmap src) {
        int[] pixels = FastBitmapProcessingHelper.getIntBitmap(src);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            pixels[i] = (pixel & 0xFF000000) | (getGrey(pixel) < 128 ? 0 : 0xFFFFFF);
        }
        return createBitmap(src, pixels);
    }

    /**
     * Raises one channel (1 red, 2 green, 3 blue) by the percent, so 50 multiplies it by 1.5.
     */
    public static Bitmap boost(Bitmap src, int channel, int percent) {
        int[] same = createTable(1, 0);
        int[] boosted = createTable(1 + percent / 100.0, 0);
        return applyTables(src, channel == 1 ? boosted : same, channel == 2 ? boosted : same,
                channel == 3 ? boosted : same);
    }

    /**
     * Adds the value to every channel.
     */
    public static Bitmap doBrightness(Bitmap src, int value) {
        int[] table = createTable(1, value);
        return applyTables(src, table, table, table);
    }

    /**
     * Gamma correction per channel: above 1 lightens, below 1 darkens.
     */
    public static Bitmap doGamma(Bitmap src, float red, float green, float blue) {
        return applyTables(src, createGammaTable(red), createGammaTable(green), createGammaTable(blue));
    }

    private static int[] createGammaTable(float gamma) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = clamp(255 * Math.pow(i / 255.0, 1 / gamma));
        }
        return table;
    }

    /**
     * Spreads the channels away from mid grey. The value runs from -100 to 100; 0 changes nothing.
     */
    public static Bitmap createContrast(Bitmap src, int value) {
        double contrast = Math.pow((100 + value) / 100.0, 2);
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = clamp(((i / 255.0 - 0.5) * contrast + 0.5) * 255);
        }
        return applyTables(src, table, table, table);
    }

    public static Bitmap emboss(Bitmap src) {
        return convolve(src, new int[][]{{-1, 0, -1}, {0, 4, 0}, {-1, 0, -1}}, 1, 127);
    }

    public static Bitmap engrave(Bitmap src) {
        return convolve(src, new int[][]{{-2, 0, 0}, {0, 2, 0}, {0, 0, 0}}, 1, 95);
    }

    /**
     * Noise: about one pixel in ten gets random light colour dots mixed in.
     */
    public static Bitmap applyFleaEffect(Bitmap src) {
        int[] pixels = FastBitmapProcessingHelper.getIntBitmap(src);
        Random random = new Random();
        for (int i = 0; i < pixels.length; i++) {
            if (random.nextInt(10) == 0) {
                pixels[i] |= random.nextInt(0x1000000);
            }
        }
        return createBitmap(src, pixels);
    }

    public static Bitmap doGreyscale(Bitmap src) {
        int[] pixels = FastBitmapProcessingHelper.getIntBitmap(src);
        for (int i = 0; i < pixels.length; i++) {
            int grey = getGrey(pixels[i]);
            pixels[i] = (pixels[i] & 0xFF000000) | (grey << 16) | (grey << 8) | grey;
        }
        return createBitmap(src, pixels);
    }

    public static Bitmap doInvert(Bitmap src) {
        int[] pixels = FastBitmapProcessingHelper.getIntBitmap(src);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] ^= 0xFFFFFF;
        }
        return createBitmap(src, pixels);
    }

    public static Bitmap applyGaussianBlur(Bitmap src) {
        return convolve(src, new int[][]{{1, 2, 1}, {2, 4, 2}, {1, 2, 1}}, 16, 0);
    }

    public static Bitmap applyMeanRemoval(Bitmap src) {
        return convolve(src, new int[][]{{-1, -1, -1}, {-1, 9, -1}, {-1, -1, -1}}, 1, 0);
    }

    /**
     * Greys the image, then adds depth times each weight to its channel: 150 with 0.7, 0.3 and
     * 0.12 adds 105 to red, 45 to green and 18 to blue.
     */
    public static Bitmap createSepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
        int[] pixels = FastBitmapProcessingHelper.getIntBitmap(src);
        for (int i = 0; i < pixels.length; i++) {
            int grey = getGrey(pixels[i]);
            pixels[i] = (pixels[i] & 0xFF000000) | (clamp(grey + depth * red) << 16)
                    | (clamp(grey + depth * green) << 8) | clamp(grey + depth * blue);
        }
        return createBitmap(src, pixels);
    }

    /**
     * The weight is the centre of the kernel: the lower (down to 9), the sharper.
     */
    public static Bitmap sharpen(Bitmap src, int weight) {
        return convolve(src, new int[][]{{0, -2, 0}, {-2, weight, -2}, {0, -2, 0}}, weight - 8, 0);
    }

    /**
     * The value is the centre of the kernel: the lower, the smoother.
     */
    public static Bitmap smooth(Bitmap src, int value) {
        return convolve(src, new int[][]{{1, 1, 1}, {1, value, 1}, {1, 1, 1}}, value + 8, 0);
    }

    /**
     * About one pixel in twenty turns white.
     */
    public static Bitmap applySnowEffect(Bitmap src) {
        int[] pixels = FastBitmapProcessingHelper.getIntBitmap(src);
        Random random = new Random();
        for (int i = 0; i < pixels.length; i++) {
            if (random.nextInt(20) == 0) {
                pixels[i] |= 0xFFFFFF;
            }
        }
        return createBitmap(src, pixels);
    }

    /**
     * Turns every hue round the colour wheel by the degree, keeping the brightness.
     */
    public static Bitmap tintImage(Bitmap src, int degree) {
        double angle = Math.toRadians(degree);
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double[] m = {
                0.213 + cos * 0.787 - sin * 0.213, 0.715 - cos * 0.715 - sin * 0.715, 0.072 - cos * 0.072 + sin * 0.928,
                0.213 - cos * 0.213 + sin * 0.143, 0.715 + cos * 0.285 + sin * 0.140, 0.072 - cos * 0.072 - sin * 0.283,
                0.213 - cos * 0.213 - sin * 0.787, 0.715 - cos * 0.715 + sin * 0.715, 0.072 + cos * 0.928 + sin * 0.072};
        int[] pixels = FastBitmapProcessingHelper.getIntBitmap(src);
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xFF;
            int g = (pixels[i] >> 8) & 0xFF;
            int b = pixels[i] & 0xFF;
            pixels[i] = (pixels[i] & 0xFF000000) | (clamp(r * m[0] + g * m[1] + b * m[2]) << 16)
                    | (clamp(r * m[3] + g * m[4] + b * m[5]) << 8) | clamp(r * m[6] + g * m[7] + b * m[8]);
        }
        return createBitmap(src, pixels);
    }

    /**
     * Each channel becomes the kernel-weighted sum of the 3x3 neighbourhood, divided by the factor,
     * plus the offset. Edge pixels reuse the nearest row or column.
     */
    private static Bitmap convolve(Bitmap src, int[][] kernel, int factor, int offset) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = FastBitmapProcessingHelper.getIntBitmap(src);
        int[] result = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int r = 0, g = 0, b = 0;
                for (int ky = 0; ky < 3; ky++) {
                    int row = Math.min(height - 1, Math.max(0, y + ky - 1)) * width;
                    for (int kx = 0; kx < 3; kx++) {
                        int pixel = pixels[row + Math.min(width - 1, Math.max(0, x + kx - 1))];
                        r += ((pixel >> 16) & 0xFF) * kernel[ky][kx];
                        g += ((pixel >> 8) & 0xFF) * kernel[ky][kx];
                        b += (pixel & 0xFF) * kernel[ky][kx];
                    }
                }
                result[y * width + x] = (pixels[y * width + x] & 0xFF000000) | (clamp(r / (double) factor + offset) << 16)
                        | (clamp(g / (double) factor + offset) << 8) | clamp(b / (double) factor + offset);
            }
        }
        return createBitmap(src, result);
    }

    /**
     * Maps each channel value through its table of 256 entries.
     */
    private static Bitmap applyTables(Bitmap src, int[] red, int[] green, int[] blue) {
        int[] pixels = FastBitmapProcessingHelper.getIntBitmap(src);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            pixels[i] = (pixel & 0xFF000000) | (red[(pixel >> 16) & 0xFF] << 16)
                    | (green[(pixel >> 8) & 0xFF] << 8) | blue[pixel & 0xFF];
        }
        return createBitmap(src, pixels);
    }

    private static int[] createTable(double scale, int shift) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = clamp(i * scale + shift);
        }
        return table;
    }

    private static Bitmap createBitmap(Bitmap src, int[] pixels) {
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return bitmap;
    }

    private static int getGrey(int pixel) {
        return (int) (0.299 * ((pixel >> 16) & 0xFF) + 0.587 * ((pixel >> 8) & 0xFF) + 0.114 * (pixel & 0xFF));
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
