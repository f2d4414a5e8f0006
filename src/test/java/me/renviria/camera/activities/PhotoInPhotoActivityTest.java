package me.renviria.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.aviary.android.feather.sdk.EditorActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.api.ConstantApi;
import me.renviria.camera.api.StaticApi;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.FileManagerHelper;
import me.renviria.camera.helpers.ImageHelper;
import me.renviria.camera.views.PIPToolView;

@RunWith(RobolectricTestRunner.class)
public class PhotoInPhotoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        DataSingletonHelper.getInstance().myAdModel = null;
        DataSingletonHelper.getInstance().selectedUri = null;
    }

    /**
     * Starts Home with the server's settings loaded, clicks the command and returns the Intent it
     * starts (command_* buttons open after a 500 ms delay).
     */
    static Intent openFromHome(int buttonId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> DataSingletonHelper.getInstance().myAdModel.isNewData);
        main.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(main).getNextStartedActivity();
    }

    /** The picture saved into the app's photo folder, once written. */
    static Bitmap lastSaved() throws Exception {
        Bitmap[] saved = new Bitmap[1];
        TestSupport.waitFor(() -> {
            List<File> files = FileManagerHelper.loadFilesFromPath(FileManagerHelper.getPhotoFramePath());
            return files.size() == 1 && (saved[0] = BitmapFactory.decodeFile(files.get(0).getPath())) != null;
        });
        return saved[0];
    }

    /**
     * Runs a SelectionPhotoPlusActivity started with plusIntent as the user would: the picker
     * returns photo (none when the screen edits a Uri it was handed), the editor's Done saves it,
     * and the screen hands its result back through the singleton.
     */
    static void selectThroughPlus(Intent plusIntent, Uri photo) {
        // A phone's storage is mounted; the editor is opened only then.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SelectionPhotoPlusActivity plus = Robolectric.buildActivity(SelectionPhotoPlusActivity.class, plusIntent).setup().get();
        if (photo != null) {
            Intent picker = shadowOf(plus).getNextStartedActivityForResult().intent;
            shadowOf(plus).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        }
        Intent editorIntent = shadowOf(plus).getNextStartedActivityForResult().intent;
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, editorIntent).setup().get();
        editor.findViewById(android.R.id.button1).performClick();
        shadowOf(plus).receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void photoSitsInTheFrameOverABlurredCopyAndARemoteSetIsDownloadedAndUsed() throws Exception {
        Intent intent = openFromHome(R.id.llPhotoInPhoto);
        assertEquals(PhotoInPhotoActivity.class.getName(), intent.getComponent().getClassName());
        PhotoInPhotoActivity activity = Robolectric.buildActivity(PhotoInPhotoActivity.class, intent).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(TestSupport.writePhoto(photo, 120, 80, Color.RED, Color.BLUE)));
        ViewGroup screen = activity.findViewById(R.id.rlMainScreen);
        TestSupport.waitFor(() -> screen.getChildCount() == 1);
        PIPToolView tool = ReflectionHelpers.getField(activity, "pipToolView");
        TestSupport.waitFor(() -> tool.listResources.size() == 4);
        Bitmap shown = ImageHelper.loadBitmapFromView(screen);
        // The first bundled set: its red frame on top, the photo sharp inside its mask (red left,
        // blue right), and between them the blurred copy, where red and blue mix.
        assertEquals(0xffe53935, shown.getPixel(5, 5));
        assertEquals(Color.RED, shown.getPixel(150, 160));
        assertEquals(Color.BLUE, shown.getPixel(170, 160));
        int ring = shown.getPixel(160, 48);
        assertTrue(Color.red(ring) > 64 && Color.blue(ring) > 64);

        tool.listResources.get(1).performClick();
        assertEquals(0xff1e88e5, ImageHelper.loadBitmapFromView(screen).getPixel(5, 5));

        // The server's second set, downloaded (top, mask, demo) into the private folder, then
        // listed as a local file and used.
        View remote = tool.listResources.get(3);
        assertEquals(ConstantApi.HOST_PHOTO_IP_URL + "2.demo.png", remote.getTag());
        ((ViewGroup) remote).getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> dialog.findViewById(R.id.btClose).getVisibility() == View.VISIBLE);
        File dir = activity.getDir("PhotoIPs", 0);
        for (String part : new String[]{"demo", "mask", "top"}) {
            assertTrue(new File(dir, "2." + part + ".png").exists());
        }
        dialog.findViewById(R.id.btClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String local = new File(dir, "2.demo.png").getPath();
        assertEquals(local, remote.getTag());
        List<String> listed = StaticApi.getPIPPhotos(activity, StaticApi.PIPType.demo);
        assertTrue(listed.contains(local));
        assertFalse(listed.contains(ConstantApi.HOST_PHOTO_IP_URL + "2.demo.png"));

        remote.performClick();
        activity.findViewById(R.id.llToolSave).performClick();
        Bitmap saved = lastSaved();
        assertEquals(0xff00acc1, saved.getPixel(5, 5));
        assertEquals(Color.RED, saved.getPixel(150, 160));
        assertEquals(Color.BLUE, saved.getPixel(170, 160));
        ring = saved.getPixel(160, 48);
        assertTrue(Color.red(ring) > 64 && Color.blue(ring) > 64);
    }
}
