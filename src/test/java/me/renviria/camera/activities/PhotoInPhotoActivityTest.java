/*
 * Robolectric tests for PhotoInPhotoActivity: a photo chosen through the activity's picker, set
 * inside a frame from PIPToolView, over a blurred copy. The pick helper answers the pending picker
 * request, waits for rlMainScreen to get its single child, and renders the screen to a bitmap so
 * tests can read pixels. The tool view is read by reflection from the pipToolView field, and its
 * listResources entries stand for frame sets. A remote set is downloaded through a dialog into the
 * private PhotoIPs folder, after which StaticApi lists the local file. Blur, drag and effect tools
 * are checked by pixel colours on the composed picture.
 */
package me.renviria.camera.activities;

import static me.renviria.camera.TestSupport.click;
import static me.renviria.camera.TestSupport.open;
import static me.renviria.camera.TestSupport.openFromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.api.ConstantApi;
import me.renviria.camera.api.StaticApi;
import me.renviria.camera.helpers.ConstantsHelper.EnumConstants.PhotoEditorCommandType;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.FastBitmapProcessingHelper;
import me.renviria.camera.helpers.ImageHelper;
import me.renviria.camera.models.MyAdModel;
import me.renviria.camera.views.PIPToolView;

@RunWith(RobolectricTestRunner.class)
public class PhotoInPhotoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    private static Uri photo() throws Exception {
        // Writes a 120 x 80 photo to the same cache file each call, with red and blue passed as
        // writePhoto's two colours.
        return TestSupport.writePhoto(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), 120, 80, Color.RED, Color.BLUE);
    }

    /** Answers the picker (with the photo when RESULT_OK) and waits for the picture to be built. */
    private static Bitmap pick(PhotoInPhotoActivity activity, int resultCode) throws Exception {
        // Takes the picker request the activity started; it has to be taken before receiveResult
        // can answer it.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, resultCode,
                resultCode == Activity.RESULT_OK ? new Intent().setData(photo()) : null);
        ViewGroup screen = activity.findViewById(R.id.rlMainScreen);
        // On a cancelled pick nothing is built, so the condition holds at once; on RESULT_OK the
        // test waits for the single child.
        TestSupport.waitFor(() -> resultCode != Activity.RESULT_OK || screen.getChildCount() == 1);
        return ImageHelper.loadBitmapFromView(screen);
    }

    @Test
    public void photoSitsInTheFrameOverABlurredCopyAndARemoteSetIsDownloadedAndUsed() throws Exception {
        Intent intent = openFromHome(R.id.llPhotoInPhoto);
        assertEquals(PhotoInPhotoActivity.class.getName(), intent.getComponent().getClassName());
        PhotoInPhotoActivity activity = Robolectric.buildActivity(PhotoInPhotoActivity.class, intent).setup().get();
        // The first bundled set's red frame, then the second's blue one.
        assertEquals(0xffe53935, pick(activity, Activity.RESULT_OK).getPixel(5, 5));
        ViewGroup screen = activity.findViewById(R.id.rlMainScreen);
        PIPToolView tool = ReflectionHelpers.getField(activity, "pipToolView");
        // The list fills after the activity starts; four entries are expected with the default
        // settings.
        TestSupport.waitFor(() -> tool.listResources.size() == 4);
        tool.listResources.get(1).performClick();
        assertEquals(0xff1e88e5, ImageHelper.loadBitmapFromView(screen).getPixel(5, 5));

        // The server's second set, downloaded (top, mask, demo) into the private folder, then
        // listed as a local file and used.
        View remote = tool.listResources.get(3);
        // The entry's tag is the server URL of its demo image while the set is only remote.
        assertEquals(ConstantApi.HOST_PHOTO_IP_URL + "2.demo.png", remote.getTag());
        ((ViewGroup) remote).getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> dialog.findViewById(R.id.btClose).getVisibility() == View.VISIBLE);
        File dir = activity.getDir("PhotoIPs", 0);
        for (String part : new String[]{"demo", "mask", "top"}) {
            assertTrue(new File(dir, "2." + part + ".png").exists());
        }
        dialog.findViewById(R.id.btClose).performClick();
        // Idling the main looper lets the work posted after closing the dialog run, which retags
        // the entry with the local path.
        shadowOf(Looper.getMainLooper()).idle();
        String local = new File(dir, "2.demo.png").getPath();
        assertEquals(local, remote.getTag());
        List<String> listed = StaticApi.getPIPPhotos(activity, StaticApi.PIPType.demo);
        assertTrue(listed.contains(local));
        assertFalse(listed.contains(ConstantApi.HOST_PHOTO_IP_URL + "2.demo.png"));

        remote.performClick();
        // Its frame on top, the photo sharp inside its mask (red left, blue right), and between
        // them the blurred copy, where red and blue mix.
        Bitmap saved = TestSupport.savedPhoto(() -> activity.findViewById(R.id.llToolSave).performClick());
        assertEquals(0xff00acc1, saved.getPixel(5, 5));
        // Points 150 and 170 on row 160 lie inside the mask, either side of the photo's red/blue
        // border, so the sharp photo shows there.
        assertEquals(Color.RED, saved.getPixel(150, 160));
        assertEquals(Color.BLUE, saved.getPixel(170, 160));
        int ring = saved.getPixel(160, 48);
        // In the ring between frame and mask, the blurred copy shows; red and blue both above 64
        // mean the two colours were mixed.
        assertTrue(Color.red(ring) > 64 && Color.blue(ring) > 64);
    }

    @Test
    public void aPhotoHandedInIsWhatTheEditorToolsOpen() throws Exception {
        Uri photo = photo();
        // The photo is placed in selectedUri before opening, so the activity builds the picture
        // from it without a pick.
        DataSingletonHelper.getInstance().selectedUri = photo;
        PhotoInPhotoActivity activity = open(PhotoInPhotoActivity.class, PhotoEditorCommandType.ACTION_EVENT_PHOTO_IN_PHOTO).get();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.rlMainScreen)).getChildCount());
        click(activity, R.id.llToolCrop);
        // The crop tool goes through SelectionPhotoPlusActivity and leaves the same Uri in
        // selectedUri.
        assertEquals(SelectionPhotoPlusActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(photo, DataSingletonHelper.getInstance().selectedUri);
    }

    @Test
    public void beforeAPhotoToolsReopenThePickerAndAFramePickedFirstIsUsedOnceItLoads() throws Exception {
        PhotoInPhotoActivity activity = open(PhotoInPhotoActivity.class, PhotoEditorCommandType.ACTION_EVENT_PHOTO_IN_PHOTO).get();
        pick(activity, Activity.RESULT_CANCELED);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.rlMainScreen)).getChildCount());
        // With no photo, each of these tools starts the picker for a result again.
        for (int id : new int[]{R.id.llToolBlur, R.id.llToolEffect, R.id.llToolPhoto}) {
            click(activity, id);
            assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        }
        click(activity, R.id.llToolSave);
        assertEquals("Document is null. Please choose a photo!", ShadowToast.getTextOfLatestToast());

        PIPToolView tool = ReflectionHelpers.getField(activity, "pipToolView");
        // A frame set picked before any photo must be the one applied once the photo arrives; its
        // (5, 5) colour matches the second bundled set.
        tool.listResources.get(1).performClick();
        assertEquals(0xff1e88e5, pick(activity, Activity.RESULT_OK).getPixel(5, 5));
    }

    @Test
    public void blurRedoesFromTheSharpCopyDragMovesThePhotoAndEffectsApplyToTheChosenSideFromTheOriginal() throws Exception {
        PhotoInPhotoActivity activity = open(PhotoInPhotoActivity.class, PhotoEditorCommandType.ACTION_EVENT_PHOTO_IN_PHOTO).get();
        pick(activity, Activity.RESULT_OK);
        ViewGroup screen = activity.findViewById(R.id.rlMainScreen);
        ((SeekBar) activity.findViewById(R.id.discreteSeekBarBlur)).setProgress(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, ImageHelper.loadBitmapFromView(screen).getPixel(150, 48));

        // The touches move from x 100 to 140 at y 160, a shift of 40, so the red/blue border at
        // 150 to 170 moves to 190 to 210.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 140}, {MotionEvent.ACTION_UP, 140}};
        for (int[] move : moves) {
            screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], move[1], 160, 0));
        }
        Bitmap shown = ImageHelper.loadBitmapFromView(screen);
        assertEquals(Color.RED, shown.getPixel(190, 160));
        assertEquals(Color.BLUE, shown.getPixel(210, 160));

        // Invert twice on the foreground: both start from the original, and the background stays.
        click(activity, R.id.llToolEffect);
        // Selecting the foreground first limits the effect to the photo in the mask.
        click(activity, R.id.llForeground);
        ViewGroup effects = activity.findViewById(R.id.llViewEffectTools);
        for (int i = 0; i < 2; i++) {
            // Each click starts a progress dialog; waiting for it to close keeps the two inverts
            // from overlapping.
            effects.getChildAt(FastBitmapProcessingHelper.FilterType.Invert.ordinal()).performClick();
            TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        shown = ImageHelper.loadBitmapFromView(screen);
        // Two inverts give cyan and yellow, the inverse of red and blue, not the original colours,
        // because each starts from the original photo; the background at (150, 48) stays red.
        assertEquals(Color.CYAN, shown.getPixel(150, 160));
        assertEquals(Color.YELLOW, shown.getPixel(170, 160));
        assertEquals(Color.RED, shown.getPixel(150, 48));
    }

    @Test
    public void aSetMissingOnTheServerStopsItsDownloadLeavesNoFileAndStaysRemote() throws Exception {
        DataSingletonHelper.getInstance().myAdModel = new MyAdModel();
        // A count of 3 makes the list show a fifth entry, for set 3, which the server does not
        // have.
        DataSingletonHelper.getInstance().myAdModel.photoIPCountSize = 3;
        PhotoInPhotoActivity activity = open(PhotoInPhotoActivity.class, PhotoEditorCommandType.ACTION_EVENT_PHOTO_IN_PHOTO).get();
        PIPToolView tool = ReflectionHelpers.getField(activity, "pipToolView");
        TestSupport.waitFor(() -> tool.listResources.size() == 5);
        ((ViewGroup) tool.listResources.get(4)).getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> dialog.findViewById(R.id.btClose).getVisibility() == View.VISIBLE);
        // The dialog's text is still "Downloading..." when the close button appears, no file
        // starting with "3." is left, and the list still holds the remote URL.
        assertEquals("Downloading...", ((TextView) dialog.findViewById(R.id.textView2)).getText().toString());
        assertEquals(0, activity.getDir("PhotoIPs", 0).list((dir, name) -> name.startsWith("3.")).length);
        assertTrue(StaticApi.getPIPPhotos(activity, StaticApi.PIPType.demo).contains(ConstantApi.HOST_PHOTO_IP_URL + "3.demo.png"));
    }
}
