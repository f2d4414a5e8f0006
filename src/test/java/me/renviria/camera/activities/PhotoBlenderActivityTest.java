package me.renviria.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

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
public class PhotoBlenderActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        DataSingletonHelper.getInstance().myAdModel = null;
        DataSingletonHelper.getInstance().selectedUri = null;
    }

    @Test
    public void theBarSetsTheSelectedLayersAlphaAndSaveWritesTheBlend() throws Exception {
        ActivityController<PhotoBlenderActivity> controller = Robolectric.buildActivity(PhotoBlenderActivity.class,
                PhotoInPhotoActivityTest.openFromHome(R.id.command_blender)).setup();
        PhotoBlenderActivity activity = controller.get();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        int[] slots = {R.id.llChoice1, R.id.llChoice2};
        int[] layers = {R.id.ivBackground, R.id.ivImageTop};
        int[] colours = {Color.RED, Color.BLUE};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(slots[i]).performClick();
            controller.pause();
            PhotoInPhotoActivityTest.selectThroughPlus(shadowOf(activity).getNextStartedActivity(),
                    TestSupport.writePhoto(new File(dir, i + ".png"), 320, 320, colours[i], colours[i]));
            controller.resume();
            ImageView layer = activity.findViewById(layers[i]);
            TestSupport.waitFor(() -> layer.getDrawable() instanceof BitmapDrawable);
        }
        assertNull(DataSingletonHelper.getInstance().selectedUri);

        // The top layer is selected after its pick; the bar starts at its 70 and is set to 40.
        SeekBar bar = activity.findViewById(R.id.discreteSeekBarAlpha);
        assertEquals(70, bar.getProgress());
        bar.setProgress(40);
        assertEquals(0.4f, activity.findViewById(R.id.ivImageTop).getAlpha(), 0.001f);
        // Selecting the bottom layer shows its own alpha and leaves the top one alone.
        activity.findViewById(R.id.llChoice1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, bar.getProgress());
        assertEquals(0.4f, activity.findViewById(R.id.ivImageTop).getAlpha(), 0.001f);

        activity.findViewById(R.id.llToolSave).performClick();
        Bitmap saved = PhotoInPhotoActivityTest.lastSaved();
        int pixel = saved.getPixel(100, 100);
        assertEquals(153, Color.red(pixel), 3);
        assertEquals(102, Color.blue(pixel), 3);
    }
}
