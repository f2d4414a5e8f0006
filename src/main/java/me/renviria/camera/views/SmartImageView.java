package me.renviria.camera.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import me.renviria.camera.helpers.BitmapHelper;

/**
 * Image layer that keeps the Uri of its photo and moves by touch: one finger drags, two fingers
 * zoom, and from rotateTouchCount fingers on the zoom also rotates. A double tap is reported to
 * OnCustomTouch. Texture and light are drawn over the image where it lies, the border over the
 * whole view.
 */
public class SmartImageView extends ImageView implements View.OnTouchListener {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private Uri mImageUri;
    protected Matrix mMatrix = new Matrix();
    private Matrix mSavedMatrix = new Matrix();
    private PointF mStart = new PointF();
    private PointF mMid = new PointF();
    private int mMode = NONE;
    private float mOldDistance, mOldRotation;
    // Number of fingers from which a zoom also rotates.
    private int mRotateTouchCount = 2;
    private Bitmap mBitmapBorder, mBitmapTexture, mBitmapLight;
    private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint mTexturePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint mLightPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Rect mRect = new Rect();
    private GestureDetector mGestureDetector;
    private OnCustomTouch mOnCustomTouch;

    public interface OnCustomTouch {
        void onDoubleTouch(View v);
    }

    public SmartImageView(Context context) {
        super(context);
        init();
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
        mTexturePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        mLightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOnCustomTouch != null) mOnCustomTouch.onDoubleTouch(SmartImageView.this);
                return true;
            }
        });
        setOnTouchListener(this);
    }

    /**
     * Returns the Uri of the shown photo. When it has none, the shown bitmap is first written to a
     * temp file, whose Uri is kept and returned; null if that fails.
     */
    public Uri getImageUri() {
        if (mImageUri == null) {
            try {
                mImageUri = BitmapHelper.getImageUri(getContext(), ((BitmapDrawable) getDrawable()).getBitmap());
            } catch (Exception e) {
            }
        }
        return mImageUri;
    }

    public Uri getImageUriNoCreateWhenNull() {
        return mImageUri;
    }

    public void setImageUri(Uri imageUri) {
        mImageUri = imageUri;
    }

    public void setOnCustomTouch(OnCustomTouch onCustomTouch) {
        mOnCustomTouch = onCustomTouch;
    }

    public void setRotateTouchCount(int rotateTouchCount) {
        mRotateTouchCount = rotateTouchCount;
    }

    /**
     * Scales the image by scale around the view point (px, py), on top of its current placement.
     */
    public void setScale(float scale, float px, float py) {
        mMatrix.postScale(scale, scale, px, py);
        setImageMatrix(mMatrix);
    }

    public void setBitmapBorder(Bitmap bitmap) {
        mBitmapBorder = bitmap;
        invalidate();
    }

    /**
     * url is the picker's source of the texture; the bitmap alone is drawn.
     */
    public void setBitmapTexture(Bitmap bitmap, String url) {
        mBitmapTexture = bitmap;
        invalidate();
    }

    public void setBitmapLight(Bitmap bitmap) {
        mBitmapLight = bitmap;
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mSavedMatrix.set(mMatrix);
                mStart.set(event.getX(), event.getY());
                mMode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Every added finger restarts the gesture from the current placement.
                mOldDistance = spacing(event);
                mOldRotation = rotation(event);
                mSavedMatrix.set(mMatrix);
                mMid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                mMode = ZOOM;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == DRAG) {
                    mMatrix.set(mSavedMatrix);
                    mMatrix.postTranslate(event.getX() - mStart.x, event.getY() - mStart.y);
                } else if (mMode == ZOOM && mOldDistance > 0) {
                    float scale = spacing(event) / mOldDistance;
                    mMatrix.set(mSavedMatrix);
                    mMatrix.postScale(scale, scale, mMid.x, mMid.y);
                    if (event.getPointerCount() >= mRotateTouchCount) {
                        mMatrix.postRotate(rotation(event) - mOldRotation, mMid.x, mMid.y);
                    }
                }
                break;
        }
        setImageMatrix(mMatrix);
        return true;
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // Angle in degrees of the line from the first finger to the second.
    private float rotation(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (drawable != null && (mBitmapTexture != null || mBitmapLight != null)) {
            // Texture and light follow the image: drawn on its bounds through the image matrix.
            canvas.save();
            canvas.concat(getImageMatrix());
            if (mBitmapTexture != null) canvas.drawBitmap(mBitmapTexture, null, drawable.getBounds(), mTexturePaint);
            if (mBitmapLight != null) canvas.drawBitmap(mBitmapLight, null, drawable.getBounds(), mLightPaint);
            canvas.restore();
        }
        if (mBitmapBorder != null) {
            mRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(mBitmapBorder, null, mRect, mPaint);
        }
    }
}
