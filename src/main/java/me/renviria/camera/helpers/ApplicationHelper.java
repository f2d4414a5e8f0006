package me.renviria.camera.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import me.renviria.camera.R;
import me.renviria.camera.api.ConstantApi;

public class ApplicationHelper {
    /**
     * Opens the store page of the package in the store app, or in the browser when no store app
     * is installed.
     */
    public static void openPlay(Activity activity, String packageName) {
        openStore(activity, "details?id=" + packageName, "apps/details?id=" + packageName);
    }

    /**
     * Opens the store search for every app of the publisher.
     */
    public static void openPub(Activity activity, String publisher) {
        openStore(activity, "search?q=pub:" + publisher, "search?q=pub:" + publisher);
    }

    private static void openStore(Activity activity, String marketQuery, String webQuery) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + marketQuery)));
        } catch (ActivityNotFoundException e) {
            openUrl(activity, "https://play.google.com/store/" + webQuery);
        }
    }

    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Shares the app's store link with the invite picture's address through the user's chosen app.
     */
    public static void inviteFriends(Activity activity) {
        Intent invite = new Intent(Intent.ACTION_SEND);
        invite.setType("text/plain");
        invite.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.str_share_title));
        invite.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.str_share_content)
                + activity.getPackageName() + "\n" + ConstantApi.DATA_APP_INVITE_URL);
        activity.startActivity(Intent.createChooser(invite, activity.getString(R.string.str_share)));
    }

    /**
     * Opens a selection screen over the caller, which stays in place and reads the choice in its
     * onResume once the screen finishes. The screen fades in; it closes with its own transition.
     */
    public static void startActivityAsDialog(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, 0);
    }
}
