package me.renviria.camera.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareHelper {
    /**
     * Opens a chooser, titled by the given text, that sends the image file to another app.
     */
    public static void sharePhoto(Activity activity, File file, String title) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(Intent.createChooser(share, title));
    }
}
