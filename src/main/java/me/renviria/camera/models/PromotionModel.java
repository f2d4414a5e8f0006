/*
 * Describes a promotion card with a title, a description, a command type that defaults to
 * ACTION_COMMAND, and a background that the constructor sets to a bundled picture.
 */
package me.renviria.camera.models;

import me.renviria.camera.R;
import me.renviria.camera.helpers.ConstantsHelper;

public class PromotionModel {
    public int resourceBackground;
    public ConstantsHelper.EnumConstants.PhotoEditorCommandType promotionType = ConstantsHelper.EnumConstants.PhotoEditorCommandType.ACTION_COMMAND;
    private String packageNamePromotion = "";
    public String description = "";
    public String title = "";

    public PromotionModel() {
        resourceBackground = R.mipmap.pic_background;
    }
}
