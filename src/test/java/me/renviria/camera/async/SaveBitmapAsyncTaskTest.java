/*
 * Robolectric tests cover saving the editor's canvas. A tap on llToolSave writes the rlScreen
 * picture into FileManagerHelper.getPhotoFramePath, reports it to the media scanner and in a
 * Snackbar, and two seconds later shows a dialog to share or open the file. head and editor are
 * helpers: head reads a file's leading bytes for format checks, and editor builds
 * PhotoEditorActivity with or without EXTRA_FROM_PHOTO. The second test covers a failed save, the
 * JPEG setting, a name clash on the same second, a dialog skipped after finish, and BitmapWriter
 * replacing a file.
 */
package me.renviria.camera.async;

import static me.renviria.camera.TestSupport.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.nispok.snackbar.Snackbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import com.pelmemex.bitmap.BitmapWriter;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.activities.PhotoDetailActivity;
import me.renviria.camera.activities.PhotoEditorActivity;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.FileManagerHelper;
import me.renviria.camera.helpers.SettingsHelper;

@RunWith(RobolectricTestRunner.class)
public class SaveBitmapAsyncTaskTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    private static byte[] head(File file, int length) throws Exception {
        // copyOf pads with zeros when the file is shorter than length, so a short file fails the
        // byte comparison instead of throwing.
        return Arrays.copyOf(Files.readAllBytes(file.toPath()), length);
    }

    private static PhotoEditorActivity editor(boolean withPhoto) {
        // With true, the first test expects the editor to load selectedUri as its single layer;
        // with false, it opens on a blank canvas.
        return Robolectric.buildActivity(PhotoEditorActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PhotoEditorActivity.class).putExtra("EXTRA_FROM_PHOTO", withPhoto)).setup().get();
    }

    @Test
    public void saveWritesTheCanvasAnnouncesItAndOpensOrSharesIt() throws Exception {
        // The photo the library screen hands to the editor it starts.
        DataSingletonHelper.getInstance().selectedUri = TestSupport.writePhoto(
                new File(Environment.getExternalStorageDirectory(), "DCIM/a.png"), 120, 80, Color.RED, Color.BLUE);
        PhotoEditorActivity editor = editor(true);
        ViewGroup rlLayer = editor.findViewById(R.id.rlLayer);
        // The layer's tag is set once it is ready, so waiting on it keeps the save from capturing
        // an empty canvas.
        TestSupport.waitFor(() -> rlLayer.getChildCount() == 1 && rlLayer.getChildAt(0).getTag() != null);

        editor.findViewById(R.id.llToolSave).performClick();
        // The Snackbar marks the end of the save, so the folder is listed only after it appears.
        TestSupport.waitFor(() -> find(editor.getWindow().getDecorView(), Snackbar.class) != null);
        File[] saved = FileManagerHelper.getPhotoFramePath().listFiles();
        assertEquals(1, saved.length);
        File file = saved[0];
        assertTrue(file.getName().endsWith(".png"));
        // 0x89 followed by "PNG" is the start of the PNG file signature, which shows the content
        // is PNG and not only the name.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head(file, 4));
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        View screen = editor.findViewById(R.id.rlScreen);
        assertEquals(screen.getWidth(), picture.getWidth());
        assertEquals(screen.getHeight(), picture.getHeight());
        int x = picture.getWidth() / 2, y = picture.getHeight() / 2;
        // The photo is centred, so 30 pixels left and right of the middle fall on its red and blue
        // halves, while the corner shows the white background.
        assertEquals(Color.RED, picture.getPixel(x - 30, y));
        assertEquals(Color.BLUE, picture.getPixel(x + 30, y));
        assertEquals(Color.WHITE, picture.getPixel(2, 2));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        assertEquals("Photo saved to Pictures/chu.camera/ " + file.getName(),
                find(editor.getWindow().getDecorView(), Snackbar.class).getText().toString());

        // Two seconds on, the detail dialog shows the photo; it shares it or opens it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MaterialDialog detail = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        ImageView ivPhoto = detail.getCustomView().findViewById(R.id.ivPhoto);
        TestSupport.waitWithClock(() -> ivPhoto.getDrawable() != null);
        detail.getCustomView().findViewById(R.id.ivShare).performClick();
        // Sharing starts a chooser, and the ACTION_SEND intent it wraps sits in EXTRA_INTENT.
        Intent share = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));

        detail.getActionButton(DialogAction.POSITIVE).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), open.getComponent().getClassName());
        // Opening the photo also finishes the editor.
        assertTrue(editor.isFinishing());
        PhotoDetailActivity detailScreen = Robolectric.buildActivity(PhotoDetailActivity.class, open).setup().get();
        KenBurnsView photo = detailScreen.findViewById(R.id.ivPhotoDetail);
        TestSupport.waitWithClock(() -> photo.getDrawable() != null);
    }

    @Test
    public void saveFollowsTheFormatSettingNeverOverwritesAndToastsAFailure() throws Exception {
        File folder = FileManagerHelper.getPhotoFramePath();
        folder.delete();
        // The folder is replaced by a plain file of the same name, so the save cannot write into
        // it; createNewFile returning true confirms the swap.
        assertTrue(folder.createNewFile());
        PhotoEditorActivity editor = editor(false);
        TestSupport.waitFor(() -> editor.findViewById(R.id.rlScreen).getHeight() > 0);
        editor.findViewById(R.id.llToolSave).performClick();
        TestSupport.waitFor(() -> "Could not save the photo".equals(ShadowToast.getTextOfLatestToast()));

        // JPEG by the setting; a photo saved in the same second keeps its file.
        folder.delete();
        SettingsHelper.setSavedPNG(false);
        long now = System.currentTimeMillis();
        for (int i = 0; i < 20; i++)
            new File(FileManagerHelper.getPhotoFramePath(), new SimpleDateFormat("yyyMMddHHmmss").format(new Date(now + i * 1000)) + ".jpg").createNewFile();
        editor.findViewById(R.id.llToolSave).performClick();
        TestSupport.waitFor(() -> folder.list((dir, name) -> name.endsWith("(1).jpg")).length == 1);
        File file = folder.listFiles((dir, name) -> name.endsWith("(1).jpg"))[0];
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file follows the PNG setting turned
        // off.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head(file, 2));
        // This editor has no photo, so the saved canvas is white.
        assertEquals(Color.WHITE, BitmapFactory.decodeFile(file.getPath()).getPixel(5, 5));

        // Leaving the screen before the detail dialog is due: it is not shown.
        TestSupport.waitFor(() -> find(editor.getWindow().getDecorView(), Snackbar.class) != null);
        int shown = ShadowDialog.getShownDialogs().size();
        editor.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // finish() comes before the two seconds pass, so the count of shown dialogs must not grow.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // A file that is there already is written over.
        SettingsHelper.setSavedPNG(true);
        Bitmap blue = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        new BitmapWriter(file, blue).execute();
        // The writer recycles the bitmap when it is done, which is the cue that the file has been
        // written.
        TestSupport.waitFor(blue::isRecycled);
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(file.getPath()).getPixel(1, 1));
    }
}
