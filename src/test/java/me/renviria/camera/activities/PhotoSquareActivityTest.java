/*
 * Robolectric tests for the square-photo screen: each test builds PhotoSquareActivity, loads a
 * two-colour test photo through loadPhoto, then drives the tool buttons and checks saved or drawn
 * pixels. loadPhoto follows the phone lifecycle. It pauses, delivers the pick, resumes and pauses
 * so the screen starts the selection screen, answers that screen, and resumes once more before
 * polling for the background image. Choices travel between screens on the DataSingletonHelper
 * instance (selectedTool, selectedUri), which the tests read to see whether the screen used a
 * choice or kept it.
 */
package me.renviria.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aviary.android.feather.sdk.internal.filters.ToolLoaderFactory;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.helpers.ConstantsHelper.EnumConstants.PhotoEditorCommandType;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.ImageHelper;

@RunWith(RobolectricTestRunner.class)
public class PhotoSquareActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /**
     * The picked photo goes through the selection screen first, as a phone runs it: the result
     * arrives, a resume passes, the selection screen opens and its result is read on return.
     */
    private static void loadPhoto(ActivityController<PhotoSquareActivity> controller) throws Exception {
        PhotoSquareActivity activity = controller.get();
        // The screen is paused before the pick arrives, as it is on a phone while the picker is in
        // front.
        controller.pause();
        // The photo is 120 by 80 in red and blue; the pixel checks here expect red on the left and
        // blue on the right.
        TestSupport.pick(activity, TestSupport.writePhoto(
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), 120, 80, Color.RED, Color.BLUE));
        // One resume-pause cycle lets the screen act on the pick and start the selection screen,
        // which getNextStartedActivity returns on the next line.
        controller.resume().pause();
        // The answer from the selection screen is only read when the screen resumes on the next
        // line.
        TestSupport.selectThroughPlus(shadowOf(activity).getNextStartedActivity(), null);
        controller.resume();
        ImageView background = activity.findViewById(R.id.ivImageBackground);
        // Loading finishes later, so the helper polls until the background view holds a
        // BitmapDrawable; callers then read both image views.
        TestSupport.waitFor(() -> background.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void theScaledPhotoSitsOverItsBlurredCopyInAFrame() throws Exception {
        // Unlike the other tests, this one opens the screen from the home screen's square command;
        // setup() takes it through create, start and resume.
        ActivityController<PhotoSquareActivity> controller = Robolectric.buildActivity(PhotoSquareActivity.class,
                TestSupport.openFromHome(R.id.command_square)).setup();
        PhotoSquareActivity activity = controller.get();
        loadPhoto(controller);

        // The frame tool fills the overlay strip with frame choices, which arrive later, hence the
        // wait for four children; the fourth (index 3) is the frame whose band colour is checked
        // below.
        activity.findViewById(R.id.llToolFrame).performClick();
        ViewGroup frames = activity.findViewById(R.id.llViewOverlayTools);
        TestSupport.waitFor(() -> frames.getChildCount() == 4);
        frames.getChildAt(3).performClick();
        // savedPhoto runs the save click and returns the bitmap it produced.
        Bitmap saved = TestSupport.savedPhoto(() -> activity.findViewById(R.id.llToolSave).performClick());
        // The frame's band; the photo sharp at three quarters of the width (x 40 to 280), red
        // left and blue right; around it the blurred copy, where red and blue mix.
        assertEquals(0xffff7043, saved.getPixel(5, 5));
        assertEquals(Color.RED, saved.getPixel(46, 160));
        assertEquals(Color.RED, saved.getPixel(150, 160));
        assertEquals(Color.BLUE, saved.getPixel(170, 160));
        // x 36 lies just left of the sharp photo's edge at 40, so its red comes from the blurred
        // copy and must be below full.
        assertTrue(Color.red(saved.getPixel(36, 160)) < 240);
        int blurred = saved.getPixel(160, 50);
        // Above the sharp photo only the blurred copy shows, so both channels above 64 prove red
        // and blue mixed there.
        assertTrue(Color.red(blurred) > 64 && Color.blue(blurred) > 64);
    }

    @Test
    public void beforeAPhotoToolsReopenThePickerAndSaveRefuses() throws Exception {
        PhotoSquareActivity activity = TestSupport.open(PhotoSquareActivity.class,
                PhotoEditorCommandType.ACTION_EVENT_PHOTO_SQUARE).get();
        // With no photo, opening the screen starts the picker for a result; cancelling it leaves
        // the screen empty.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // While no photo is loaded, each of these five tools must start the picker again with
        // request code 5000.
        for (int id : new int[]{R.id.llToolPhoto, R.id.llToolBlur, R.id.llToolFrame, R.id.llToolEffect, R.id.llToolCrop}) {
            TestSupport.click(activity, id);
            assertEquals(5000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        }
        // Save starts nothing here and instead shows this exact toast text.
        TestSupport.click(activity, R.id.llToolSave);
        assertEquals("Document is null. Please choose a photo!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditedPhotoFromTheSelectionScreenReplacesTheForegroundAndAnUneditedOneDoesNot() throws Exception {
        ActivityController<PhotoSquareActivity> controller = TestSupport.open(PhotoSquareActivity.class,
                PhotoEditorCommandType.ACTION_EVENT_PHOTO_SQUARE);
        loadPhoto(controller);
        PhotoSquareActivity activity = controller.get();
        ImageView foreground = activity.findViewById(R.id.ivImageForeground);
        // The bitmap is kept so it can be compared by identity: an edit must replace it with a new
        // object, and a cancelled edit must leave the same object in place.
        Bitmap first = ((BitmapDrawable) foreground.getDrawable()).getBitmap();

        TestSupport.click(activity, R.id.llToolOrientation);
        // The orientation tool stores its choice on the singleton before the selection screen
        // opens.
        assertEquals(ToolLoaderFactory.Tools.ORIENTATION, DataSingletonHelper.getInstance().selectedTool);
        controller.pause();
        TestSupport.selectThroughPlus(shadowOf(activity).getNextStartedActivity(), null);
        // This is the edited photo's uri, read while the screen is paused. Resuming must consume
        // it, as the null check below shows, and the cancelled edit later restores this same
        // value.
        Uri edited = DataSingletonHelper.getInstance().selectedUri;
        controller.resume();
        // Polls for a bitmap that differs by reference from the first one.
        TestSupport.waitFor(() -> ((BitmapDrawable) foreground.getDrawable()).getBitmap() != first);
        Bitmap second = ((BitmapDrawable) foreground.getDrawable()).getBitmap();
        assertNull(DataSingletonHelper.getInstance().selectedUri);

        // The editor is left without saving: its output file goes and the same photo comes back.
        TestSupport.click(activity, R.id.llToolCrop);
        controller.pause();
        // Here the selection screen is built for real, not through the helper, so the editor it
        // starts can be cancelled by hand.
        SelectionPhotoPlusActivity plus = Robolectric.buildActivity(SelectionPhotoPlusActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Intent editor = shadowOf(plus).getNextStartedActivityForResult().intent;
        shadowOf(plus).receiveResult(editor, Activity.RESULT_CANCELED, null);
        assertEquals(edited, DataSingletonHelper.getInstance().selectedUri);
        // The file named in the editor intent's aviary.output extra must be deleted on cancel.
        assertFalse(new File(((Uri) editor.getParcelableExtra("aviary.output")).getPath()).exists());
        controller.resume();
        // Draining the main looper lets any reload posted by resume run before the identity check.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(second, ((BitmapDrawable) foreground.getDrawable()).getBitmap());

        // The blur bar at 0 shows the copy behind the photo sharp.
        ((SeekBar) activity.findViewById(R.id.discreteSeekBarBlur)).setProgress(0);
        shadowOf(Looper.getMainLooper()).idle();
        // With blur at 0, the rendered screen must show pure red at this point, which a red-blue
        // blur mix could not give.
        assertEquals(Color.RED, ImageHelper.loadBitmapFromView(activity.findViewById(R.id.rlMainScreen)).getPixel(150, 50));

        // Close: the screen still draws until it is gone.
        activity.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button of the exit dialog finishes the screen.
        assertTrue(activity.isFinishing());
        // There is no assertion: rendering a finishing screen must simply not throw.
        ImageHelper.loadBitmapFromView(activity.findViewById(R.id.rlMainScreen));
    }
}
