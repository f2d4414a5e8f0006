/*
 * Robolectric tests for PhotoModifierActivity: a photo picked into a MergerImageView, frame,
 * texture and light strips drawn over it, and hand-offs to SelectionPhotoPlusActivity for editor
 * tools. The next helper checks that the started intent targets SelectionPhotoPlusActivity with
 * PREF_FROM_URI set, then builds that screen. The tool name and Uri it will use are read from
 * DataSingletonHelper. Edit results come back through the selected Uri and are reloaded on resume,
 * and a cancelled edit leaves the photo as it was. Without a photo every tool reopens the chooser
 * and save writes no file.
 */
package me.renviria.camera.activities;

import static me.renviria.camera.TestSupport.click;
import static me.renviria.camera.TestSupport.finishEditor;
import static me.renviria.camera.TestSupport.open;
import static me.renviria.camera.TestSupport.pick;
import static me.renviria.camera.TestSupport.savedPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aviary.android.feather.sdk.internal.filters.ToolLoaderFactory;

import java.io.File;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.helpers.ConstantsHelper.EnumConstants.PhotoEditorCommandType;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.FileManagerHelper;
import me.renviria.camera.views.MergerImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoModifierActivityTest {
    /**
     * A uniform colour for the photo, so any pixel that differs from it comes from an overlay.
     */
    private static final int GREY = 0xFF808080;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void modifierDrawsBorderTextureAndLightOverThePhotoTakesTheEditorsResultAndSaves() throws Exception {
        // As wide as the view, so the frame's sides lie over the photo.
        Uri photo = TestSupport.writePhoto(new File(FileManagerHelper.getPhotoFramePathTmp(), "in.png"), 320, 200, GREY, GREY);
        ActivityController<PhotoModifierActivity> controller = open(PhotoModifierActivity.class, PhotoEditorCommandType.ACTION_EVENT_PHOTO_MODIFIER);
        PhotoModifierActivity activity = controller.get();
        pick(activity, photo);
        MergerImageView image = activity.findViewById(R.id.ivImageModifier);
        // The picked photo loads after the pick, so the test waits for a drawable.
        TestSupport.waitFor(() -> image.getDrawable() != null);

        choose(activity, R.id.llToolFrame, "borders/1.png");
        choose(activity, R.id.llToolTexture, "textures/1.png");
        choose(activity, R.id.llToolLight, "lights/1.png");

        // Effect goes through SelectionPhotoPlusActivity to the editor, and its result comes back.
        click(activity, R.id.llToolEffect);
        // Before the editor runs, the original photo's Uri is what the modifier hands out.
        Activity plus = next(activity);
        assertEquals(photo, DataSingletonHelper.getInstance().selectedUri);
        ShadowActivity.IntentForResult edit = shadowOf(plus).getNextStartedActivityForResult();
        // The extra names the editor tool; Effect asks for EFFECTS.
        assertEquals("EFFECTS", edit.intent.getStringExtra("aviary.tool"));
        // A finished edit closes the plus screen and replaces selectedUri with the edited photo's
        // Uri.
        finishEditor(plus, edit.intent, true);
        assertTrue(plus.isFinishing());
        Uri edited = DataSingletonHelper.getInstance().selectedUri;
        assertNotEquals(photo, edited);
        Bitmap before = ((BitmapDrawable) image.getDrawable()).getBitmap();
        controller.pause().resume();
        // The edited photo is loaded on resume; the test waits until the view holds a different
        // bitmap object.
        TestSupport.waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap() != before);
        // The next tool hands out the edited photo.
        click(activity, R.id.llToolCrop);
        next(activity);
        assertEquals(edited, DataSingletonHelper.getInstance().selectedUri);
        assertEquals(ToolLoaderFactory.Tools.CROP, DataSingletonHelper.getInstance().selectedTool);

        Bitmap out = savedPhoto(() -> click(activity, R.id.llToolSave));
        assertEquals(image.getWidth(), out.getWidth());
        // The 200 px photo is centred vertically, so top is where its first row lands in the
        // output; a 320 px high output would give top 60.
        int top = (out.getHeight() - 200) / 2;
        // The frame over the photo's side; the texture alone near the photo's corner, outside the
        // light's round; the light at its middle.
        assertEquals(Color.WHITE, out.getPixel(5, top + 100));
        int textured = out.getPixel(40, top + 6);
        assertNotEquals(GREY, textured);
        // The light brightens the middle, so its red channel is more than 20 above the textured
        // corner's.
        assertTrue(Color.red(out.getPixel(160, top + 100)) > Color.red(textured) + 20);
    }

    @Test
    public void withNoPhotoEveryToolOpensThePickerAndSaveWritesNothing() throws Exception {
        PhotoModifierActivity activity = open(PhotoModifierActivity.class, PhotoEditorCommandType.ACTION_EVENT_PHOTO_MODIFIER).get();
        // Opening with no photo starts the chooser at once; it is answered as cancelled so each
        // tool below has to start a new one.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        int[] tools = {R.id.llToolPhoto, R.id.llToolFrame, R.id.llToolTexture, R.id.llToolLight, R.id.llToolEffect,
                R.id.llToolCrop, R.id.llToolOrientation, R.id.llToolSplash, R.id.llToolMore};
        for (int tool : tools) {
            click(activity, tool);
            chooser = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
            // Every tool reopens the same chooser with request code 5001.
            assertEquals(5001, chooser.requestCode);
        }
        File folder = FileManagerHelper.getPhotoFramePath();
        // The folder's file count before and after save shows that nothing was written.
        int count = folder.list().length;
        click(activity, R.id.llToolSave);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(count, folder.list().length);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("choose a photo"));
    }

    @Test
    public void stripsToggleToolsOpenTheEditorOnTheirToolACancelledEditKeepsThePhotoAndCloseAsksFirst() throws Exception {
        // Written with writePhoto's one-argument form, since only the photo's identity is checked
        // here.
        Uri photo = TestSupport.writePhoto(new File(FileManagerHelper.getPhotoFramePathTmp(), "in.png"));
        ActivityController<PhotoModifierActivity> controller = open(PhotoModifierActivity.class, PhotoEditorCommandType.ACTION_EVENT_PHOTO_MODIFIER);
        PhotoModifierActivity activity = controller.get();
        pick(activity, photo);
        MergerImageView image = activity.findViewById(R.id.ivImageModifier);
        TestSupport.waitFor(() -> image.getDrawable() != null);

        // One strip at a time; a second tap on its tool hides it.
        ViewGroup automatic = activity.findViewById(R.id.llSubToolAutomatic);
        click(activity, R.id.llToolFrame);
        click(activity, R.id.llToolTexture);
        assertEquals(View.GONE, automatic.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, automatic.getChildAt(1).getVisibility());
        click(activity, R.id.llToolTexture);
        assertEquals(View.GONE, automatic.getChildAt(1).getVisibility());

        click(activity, R.id.llToolOrientation);
        next(activity);
        assertEquals(ToolLoaderFactory.Tools.ORIENTATION, DataSingletonHelper.getInstance().selectedTool);
        click(activity, R.id.llToolSplash);
        Activity plus = next(activity);
        assertEquals(ToolLoaderFactory.Tools.SPLASH, DataSingletonHelper.getInstance().selectedTool);
        // Leaving the editor without Done: the photo handed out comes back and is not reloaded.
        ShadowActivity.IntentForResult edit = shadowOf(plus).getNextStartedActivityForResult();
        // Cancelling the editor leaves selectedUri on the original photo.
        shadowOf(plus).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        assertEquals(photo, DataSingletonHelper.getInstance().selectedUri);
        Drawable before = image.getDrawable();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The same drawable object after resume shows the photo was not reloaded.
        assertSame(before, image.getDrawable());
        // More opens the editor with all its tools.
        click(activity, R.id.llToolMore);
        // No aviary.tool extra means the editor opens with all its tools.
        assertNull(shadowOf(next(activity)).getNextStartedActivityForResult().intent.getStringExtra("aviary.tool"));

        // Back only asks first; the activity finishes when the dialog's positive button is
        // pressed.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    private static Activity next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectionPhotoPlusActivity.class.getName(), intent.getComponent().getClassName());
        // The plus screen is told to take the photo from the Uri rather than from a pick.
        assertTrue(intent.getBooleanExtra("PREF_FROM_URI", false));
        return Robolectric.buildActivity(SelectionPhotoPlusActivity.class, intent).setup().get();
    }

    // Opens a tool's strip and taps the thumbnail of the asset.
    private static void choose(Activity activity, int tool, String asset) {
        click(activity, tool);
        ViewGroup strip = null;
        ViewGroup automatic = activity.findViewById(R.id.llSubToolAutomatic);
        for (int i = 0; i < automatic.getChildCount(); i++) {
            // The loop keeps the last visible child's strip; one strip is open at a time, so that
            // is the strip of the tool just clicked.
            if (automatic.getChildAt(i).getVisibility() == View.VISIBLE) strip = automatic.getChildAt(i).findViewById(R.id.llViewOverlayTools);
        }
        assertNotNull(strip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Thumbnails are matched by the end of their tag, so a full path or URL with the asset
            // path at its end matches.
            if (strip.getChildAt(i).getTag().toString().endsWith(asset)) {
                strip.getChildAt(i).performClick();
                return;
            }
        }
        // Reached only when no thumbnail tag ends with the asset, which fails the test.
        throw new AssertionError("no thumbnail " + asset);
    }
}
