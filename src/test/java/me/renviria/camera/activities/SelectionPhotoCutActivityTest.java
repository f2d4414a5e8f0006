/*
 * Robolectric tests drive the photo cut screen. A photo is either picked or handed over through
 * DataSingletonHelper.selectedUri, and a finger outline is dispatched onto the crop view that the
 * screen adds to llRootCrop. The tests then click cut, reset, alpha and apply, and read pixels of
 * the preview or of the saved bitmap. The static helpers outline, onView and pixel share one
 * mapping: the view shows a width x height photo scaled to fit and centred. So every point is
 * given in photo coordinates, and the bitmaps are read at the matching view coordinates. The tests
 * treat the default test photo as 120 x 80, red at x 30 and blue at x 90.
 */
package me.renviria.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static me.renviria.camera.TestSupport.click;
import static me.renviria.camera.TestSupport.open;
import static me.renviria.camera.TestSupport.pick;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import java.io.File;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.helpers.ConstantsHelper.EnumConstants.PhotoEditorCommandType;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.FileManagerHelper;
import me.renviria.camera.views.MergerImageView;
import me.renviria.camera.views.SmartImageView;
import me.renviria.camera.views.crop.HandCropView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectionPhotoCutActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void cutPreviewsResetsAndSavesThePhotoCutToTheOutline() throws Exception {
        // The photo is written into the temporary frame folder, the same folder the cut is later
        // expected to be saved into.
        Uri photo = TestSupport.writePhoto(new File(FileManagerHelper.getPhotoFramePathTmp(), "in.png"));
        SelectionPhotoCutActivity activity = open(SelectionPhotoCutActivity.class, PhotoEditorCommandType.ACTION_EVENT_PHOTO_CUT).get();
        pick(activity, photo);
        ViewGroup root = activity.findViewById(R.id.llRootCrop);
        // The crop view must be added and laid out first, because onView divides by its size; at
        // width zero the scale is zero and every outline point would collapse onto the view's
        // corner.
        TestSupport.waitFor(() -> root.getChildCount() == 1 && root.getChildAt(0).getWidth() > 0);
        HandCropView crop = (HandCropView) root.getChildAt(0);
        MergerImageView preview = activity.findViewById(R.id.ivImageModifier);

        // An outline round the middle of the red half, then cut.
        outline(crop);
        click(activity, R.id.btCropPhoto);
        // The preview shows the piece where it was drawn on the fitted photo.
        Bitmap cut = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // (30, 40) lies inside the outline (20..45 by 20..60) on the red half, so it keeps its
        // colour. (5, 5) is outside the outline, and so is (90, 40) on the blue half, so both come
        // out transparent.
        assertEquals(Color.RED, pixel(cut, crop, 120, 80, 30, 40));
        assertEquals(Color.TRANSPARENT, pixel(cut, crop, 120, 80, 5, 5));
        assertEquals(Color.TRANSPARENT, pixel(cut, crop, 120, 80, 90, 40));
        assertEquals(View.GONE, crop.getVisibility());
        // Alpha gives the cut at half opacity.
        SeekBar alpha = activity.findViewById(R.id.discreteSeekBarAlpha);
        alpha.setProgress(50);
        // Progress 50 is expected to give an alpha of 127, with a tolerance of one either way, so
        // half of 255 rounded up or down both pass.
        assertEquals(127, Color.alpha(pixel(((BitmapDrawable) preview.getDrawable()).getBitmap(), crop, 120, 80, 30, 40)), 1);
        // Full opacity is restored so that the later pixel checks compare against opaque colours.
        alpha.setProgress(100);

        // Reset drops the outline: a cut then keeps the whole photo.
        click(activity, R.id.btReset);
        assertEquals(View.VISIBLE, crop.getVisibility());
        assertEquals(View.GONE, preview.getVisibility());
        click(activity, R.id.btCropPhoto);
        // With the outline dropped, the cut keeps the blue at (90, 40) that the outlined cut made
        // transparent.
        assertEquals(Color.BLUE, pixel(((BitmapDrawable) preview.getDrawable()).getBitmap(), crop, 120, 80, 90, 40));

        click(activity, R.id.btReset);
        outline(crop);
        click(activity, R.id.btCropPhoto);
        // The saved bitmap is read with the same photo-to-view mapping, so it is expected to have
        // the view's size rather than the photo's.
        Bitmap out = TestSupport.savedPhoto(() -> click(activity, R.id.btApply));
        assertEquals(Color.RED, pixel(out, crop, 120, 80, 30, 40));
        assertEquals(Color.TRANSPARENT, pixel(out, crop, 120, 80, 90, 40));
        // (30, 75) is below the outline's bottom edge at 60, so it is cut away.
        assertEquals(Color.TRANSPARENT, pixel(out, crop, 120, 80, 30, 75));
        // Opened on its own with a command, the screen stays open after Apply and leaves
        // selectedUri empty.
        assertFalse(activity.isFinishing());
        assertEquals(null, DataSingletonHelper.getInstance().selectedUri);

        // A photo larger than the view, outlined round part of its right half: all of it is saved.
        SelectionPhotoCutActivity large = open(SelectionPhotoCutActivity.class, PhotoEditorCommandType.ACTION_EVENT_PHOTO_CUT).get();
        pick(large, TestSupport.writePhoto(new File(FileManagerHelper.getPhotoFramePathTmp(), "large.png"), 800, 600, Color.RED, Color.BLUE));
        ViewGroup largeRoot = large.findViewById(R.id.llRootCrop);
        TestSupport.waitFor(() -> largeRoot.getChildCount() == 1 && largeRoot.getChildAt(0).getWidth() > 0);
        View largeCrop = largeRoot.getChildAt(0);
        // The view is smaller than the photo on both sides, so the fitting scale is below one and
        // onView shrinks the outline points.
        assertTrue(largeCrop.getWidth() < 800 && largeCrop.getHeight() < 600);
        outline(largeCrop, 800, 600, 500, 200, 700, 450);
        click(large, R.id.btCropPhoto);
        Bitmap piece = TestSupport.savedPhoto(() -> click(large, R.id.btApply));
        // (600, 300) is inside the outline (500..700 by 200..450) on the blue half. (300, 300) is
        // on the red half and (750, 550) is past the bottom-right corner, so both are transparent.
        assertEquals(Color.BLUE, pixel(piece, largeCrop, 800, 600, 600, 300));
        assertEquals(Color.TRANSPARENT, pixel(piece, largeCrop, 800, 600, 300, 300));
        assertEquals(Color.TRANSPARENT, pixel(piece, largeCrop, 800, 600, 750, 550));
    }

    @Test
    public void cutFromTheEditorsBitmapToolHandsTheSavedCutBackToTheEditor() throws Exception {
        Uri photo = TestSupport.writePhoto(new File(FileManagerHelper.getPhotoFramePathTmp(), "in.png"));
        DataSingletonHelper.getInstance().smartUriSaved = null;
        Activity selection = open(SelectionPhotoActivity.class, PhotoEditorCommandType.ACTION_EVENT_PHOTO_EDITOR_PHOTO).get();
        pick(selection, photo);
        // The editor is built from the intent the selection screen started after the pick, so it
        // receives the picked photo.
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, shadowOf(selection).getNextStartedActivity()).setup();
        PhotoEditorActivity editor = controller.get();
        // The cut sub tool is shown only once the editor has its photo layer, which is read next.
        TestSupport.waitFor(() -> editor.findViewById(R.id.llSubToolCut).isShown());
        SmartImageView layer = (SmartImageView) ((ViewGroup) editor.findViewById(R.id.rlLayer)).getChildAt(0);

        editor.findViewById(R.id.llSubToolCut).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        // Without EXTRA_FROM_STAND_ALONE, the screen finishes after a successful Apply and hands
        // the uri back. The first test instead stays open.
        assertFalse(intent.hasExtra("EXTRA_FROM_STAND_ALONE"));
        SelectionPhotoCutActivity activity = Robolectric.buildActivity(SelectionPhotoCutActivity.class, intent).setup().get();
        ViewGroup root = activity.findViewById(R.id.llRootCrop);
        TestSupport.waitFor(() -> root.getChildCount() == 1 && root.getChildAt(0).getWidth() > 0);
        View crop = root.getChildAt(0);
        outline(crop);
        click(activity, R.id.btCropPhoto);
        // With the temporary folder gone, Apply says it could not save and stays.
        File temp = FileManagerHelper.getPhotoFramePathTmp();
        for (File file : temp.listFiles()) file.delete();
        temp.delete();
        click(activity, R.id.btApply);
        assertEquals("Could not save the photo", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The result is discarded; the second Apply depends on this call making the folder exist
        // again.
        FileManagerHelper.getPhotoFramePathTmp();
        click(activity, R.id.btApply);
        // Saving completes later than the click, so the test waits for the screen to finish
        // instead of asserting at once.
        TestSupport.waitFor(activity::isFinishing);
        Uri cut = DataSingletonHelper.getInstance().selectedUri;
        assertTrue(cut.getPath().startsWith(FileManagerHelper.getPhotoFramePathTmp().getPath()));

        // Pausing and resuming the editor makes it take up selectedUri as the new image of the
        // layer.
        controller.pause().resume();
        assertEquals(cut, layer.getImageUriNoCreateWhenNull());
        // The cut loads in the background; until then the layer shows the photo it had.
        TestSupport.waitFor(() -> {
            Bitmap shown = ((BitmapDrawable) layer.getDrawable()).getBitmap();
            // A bitmap of the crop view's width with (90, 40) transparent means the cut has
            // replaced the old photo in the layer.
            return shown.getWidth() == crop.getWidth() && pixel(shown, crop, 120, 80, 90, 40) == Color.TRANSPARENT;
        });
        // Inside the outline the cut stays fully opaque, because the alpha bar was never moved in
        // this run.
        assertEquals(255, Color.alpha(pixel(((BitmapDrawable) layer.getDrawable()).getBitmap(), crop, 120, 80, 30, 40)));
    }

    @Test
    public void keepWholePhotoIgnoresTheOutlineAndACancelledPickLeaves() throws Exception {
        // With selectedUri already set and no intent extras, the screen loads that photo instead
        // of starting a chooser.
        DataSingletonHelper.getInstance().selectedUri = TestSupport.writePhoto(new File(FileManagerHelper.getPhotoFramePathTmp(), "in.png"));
        SelectionPhotoCutActivity activity = Robolectric.buildActivity(SelectionPhotoCutActivity.class).setup().get();
        ViewGroup root = activity.findViewById(R.id.llRootCrop);
        TestSupport.waitFor(() -> root.getChildCount() == 1 && root.getChildAt(0).getWidth() > 0);
        outline(root.getChildAt(0));
        ((CheckBox) activity.findViewById(R.id.checkBoxNoneCrop)).setChecked(true);
        click(activity, R.id.btCropPhoto);
        Bitmap whole = ((BitmapDrawable) ((MergerImageView) activity.findViewById(R.id.ivImageModifier)).getDrawable()).getBitmap();
        // With checkBoxNoneCrop ticked, the outline is ignored and the blue point outside it
        // survives.
        assertEquals(Color.BLUE, pixel(whole, root.getChildAt(0), 120, 80, 90, 40));

        DataSingletonHelper.getInstance().selectedUri = null;
        SelectionPhotoCutActivity cancelled = Robolectric.buildActivity(SelectionPhotoCutActivity.class).setup().get();
        ShadowActivity.IntentForResult chooser = shadowOf(cancelled).getNextStartedActivityForResult();
        // With no selectedUri, the screen asks for a photo with request code 5000, and a cancelled
        // result makes it finish.
        assertEquals(5000, chooser.requestCode);
        shadowOf(cancelled).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
    }

    /** Draws with a finger the outline (20, 20) to (45, 60) of the 120 x 80 photo. */
    static void outline(View view) {
        // At the fitting scale these corners surround part of the red half, which the tests treat
        // as x below 60.
        outline(view, 120, 80, 20, 20, 45, 60);
    }

    /**
     * Draws with a finger the outline (left, top) to (right, bottom) of the width x height photo,
     * which the view shows fitted and centred.
     */
    static void outline(View view, int width, int height, float left, float top, float right, float bottom) {
        // The corners run clockwise from the top-left, so the finger traces the rectangle's edges
        // in order.
        float[][] points = {{left, top}, {right, top}, {right, bottom}, {left, bottom}};
        // One timestamp serves as both the down time and the event time for all four events.
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // With four points this gives DOWN at the top-left, MOVE at the top-right and
            // bottom-right, and UP at the bottom-left.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float[] point = onView(view, width, height, points[i][0], points[i][1]);
            // A meta state of 0 sends the touches with no modifier keys held.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, point[0], point[1], 0));
        }
    }

    /** Where the view, fitting and centring a width x height photo, shows its point (x, y). */
    static float[] onView(View view, int width, int height, float x, float y) {
        // For example, a 120 x 80 photo in a 360 x 200 view gives scale min(3, 2.5) = 2.5 and
        // offsets (360 − 300) / 2 = 30 and 0, so photo point (20, 20) lands at (80, 50).
        float scale = Math.min(view.getWidth() / (float) width, view.getHeight() / (float) height);
        return new float[]{(view.getWidth() - width * scale) / 2 + x * scale, (view.getHeight() - height * scale) / 2 + y * scale};
    }

    /** The colour, in a bitmap of the view's size, of the photo's point (x, y) as the view fits it. */
    static int pixel(Bitmap bitmap, View view, int width, int height, float x, float y) {
        float[] point = onView(view, width, height, x, y);
        // The view coordinates are truncated to whole pixels before reading.
        return bitmap.getPixel((int) point[0], (int) point[1]);
    }
}
