/*
 * Stand-in for MaterialSection of the MaterialNavigationDrawer library: one row of the drawer, a
 * title with an optional icon, that shows a Fragment or starts an Intent.
 */
package it.neokree.materialnavigationdrawer.elements;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialSection {
    private static final int COLOR_SELECTED_BACKGROUND = 0xFFE0E0E0;
    private static final int COLOR_ICON = 0x8A000000;

    private String mTitle;
    private Fragment mTargetFragment;
    private Intent mTargetIntent;
    private boolean mRealColor;
    private int mSelectedColor;
    private LinearLayout mView;
    private ImageView mIcon;

    /**
     * A section with icon 0 has no icon. A real-colour icon keeps its own colours; any other icon
     * is tinted grey, or with the theme's primary colour while the section is selected.
     */
    public MaterialSection(Context context, String title, int icon, boolean realColor) {
        mTitle = title;
        mRealColor = realColor;
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
        mSelectedColor = value.data;

        float density = context.getResources().getDisplayMetrics().density;
        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.HORIZONTAL);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        mView.setMinimumHeight((int) (48 * density));
        mView.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        if (icon != 0) {
            mIcon = new ImageView(context);
            mIcon.setImageResource(icon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density));
            params.rightMargin = (int) (32 * density);
            mView.addView(mIcon, params);
        }
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mView.addView(text);
        unSelect();
    }

    public void setTarget(Fragment fragment) {
        mTargetFragment = fragment;
    }

    public void setTarget(Intent intent) {
        mTargetIntent = intent;
    }

    /** Marks the row as the chosen one. */
    public void select() {
        mView.setBackgroundColor(COLOR_SELECTED_BACKGROUND);
        if (mIcon != null && !mRealColor)
            mIcon.setColorFilter(mSelectedColor, PorterDuff.Mode.SRC_IN);
    }

    public void unSelect() {
        mView.setBackgroundColor(Color.TRANSPARENT);
        if (mIcon != null && !mRealColor)
            mIcon.setColorFilter(COLOR_ICON, PorterDuff.Mode.SRC_IN);
    }

    public Fragment getTargetFragment() {
        return mTargetFragment;
    }

    public Intent getTargetIntent() {
        return mTargetIntent;
    }

    public String getTitle() {
        return mTitle;
    }

    /** The row shown in the drawer. */
    public LinearLayout getView() {
        return mView;
    }
}
