/*
 * Converts dp values to whole pixels with the context's display density, and reads an activity's
 * default display width in pixels.
 */
package me.renviria.camera.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class UIHelper {
    /**
     * Rounds to the nearest pixel, so 8 dp at density 1.5 gives 12 px.
     */
    public static int getPxFromDp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the passed object in place; widthPixels is then read from it.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
