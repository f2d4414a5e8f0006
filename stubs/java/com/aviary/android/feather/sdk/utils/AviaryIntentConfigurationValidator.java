/*
 * Stand-in for the Aviary editor SDK (not rebuilt): checks that the application is set up to run
 * the editor.
 */
package com.aviary.android.feather.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.aviary.android.feather.sdk.EditorActivity;
import com.aviary.android.feather.sdk.IAviaryClientCredentials;

public class AviaryIntentConfigurationValidator {

    /**
     * Throws NameNotFoundException when the manifest does not declare EditorActivity, and
     * IllegalStateException when the application does not hand over its credentials.
     */
    public static void validateConfiguration(Context pContext) throws PackageManager.NameNotFoundException {
        pContext.getPackageManager().getActivityInfo(new ComponentName(pContext, EditorActivity.class), 0);
        if (!(pContext.getApplicationContext() instanceof IAviaryClientCredentials)) {
            throw new IllegalStateException("The application must implement IAviaryClientCredentials");
        }
    }
}
