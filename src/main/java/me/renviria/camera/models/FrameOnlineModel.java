/*
 * Holds the fields of a frame offered online, defaulting to empty strings, zero size and the R3_4
 * ratio. It also turns its icon name into a mipmap resource id.
 */
package me.renviria.camera.models;

import android.content.Context;

import me.renviria.camera.R;
import me.renviria.camera.helpers.ConstantsHelper;

public class FrameOnlineModel {
    public String frameCode = "";
    public String frameName = "";
    public String icon = "";
    public int size = 0;
    public ConstantsHelper.EnumConstants.EditorRatioType editorRatioType = ConstantsHelper.EnumConstants.EditorRatioType.R3_4;

    // get resource icon
    public int getIconRes(Context context) {
        // The bundled frame-border mipmap is the fallback when icon is null or empty, when
        // getIdentifier returns 0 for an unknown name, or when the lookup throws.
        int res = R.mipmap.ic_frame_border;
        if (icon != null && icon.length() >= 1) {
            try {
                res = context.getResources().getIdentifier(icon, "mipmap",
                        context.getPackageName());
                if (res <= 0) {
                    res = R.mipmap.ic_frame_border;
                }
            } catch (Exception e) {
            }
        }
        return res;
    }
}
