package me.renviria.camera.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class FacebookHelper {
    /**
     * Opens the page in the Facebook app when it is installed and can show it, otherwise in the
     * browser.
     */
    public static void openFacebookPageID(Activity activity, String pageId) {
        try {
            activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId)));
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + pageId)));
        }
    }
}
