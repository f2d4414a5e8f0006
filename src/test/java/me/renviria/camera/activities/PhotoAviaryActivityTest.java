/*
 * Drives the photo editor flow from end to end. Home starts the editor activity, and a picked
 * photo goes to the selection screen. That screen launches the external editor with a tool name,
 * and its result comes back to be saved into the frame folder. The first test follows the beauty
 * path to a saved file and to the photo redrawn on screen, then checks that colour splash asks for
 * its own tool. The second test shows that cancelling either the picker or the editor finishes the
 * activity and adds no file.
 */
package me.renviria.camera.activities;

import static me.renviria.camera.TestSupport.click;
import static me.renviria.camera.TestSupport.finishEditor;
import static me.renviria.camera.TestSupport.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.time.Duration;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.helpers.ConstantsHelper.EnumConstants.PhotoEditorCommandType;
import me.renviria.camera.helpers.FileManagerHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoAviaryActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void beautyAndSplashOpenTheEditorOnTheirToolAndBeautySavesTheResult() throws Exception {
        // The checks below expect this photo to be red at x 10 and blue at x 110, both on row 40.
        Uri photo = TestSupport.writePhoto(new File(FileManagerHelper.getPhotoFramePathTmp(), "in.png"));
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.rlPhotoBeauty);
        // Builds the editor from the exact intent Home started, so it sees whatever extras Home
        // set.
        PhotoAviaryActivity activity = Robolectric.buildActivity(PhotoAviaryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        pick(activity, photo);
        // After a pick, the activity hands the photo to the selection screen for a result. That
        // request is kept because its result is fed back to the activity later.
        ShadowActivity.IntentForResult plusStart = shadowOf(activity).getNextStartedActivityForResult();
        Activity plus = Robolectric.buildActivity(SelectionPhotoPlusActivity.class, plusStart.intent).setup().get();
        ShadowActivity.IntentForResult edit = shadowOf(plus).getNextStartedActivityForResult();
        assertEquals("REDEYE", edit.intent.getStringExtra("aviary.tool"));
        // Ends the editor with success, which sets the selection screen's own result code, read
        // below.
        finishEditor(plus, edit.intent, true);

        File folder = FileManagerHelper.getPhotoFramePath();
        assertEquals("chu.camera", folder.getName());
        // savedPhoto runs the delivery and returns the bitmap that was written. Passing the
        // selection screen's result code on to the activity is what leads to the save.
        Bitmap out = TestSupport.savedPhoto(() ->
                shadowOf(activity).receiveResult(plusStart.intent, shadowOf(plus).getResultCode(), null));
        assertEquals(Color.RED, out.getPixel(10, 40));
        assertEquals(Color.BLUE, out.getPixel(110, 40));
        // Continue on the saved-photo dialog comes back to the edited photo, drawn on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // Runs the work posted by the dialog click before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(drawn));
        View image = activity.findViewById(android.R.id.content);
        int[] at = new int[2];
        image.getLocationInWindow(at);
        // Samples the middle row of the content view a quarter of its width left and right of
        // centre, so the check holds whatever size the image is scaled to.
        int y = at[1] + image.getHeight() / 2, x = at[0] + image.getWidth() / 2;
        assertEquals(Color.RED, drawn.getPixel(x - image.getWidth() / 4, y));
        assertEquals(Color.BLUE, drawn.getPixel(x + image.getWidth() / 4, y));

        // Colour splash: Home's command opens the editor on SPLASH.
        click(home, R.id.command_splash);
        // The clock is moved on half a second so that any delayed start from Home has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Activity splash = Robolectric.buildActivity(PhotoAviaryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        pick(splash, photo);
        Activity splashPlus = Robolectric.buildActivity(SelectionPhotoPlusActivity.class, shadowOf(splash).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("SPLASH", shadowOf(splashPlus).getNextStartedActivityForResult().intent.getStringExtra("aviary.tool"));
    }

    @Test
    public void aCancelledPickOrEditClosesWithoutSaving() throws Exception {
        PhotoAviaryActivity cancelled = TestSupport.open(PhotoAviaryActivity.class, PhotoEditorCommandType.ACTION_EVENT_PHOTO_BEAUTY).get();
        // The beauty command opens the picker at once, and cancelling that pick must finish the
        // activity.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());

        File folder = FileManagerHelper.getPhotoFramePath();
        // Counts the saved files before the flow, so the last check can show that none was added.
        int count = folder.list().length;
        PhotoAviaryActivity activity = Robolectric.buildActivity(PhotoAviaryActivity.class, cancelled.getIntent()).setup().get();
        pick(activity, TestSupport.writePhoto(new File(FileManagerHelper.getPhotoFramePathTmp(), "in.png")));
        ShadowActivity.IntentForResult plusStart = shadowOf(activity).getNextStartedActivityForResult();
        Activity plus = Robolectric.buildActivity(SelectionPhotoPlusActivity.class, plusStart.intent).setup().get();
        // Cancels the editor inside the selection screen, then forwards whatever result code that
        // leaves to the activity, as the system would.
        shadowOf(plus).receiveResult(shadowOf(plus).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(plusStart.intent, shadowOf(plus).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(count, folder.list().length);
    }
}
