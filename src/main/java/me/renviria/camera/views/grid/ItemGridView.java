/*
 * Represents one grid cell that starts as a plus placeholder and becomes an image once a bitmap is
 * given. The cell holds a white inner RelativeLayout containing a hidden, matrix-scaled
 * SmartImageView and a centered AddGridView. setBitmap swaps which of those two is visible. The
 * cell's own padding acts as its border, and setBorderSize resizes only the sides that have had
 * padding.
 */
package me.renviria.camera.views.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import me.renviria.camera.views.SmartImageView;

public class ItemGridView extends RelativeLayout {
    public SmartImageView cnv;
    public RelativeLayout relativeLayoutTemp;
    public LinearLayout.LayoutParams layoutParams;
    public AddGridView addGridView;
    /**
     * Remember the last nonzero padding per side; they mark which sides carry a border and are
     * never set back to zero.
     */
    int left, right, top, bottom;

    public ItemGridView(Context context, float width, float height, float weight) {
        super(context);

        // Both branches use the same size. weight is applied as the cell's own weight only when
        // it is positive.
        if (weight > 0) {
            layoutParams = new LinearLayout.LayoutParams((int) width,
                    (int) height);
            layoutParams.weight = weight;
        } else {
            layoutParams = new LinearLayout.LayoutParams((int) width,
                    (int) height);
        }

        this.setLayoutParams(layoutParams);

        relativeLayoutTemp = new RelativeLayout(context);
        ViewGroup.LayoutParams layoutParamsRelative = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayoutTemp.setLayoutParams(layoutParamsRelative);
        relativeLayoutTemp.setGravity(Gravity.CENTER);
        relativeLayoutTemp.setBackgroundColor(Color.WHITE);
        // Neither the inner layout nor the hidden image is clickable, so taps on an empty cell
        // reach the cell's own listener.
        relativeLayoutTemp.setClickable(false);

        cnv = new SmartImageView(context);
        ViewGroup.LayoutParams layoutParamsImage = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cnv.setLayoutParams(layoutParamsImage);
        // MATRIX places the drawable through the image matrix instead of fitting it to the view.
        cnv.setScaleType(ImageView.ScaleType.MATRIX);
        cnv.setClickable(false);
        cnv.setVisibility(View.GONE);

        relativeLayoutTemp.addView(cnv);

        addGridView = new AddGridView(context);
        relativeLayoutTemp.addView(addGridView);

        addView(relativeLayoutTemp);
        this.setClickable(true);
    }

    public void setBitmap(Bitmap bitmap) {
        cnv.setVisibility(View.VISIBLE);
        cnv.setImageBitmap(bitmap);
        // Once shown, the image becomes clickable, so taps on it are consumed by the image rather
        // than falling through to the cell.
        cnv.setClickable(true);

        addGridView.setVisibility(View.GONE);
    }

    public void setBorderSize(int size) {
        // Only sides that have ever had padding receive the border size
        if (getPaddingLeft() != 0) this.left = getPaddingLeft();
        if (getPaddingRight() != 0) this.right = getPaddingRight();
        if (getPaddingTop() != 0) this.top = getPaddingTop();
        if (getPaddingBottom() != 0) this.bottom = getPaddingBottom();

        // Example: with padding left 5 and top 0, setBorderSize(8) gives left 8 and top 0. A later
        // setBorderSize(0) zeroes the left padding, but the field keeps 5, so setBorderSize(4)
        // afterwards restores left 4.
        this.setPadding(
                left == 0 ? 0 : size,
                top == 0 ? 0 : size,
                right == 0 ? 0 : size,
                bottom == 0? 0 : size
        );
        this.invalidate();
        this.requestLayout();
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClick) {
        super.setOnClickListener(onClick);
    }
}
