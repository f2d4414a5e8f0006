/*
 * Pairs a bitmap with the editor aspect-ratio type meant for it; the constructor sets both public
 * fields.
 */
package me.renviria.camera.models;

import android.graphics.Bitmap;

import me.renviria.camera.helpers.ConstantsHelper;

public class EditorModel {
    public Bitmap bitmap;
    public ConstantsHelper.EnumConstants.EditorRatioType editorRatioType;

    public EditorModel(Bitmap _bitmap, ConstantsHelper.EnumConstants.EditorRatioType _type) {
        bitmap = _bitmap;
        editorRatioType = _type;
    }
}
