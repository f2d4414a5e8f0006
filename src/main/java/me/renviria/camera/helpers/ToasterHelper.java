/*
 * Shows a long Toast at once, from either literal text or a string resource id.
 */
package me.renviria.camera.helpers;

import android.content.Context;
import android.widget.Toast;

public class ToasterHelper {
    public static void make(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void make(Context context, int text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
