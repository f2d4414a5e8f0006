package me.renviria.camera.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import me.renviria.camera.helpers.ImageHelper;

/**
 * The photo of the modifier and cut screens, moved by touch, with its border, texture and light
 * drawn over it; getCloneBitmap merges all of it into one bitmap.
 */
public class MergerImageView extends SmartImageView {

    public MergerImageView(Context context) {
        super(context);
    }

    public MergerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns a new bitmap of the view's size holding what the view shows.
     */
    public Bitmap getCloneBitmap() {
        return ImageHelper.loadBitmapFromView(this);
    }
}
