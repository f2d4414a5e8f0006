package me.renviria.camera.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

public class ImageHelper {
    /**
     * The path may start with file:///android_asset/; an absolute path (a downloaded
     * photo-in-photo file) is read from storage. A missing or unreadable image gives null.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        if (path.startsWith("/")) return BitmapFactory.decodeFile(path);
        return BitmapHelper.getBitmapFromAsset(context, path);
    }

    /**
     * Draws the view as it is laid out now into a new bitmap of its size, so the view must have
     * been measured and laid out.
     */
    public static Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
