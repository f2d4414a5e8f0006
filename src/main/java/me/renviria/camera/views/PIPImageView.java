/*
 * Layers a blurred background behind a ShapeImageView, with both filling this RelativeLayout.
 * After the first layout, and again in changeBackground, the background image view is captured
 * with ImageHelper.loadBitmapFromView. That capture is blurred by NativeStackBlur with the current
 * radius and shown. The capture taken before blurring is kept in mBitmapBackground, so changeBlur
 * re-blurs that stored bitmap with the new radius.
 */
package me.renviria.camera.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.commit451.nativestackblur.NativeStackBlur;

import me.renviria.camera.helpers.ImageHelper;

public class PIPImageView extends RelativeLayout {
    /**
     * background image view
     */
    private ImageView ivBackground;
    /**
     * background bitmap
     */
    public Bitmap mBitmapBackground;
    /**
     * blur radius
     */
    private int blur;

    /**
     * constructor
     *
     * @param context     android context
     * @param shapeImages shape images
     * @param bitmap      bitmap
     */
    public PIPImageView(Context context, final ShapeImageView shapeImages, Bitmap bitmap) {
        super(context);
        mBitmapBackground = bitmap;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ivBackground = new ImageView(getContext());
        ivBackground.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The default blur radius, used until changeBlur sets another.
        blur = 50;
        ivBackground.setImageBitmap(mBitmapBackground);
        ivBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The background is added before the shape images, so it draws beneath them.
        addView(ivBackground);
        addView(shapeImages);
        addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // One-shot: the capture needs a laid-out view, so it waits for the first layout
                // and then stops listening.
                removeOnLayoutChangeListener(this);
                post(new Runnable() {
                    @Override
                    public void run() {
                        mBitmapBackground = ImageHelper.loadBitmapFromView(ivBackground);
                        Bitmap bm = NativeStackBlur.process(mBitmapBackground, blur);
                        ivBackground.setImageBitmap(bm);
                    }
                });

            }
        });
    }

    /**
     * Change background
     *
     * @param bitmap bitmap
     */
    public void changeBackground(final Bitmap bitmap) {
        // Posted so the swap, capture and blur run on the UI thread after pending work.
        post(new Runnable() {
            @Override
            public void run() {
                ivBackground.setImageBitmap(bitmap);
                mBitmapBackground = ImageHelper.loadBitmapFromView(ivBackground);
                Bitmap bm = NativeStackBlur.process(mBitmapBackground, blur);
                ivBackground.setImageBitmap(bm);
            }
        });
    }

    /**
     * Change blur
     *
     * @param blur blur value
     */
    public void changeBlur(int blur) {
        this.blur = blur;
        post(new Runnable() {
            @Override
            public void run() {
                // Blurs the stored capture rather than the image currently shown, so repeated
                // radius changes do not stack blurs.
                Bitmap tmp = NativeStackBlur.process(mBitmapBackground, blur);
                ivBackground.setImageBitmap(tmp);
            }
        });
    }
}
