/*
 * Static bitmap utilities. They download and decode an image from a URL, shrink a bitmap
 * proportionally, render text into a bitmap and decode a content Uri with a fallback bounded by
 * the display. They also decode a file from the assets folder and save a bitmap as PNG in the
 * app's temporary photo folder. The decoding methods swallow their failures and return null
 * instead; getImageUri is the only one that throws IOException. getImageUri takes its file from
 * getNextFileName, which gets the folder from FileManagerHelper.getPhotoFramePathTmp.
 */
package me.renviria.camera.helpers;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;

import com.aviary.android.feather.sdk.internal.utils.DecodeUtils;
import com.aviary.android.feather.sdk.internal.utils.ImageInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapHelper {

    /**
     * Blocking network I/O, so it must run off the main thread. Returns null after any IOException
     * (malformed URL, connect or read failure) and also when the stream does not decode as an
     * image.
     */
    public final static Bitmap getBitmapFromURL(String src)
    {
        Bitmap myBitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            // The stream is closed and the connection disconnected whether decoding succeeds or
            // throws.
            try (InputStream input = connection.getInputStream()) {
                myBitmap = BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            myBitmap = null;
        }
        return myBitmap;
    }

    /**
     * Shrinks only when the pixel area is at least maxImageSize squared; the longer side then
     * becomes maxImageSize and the other keeps the ratio with integer division. Example: 4000x3000
     * with max 1000 has area 12,000,000 ≥ 1,000,000, so the width becomes 1000 and the height
     * 1000*3000/4000 = 750. An 800x800 image (640,000) is returned unchanged, and so is 2000x100
     * (200,000) although its width exceeds the maximum.
     */
    public static Bitmap scaleDown(Bitmap realImage, int maxImageSize,
                                   boolean filter) {
        // A copy is kept so a null from createScaledBitmap still yields a usable bitmap.
        Bitmap bmBK = realImage.copy(realImage.getConfig(), realImage.isMutable());

        int rH = realImage.getHeight();
        int rW = realImage.getWidth();

        if ((maxImageSize*maxImageSize) <= (rH * rW)) {

            int nH, nW;
            // A square image takes the else branch and both sides become maxImageSize.
            if (rH < rW) {
                nW = maxImageSize;
                nH = (nW * rH) / rW;
            } else {
                nH = maxImageSize;
                nW = (nH * rW) / rH;
            }

            Bitmap ratedBitmap = Bitmap.createScaledBitmap(realImage, nW, nH, filter);
            if (ratedBitmap != null) {
                realImage = ratedBitmap;
            } else
                realImage = bmBK;
        }

        return realImage;
    }

    /**
     * The bitmap is three times the text's width and four times its height, with the text centred
     * horizontally and its baseline on the vertical middle. Example: text measuring 100 px wide
     * and 30 px tall gives a 300x120 bitmap with the baseline at y = 60, so the glyphs sit in the
     * band just above the middle.
     */
    public final static Bitmap textAsBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        int width = (int) (paint.measureText(text) + 0.5f); // round
        // The rounded value is cast to int before it is stored, so baseline holds a whole number.
        float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width * 3, height * 3 + height , Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, canvas.getWidth() / 2, canvas.getHeight() / 2, paint);
        return image;
    }

    /**
     * First decodes at full size through a file descriptor. Only if that throws, or runs out of
     * memory, does it retry with DecodeUtils bounded to the display size. Returns null if both
     * fail, and a null result from the first decode does not trigger the fallback.
     */
    public final static Bitmap getBitmapFromUri(Context context, Uri uri) {
        Bitmap result = null;
        // try-with-resources closes the descriptor on both paths; a null descriptor, a missing
        // file or a failed decode all land in the catch below.
        try (ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            result = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        } catch (Exception | OutOfMemoryError e) {
            try {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                ImageInfo info = new ImageInfo();
                // The fallback decode is bounded by the screen's pixel width and height; any
                // exception it throws leaves result null.
                result = DecodeUtils.decode(context, uri, dm.widthPixels, dm.heightPixels, info);
            } catch (Exception ex) {
            }
        }

        return result;
    }

    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        String strName = filePath;
        if (strName.contains("file:///android_asset/")){
            strName = strName.replace("file:///android_asset/", "");
        }
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    public static Uri getImageUri(Context inContext, Bitmap inImage) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        File f = getNextFileName(inContext);
        FileOutputStream fOut = new FileOutputStream(f);
        // The content is PNG, as the file name says.
        inImage.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        fOut.flush();
        fOut.close();

        return Uri.fromFile(f);
    }


    /**
     * The name is the package name plus the current time in milliseconds, so two calls in the same
     * millisecond give the same file. FileManagerHelper.getNextFileName builds an identical name.
     */
    public static File getNextFileName(Context context){
        return new File(FileManagerHelper.getPhotoFramePathTmp(), context.getPackageName() + System.currentTimeMillis() + ".png" );
    }
}
