package me.renviria.camera.views.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a photo scaled to fit and lets the user draw a free-hand outline on it. The outline closes
 * when the finger lifts; a new touch starts a new outline. Points are kept in photo coordinates.
 */
public class HandCropView extends View {
    private Bitmap mBitmap;
    private HandleCrop mHandleCrop;
    private List<Point> mPoints = new ArrayList<>();
    private boolean mClosed;
    // Photo to view: view = photo * mScale + offset
    private float mScale, mOffsetX, mOffsetY;
    private RectF mPhotoRect = new RectF();
    private Paint mPhotoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface HandleCrop {
        void allowCrop();
    }

    public HandCropView(Context context, Bitmap bitmap, HandleCrop handleCrop) {
        super(context);
        mBitmap = bitmap;
        mHandleCrop = handleCrop;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.RED);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mScale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
        mOffsetX = (w - mBitmap.getWidth() * mScale) / 2f;
        mOffsetY = (h - mBitmap.getHeight() * mScale) / 2f;
        mPhotoRect.set(mOffsetX, mOffsetY, w - mOffsetX, h - mOffsetY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPoints.clear();
                mClosed = false;
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                addPoint(event.getX(), event.getY());
                // A closed outline needs an area, so at least three points.
                if (mPoints.size() >= 3) {
                    mClosed = true;
                    mHandleCrop.allowCrop();
                } else {
                    mPoints.clear();
                }
                break;
        }
        invalidate();
        return true;
    }

    private void addPoint(float x, float y) {
        Point point = new Point();
        point.x = (x - mOffsetX) / mScale;
        point.y = (y - mOffsetY) / mScale;
        mPoints.add(point);
    }

    // The outline in photo coordinates, closed once the finger has lifted.
    private Path getPath() {
        Path path = new Path();
        for (int i = 0; i < mPoints.size(); i++) {
            if (i == 0) path.moveTo(mPoints.get(i).x, mPoints.get(i).y);
            else path.lineTo(mPoints.get(i).x, mPoints.get(i).y);
        }
        if (mClosed) path.close();
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mBitmap, null, mPhotoRect, mPhotoPaint);
        Path path = getPath();
        canvas.save();
        canvas.translate(mOffsetX, mOffsetY);
        canvas.scale(mScale, mScale);
        // The stroke keeps its on-screen width whatever the photo's scale.
        mLinePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density / mScale);
        canvas.drawPath(path, mLinePaint);
        canvas.restore();
    }

    /**
     * Returns a new bitmap of the view's size, the photo fitted where the view shows it: cut to the
     * closed outline on a transparent ground when crop is true (the whole photo while no outline is
     * closed), else the whole photo; drawn at alpha percent (0 to 100) opacity.
     */
    public Bitmap getResultBitmap(boolean crop, int alpha) {
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(mOffsetX, mOffsetY);
        canvas.scale(mScale, mScale);
        if (crop && mClosed) canvas.clipPath(getPath());
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(alpha * 255 / 100);
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        return result;
    }

    public void resetView() {
        mPoints.clear();
        mClosed = false;
        invalidate();
    }
}
