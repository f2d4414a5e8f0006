/*
 * Reads and writes two boolean photo preferences through PreferenceHelper with the application
 * context, so callers need no Context of their own.
 */
package me.renviria.camera.helpers;

import me.renviria.camera.RenviriaApplication;

public class SettingsHelper {
    /**
     * Defaults to false, so loading from the gallery is off until it is set.
     */
    public static final boolean isLoadPhotoFromGallery() {
        return PreferenceHelper.getBoolean(RenviriaApplication.getAppContext(), ConstantsHelper.SettingConstants.PREF_SETTING_PHOTO_FROM_GALLERY, false);
    }

    public static final void setLoadPhotoFromGallery(boolean pIsLoad) {
        PreferenceHelper.saveBoolean(RenviriaApplication.getAppContext(), ConstantsHelper.SettingConstants.PREF_SETTING_PHOTO_FROM_GALLERY, pIsLoad);
    }

    /**
     * Defaults to true, so photos count as PNG until the setting is turned off.
     */
    public static final boolean isSavedPNG() {
        return PreferenceHelper.getBoolean(RenviriaApplication.getAppContext(), ConstantsHelper.SettingConstants.PREF_SETTING_PHOTO_IS_PNG, true);
    }

    public static final void setSavedPNG(boolean pIsPNG) {
        PreferenceHelper.saveBoolean(RenviriaApplication.getAppContext(), ConstantsHelper.SettingConstants.PREF_SETTING_PHOTO_IS_PNG, pIsPNG);
    }
}
