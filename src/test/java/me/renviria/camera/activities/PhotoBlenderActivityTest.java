/*
 * Checks the two-photo blend screen. Each slot gets a solid colour, the seek bar sets the opacity
 * of whichever layer is selected, and saving writes the top layer blended over the bottom one. It
 * also covers saving with an empty slot, a cancelled pick, and the switch that swaps the two
 * photos.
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
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.helpers.ConstantsHelper.EnumConstants.PhotoEditorCommandType;
import me.renviria.camera.helpers.DataSingletonHelper;

@RunWith(RobolectricTestRunner.class)
public class PhotoBlenderActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void theBarSetsTheSelectedLayersAlphaAndSaveWritesTheBlend() throws Exception {
        ActivityController<PhotoBlenderActivity> controller = Robolectric.buildActivity(PhotoBlenderActivity.class,
                TestSupport.openFromHome(R.id.command_blender)).setup();
        PhotoBlenderActivity activity = controller.get();
        TestSupport.fill(controller, R.id.llChoice1, R.id.ivBackground, Color.RED);
        TestSupport.fill(controller, R.id.llChoice2, R.id.ivImageTop, Color.BLUE);
        // The shared selected-uri handover is expected to be empty once both picks have been used.
        assertNull(DataSingletonHelper.getInstance().selectedUri);

        // The top layer is selected after its pick; the bar starts at its 70 and is set to 40.
        SeekBar bar = activity.findViewById(R.id.discreteSeekBarAlpha);
        assertEquals(70, bar.getProgress());
        bar.setProgress(40);
        // Progress maps to alpha as progress / 100, so 40 gives 0.4.
        assertEquals(0.4f, activity.findViewById(R.id.ivImageTop).getAlpha(), 0.001f);
        // Selecting the bottom layer shows its own alpha and leaves the top one alone.
        TestSupport.click(activity, R.id.llChoice1);
        // The bottom layer shows its own value of 100, which is fully opaque.
        assertEquals(100, bar.getProgress());
        assertEquals(0.4f, activity.findViewById(R.id.ivImageTop).getAlpha(), 0.001f);

        Bitmap saved = TestSupport.savedPhoto(() -> activity.findViewById(R.id.llToolSave).performClick());
        int pixel = saved.getPixel(100, 100);
        // Blue at 0.4 over red gives red 255 × 0.6 = 153 and blue 255 × 0.4 = 102. The tolerance
        // of 3 absorbs rounding.
        assertEquals(153, Color.red(pixel), 3);
        assertEquals(102, Color.blue(pixel), 3);
    }

    @Test
    public void saveWantsBothPhotosAnEmptyPickLeavesTheSlotEmptyAndSwitchSwapsThePhotos() throws Exception {
        ActivityController<PhotoBlenderActivity> controller = TestSupport.open(PhotoBlenderActivity.class,
                PhotoEditorCommandType.ACTION_EVENT_PHOTO_BLENDER);
        PhotoBlenderActivity activity = controller.get();
        // With no photos picked, save only shows a toast.
        TestSupport.click(activity, R.id.llToolSave);
        assertEquals("Please fill 2 photos...", ShadowToast.getTextOfLatestToast());

        // The selection screen's picker is cancelled: it hands back nothing.
        TestSupport.click(activity, R.id.llChoice1);
        // The blend screen is paused while the selection screen is in front and resumed
        // afterwards. This matches the real order, so its resume handling runs.
        controller.pause();
        SelectionPhotoPlusActivity plus = Robolectric.buildActivity(SelectionPhotoPlusActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(plus).receiveResult(shadowOf(plus).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(plus.isFinishing());
        controller.resume();
        // Nothing was handed back, so the bottom image stays unset.
        assertNull(((ImageView) activity.findViewById(R.id.ivBackground)).getDrawable());

        TestSupport.fill(controller, R.id.llChoice1, R.id.ivBackground, Color.RED);
        TestSupport.fill(controller, R.id.llChoice2, R.id.ivImageTop, Color.BLUE);
        TestSupport.click(activity, R.id.ivSwitch);
        ImageView background = activity.findViewById(R.id.ivBackground);
        // The swap may land later, so each image is polled until its corner pixel shows the other
        // slot's colour.
        TestSupport.waitFor(() -> ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0) == Color.BLUE);
        ImageView top = activity.findViewById(R.id.ivImageTop);
        TestSupport.waitFor(() -> ((BitmapDrawable) top.getDrawable()).getBitmap().getPixel(0, 0) == Color.RED);
    }
}
