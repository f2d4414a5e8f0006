package me.renviria.camera.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * The touch layer of ShapeImageView: the user drags, zooms and rotates the photo on it, and each
 * placement is drawn, cut to the mask's shape, into the content view below it.
 */
public class ShapeZoomImageView extends SmartImageView {
    private ImageView mMaskView;
    private ImageView mContentView;
    private Bitmap mBitmapMask;
    private Paint mPhotoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ShapeZoomImageView(Context context) {
        super(context);
        mPhotoPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public void setCopyImageView(ImageView maskView, ImageView contentView) {
        mMaskView = maskView;
        mContentView = contentView;
    }

    /**
     * A null mask is taken again from the mask view when the content is next drawn.
     */
    public void setBitmapMask(Bitmap bitmap) {
        mBitmapMask = bitmap;
    }

    /**
     * Places the photo so that it fills the mask where the mask view shows it, centred, then
     * redraws the content.
     */
    public void updateLayout() {
        if (!(getDrawable() instanceof BitmapDrawable) || getWidth() == 0) return;
        Bitmap photo = ((BitmapDrawable) getDrawable()).getBitmap();
        RectF target = new RectF(0, 0, getWidth(), getHeight());
        Bitmap mask = getBitmapMask();
        if (mask != null) {
            target.set(0, 0, mask.getWidth(), mask.getHeight());
            mMaskView.getImageMatrix().mapRect(target);
        }
        float scale = Math.max(target.width() / photo.getWidth(), target.height() / photo.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(target.centerX() - photo.getWidth() * scale / 2, target.centerY() - photo.getHeight() * scale / 2);
        setImageMatrix(mMatrix);
    }

    @Override
    public void setImageMatrix(android.graphics.Matrix matrix) {
        super.setImageMatrix(matrix);
        copyToContent();
    }

    private Bitmap getBitmapMask() {
        if (mBitmapMask == null && mMaskView != null && mMaskView.getDrawable() instanceof BitmapDrawable) {
            mBitmapMask = ((BitmapDrawable) mMaskView.getDrawable()).getBitmap();
        }
        return mBitmapMask;
    }

    /**
     * Draws the photo where this view places it, kept only inside the mask, into the content view.
     */
    private void copyToContent() {
        if (mContentView == null || !(getDrawable() instanceof BitmapDrawable) || getWidth() == 0) return;
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Bitmap mask = getBitmapMask();
        Bitmap photo = ((BitmapDrawable) getDrawable()).getBitmap();
        if (mask != null) {
            canvas.drawBitmap(mask, mMaskView.getImageMatrix(), null);
            canvas.drawBitmap(photo, getImageMatrix(), mPhotoPaint);
        } else {
            canvas.drawBitmap(photo, getImageMatrix(), null);
        }
        mContentView.setImageBitmap(result);
    }
}
