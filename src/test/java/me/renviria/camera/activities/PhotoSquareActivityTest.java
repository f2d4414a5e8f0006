package me.renviria.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.helpers.DataSingletonHelper;

@RunWith(RobolectricTestRunner.class)
public class PhotoSquareActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        DataSingletonHelper.getInstance().myAdModel = null;
        DataSingletonHelper.getInstance().selectedUri = null;
    }

    @Test
    public void theScaledPhotoSitsOverItsBlurredCopyInAFrame() throws Exception {
        ActivityController<PhotoSquareActivity> controller = Robolectric.buildActivity(PhotoSquareActivity.class,
                PhotoInPhotoActivityTest.openFromHome(R.id.command_square)).setup();
        PhotoSquareActivity activity = controller.get();
        // The picked photo goes through the selection screen first, as a phone runs it: the result
        // arrives, a resume passes, the selection screen opens and its result is read on return.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        controller.pause();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(TestSupport.writePhoto(
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), 120, 80, Color.RED, Color.BLUE)));
        controller.resume().pause();
        PhotoInPhotoActivityTest.selectThroughPlus(shadowOf(activity).getNextStartedActivity(), null);
        controller.resume();
        ImageView background = activity.findViewById(R.id.ivImageBackground);
        TestSupport.waitFor(() -> background.getDrawable() instanceof BitmapDrawable);

        activity.findViewById(R.id.llToolFrame).performClick();
        ViewGroup frames = activity.findViewById(R.id.llViewOverlayTools);
        TestSupport.waitFor(() -> frames.getChildCount() == 4);
        frames.getChildAt(3).performClick();
        activity.findViewById(R.id.llToolSave).performClick();
        Bitmap saved = PhotoInPhotoActivityTest.lastSaved();
        // The frame's band; the photo sharp at three quarters of the width (x 40 to 280), red
        // left and blue right; around it the blurred copy, where red and blue mix.
        assertEquals(0xffff7043, saved.getPixel(5, 5));
        assertEquals(Color.RED, saved.getPixel(46, 160));
        assertEquals(Color.RED, saved.getPixel(150, 160));
        assertEquals(Color.BLUE, saved.getPixel(170, 160));
        assertTrue(Color.red(saved.getPixel(36, 160)) < 240);
        int blurred = saved.getPixel(160, 50);
        assertTrue(Color.red(blurred) > 64 && Color.blue(blurred) > 64);
    }
}
