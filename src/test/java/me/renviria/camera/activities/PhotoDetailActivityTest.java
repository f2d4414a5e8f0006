/*
 * Opens the photo detail screen on a saved file handed over through the data singleton. It checks
 * that the screen shows the photo, shares it through a send intent carrying the file's uri, and
 * sets it as wallpaper. A replacement WallpaperManager shadow records the bitmap so the test can
 * inspect it. Deleting the file then shows that a failed wallpaper set ends in an error toast.
 */
package me.renviria.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.FileManagerHelper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoDetailActivityTest.ShadowWallpaper.class)
public class PhotoDetailActivityTest {

    /**
     * Robolectric's own WallpaperManager shadow names a class that SDK 35 lacks and fails to load;
     * this one keeps the wallpaper the app sets.
     */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpaper {
        /**
         * Static so the test can read it after the app's call. It stays null until setBitmap runs
         * and is not reset between tests.
         */
        static Bitmap sWallpaper;

        @Implementation
        protected int setBitmap(Bitmap pBitmap, Rect pCropHint, boolean pAllowBackup, int pWhich) {
            // Keeps the bitmap and returns a fixed id of 1 instead of setting any real wallpaper.
            sWallpaper = pBitmap;
            return 1;
        }
    }

    @Test
    public void photoDetailShowsSharesAndSetsTheWallpaper() throws Exception {
        File file = new File(FileManagerHelper.getPhotoFramePath(), "p.png");
        TestSupport.writePhoto(file);
        // The gallery hands the tapped file over this way before starting the screen.
        DataSingletonHelper.getInstance().selectedFile = file;
        PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class)).setup().get();
        ImageView view = activity.findViewById(R.id.ivPhotoDetail);
        // Polls until the image view holds a bitmap drawable before its pixels are read.
        TestSupport.waitWithClock(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(10, 40));
        assertEquals(Color.BLUE, shown.getPixel(110, 40));

        activity.findViewById(R.id.ivShare).performClick();
        ShadowLooper.idleMainLooper();
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does, so the
        // inner one is read.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.llSetWallpaper).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wallpaper has been set successfully!", ShadowToast.getTextOfLatestToast());
        // Blue at x 110 shows that the stored wallpaper is the photo itself.
        assertEquals(Color.BLUE, ShadowWallpaper.sWallpaper.getPixel(110, 40));

        file.delete();
        activity.findViewById(R.id.llSetWallpaper).performClick();
        // Waits for a second toast, because until the failure toast appears the latest toast text
        // would still be the success one.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Oops, something wrong!", ShadowToast.getTextOfLatestToast());
    }
}
