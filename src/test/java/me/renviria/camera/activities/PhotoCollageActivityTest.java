/*
 * Checks the collage screen, where the top photo comes from a cut screen and the bottom one from
 * the normal picker. On the first resume the activity opens the cut screen. The cut photo becomes
 * the top layer, the bar sets the selected layer's opacity, and saving writes the blend. The
 * second test shows that a cancelled cut leaves the top slot empty and that later resumes open
 * nothing. It also shows that tapping the top slot opens the cut screen again.
 */
package me.renviria.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowToast;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.helpers.ConstantsHelper.EnumConstants.PhotoEditorCommandType;

@RunWith(RobolectricTestRunner.class)
public class PhotoCollageActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void aCutTopLayerOverTheBackgroundWithTheBarsOpacityIsSaved() throws Exception {
        ActivityController<PhotoCollageActivity> controller = Robolectric.buildActivity(PhotoCollageActivity.class,
                TestSupport.openFromHome(R.id.llTemplate)).setup();
        PhotoCollageActivity activity = controller.get();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();

        // The first resume opens the cut screen for the top photo; it is cut whole and applied.
        controller.pause();
        // The cut screen is built from the start the collage made on its first resume.
        SelectionPhotoCutActivity cut = Robolectric.buildActivity(SelectionPhotoCutActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The photo is 320 by 320 and all blue, so any part kept by the cut is blue.
        TestSupport.pick(cut, TestSupport.writePhoto(new File(dir, "top.png"), 320, 320, Color.BLUE, Color.BLUE));
        ViewGroup root = cut.findViewById(R.id.llRootCrop);
        // Waits until the photo has loaded into the crop area as its single child before cutting.
        TestSupport.waitFor(() -> root.getChildCount() == 1);
        TestSupport.click(cut, R.id.btCropPhoto);
        cut.findViewById(R.id.btApply).performClick();
        TestSupport.waitFor(() -> cut.isFinishing());
        // Resuming brings back the collage with the cut applied, which may arrive later, hence the
        // wait.
        controller.resume();
        ImageView top = activity.findViewById(R.id.ivImageTop);
        TestSupport.waitFor(() -> top.getDrawable() instanceof BitmapDrawable);

        TestSupport.fill(controller, R.id.llChoice1, R.id.ivBackground, Color.RED);
        ImageView background = activity.findViewById(R.id.ivBackground);

        // Selects the top slot so the bar acts on the top layer while the background keeps alpha
        // 1.
        activity.findViewById(R.id.llChoice2).performClick();
        SeekBar bar = activity.findViewById(R.id.discreteSeekBarAlpha);
        bar.setProgress(40);
        assertEquals(0.4f, top.getAlpha(), 0.001f);
        assertEquals(1f, background.getAlpha(), 0.001f);
        // Runs any pending main-thread work so the new alpha is in place before saving.
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap saved = TestSupport.savedPhoto(() -> activity.findViewById(R.id.llToolSave).performClick());
        int pixel = saved.getPixel(100, 100);
        // Blue at 0.4 over red gives red 255 × 0.6 = 153 and blue 255 × 0.4 = 102, within a
        // tolerance of 3.
        assertEquals(153, Color.red(pixel), 3);
        assertEquals(102, Color.blue(pixel), 3);
    }

    @Test
    public void aCancelledCutLeavesTheTopSlotEmptyAndOnlyTheFirstResumeOpensTheCut() throws Exception {
        ActivityController<PhotoCollageActivity> controller = TestSupport.open(PhotoCollageActivity.class,
                PhotoEditorCommandType.ACTION_EVENT_PHOTO_COLLAGE);
        PhotoCollageActivity activity = controller.get();
        controller.pause();
        SelectionPhotoCutActivity cut = Robolectric.buildActivity(SelectionPhotoCutActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Cancelling the picker inside the cut screen must close the cut screen.
        shadowOf(cut).receiveResult(shadowOf(cut).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(cut.isFinishing());
        // Clearing the recorded starts means the null check below proves the second resume started
        // nothing.
        shadowOf(activity).clearNextStartedActivities();
        controller.resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(((ImageView) activity.findViewById(R.id.ivImageTop)).getDrawable());

        // With the top slot still empty, save only shows a toast.
        TestSupport.click(activity, R.id.llToolSave);
        assertEquals("Please fill 2 photos...", ShadowToast.getTextOfLatestToast());
        TestSupport.click(activity, R.id.llChoice2);
        // With the top slot empty, tapping it opens the cut screen again.
        assertEquals(SelectionPhotoCutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
