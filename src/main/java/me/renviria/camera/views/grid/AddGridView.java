/*
 * Shows a 20dp plus icon, tinted dark grey and centered in its parent, which ItemGridView uses as
 * the placeholder for an empty cell.
 */
package me.renviria.camera.views.grid;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import me.renviria.camera.R;
import me.renviria.camera.helpers.UIHelper;

public class AddGridView extends ImageView {
  public AddGridView(Context context) {
    super(context);
    int sizeIcon = UIHelper.getPxFromDp(context, 20);

    // These are RelativeLayout params with centering rules, so they only take effect when the
    // parent is a RelativeLayout, as in ItemGridView.
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(sizeIcon, sizeIcon);
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

    setLayoutParams(layoutParams);
    setScaleType(ScaleType.FIT_XY);
    setImageResource(R.mipmap.ic_plus);
    setColorFilter(Color.parseColor("#424242"));
  }
}
