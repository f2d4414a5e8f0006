/*
 * Robolectric tests for the photo source screen, which takes a camera shot from its top holder or
 * a library pick from its bottom holder; under the editor-photo command it opens the chooser at
 * once. A good result stores its uri in selectedUri and finishes the screen. Under that command it
 * also starts PhotoEditorActivity, which loads the photo as its one layer and clears selectedUri.
 * A cancelled shot deletes the prepared file and keeps the screen open. An empty library result
 * shows a toast, and a cancelled chooser finishes the screen.
 */
package me.renviria.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.DataSingletonHelper;

@RunWith(RobolectricTestRunner.class)
public class SelectionPhotoActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void libraryPickOpensTheEditorOnThePhoto() throws Exception {
        SelectionPhotoActivity selection = TestSupport.open(Robolectric.buildActivity(MainActivity.class).setup().get(),
                SelectionPhotoActivity.class, ConstantsHelper.EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_EDITOR_PHOTO).get();

        // Under the editor-photo command, the screen starts the chooser without any click.
        Intent chooser = shadowOf(selection).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri photo = TestSupport.writePhoto(new File(selection.getCacheDir(), "pick.png"));
        shadowOf(selection).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));

        // The picked uri is stored before the editor starts, and the editor clears it once it has
        // loaded the photo.
        assertEquals(photo, DataSingletonHelper.getInstance().selectedUri);
        Intent editorIntent = shadowOf(selection).getNextStartedActivity();
        assertTrue(editorIntent.getBooleanExtra("EXTRA_FROM_PHOTO", false));
        assertTrue(selection.isFinishing());
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, editorIntent).setup().get();
        // Waits until the editor shows one layer view and holds one layer model.
        TestSupport.waitFor(() -> editor.rlLayer.getChildCount() == 1 && editor.mDataLayers.size() == 1);
        Bitmap shown = TestSupport.shownBitmap(editor.rlLayer.getChildAt(0));
        // Red on the left and blue on the right show the photo arrives unmirrored.
        assertEquals(Color.RED, shown.getPixel(10, 40));
        assertEquals(Color.BLUE, shown.getPixel(110, 40));
        assertNull(DataSingletonHelper.getInstance().selectedUri);
    }

    @Test
    public void cameraShotFromTheEditorsPhotoToolBecomesALayer() throws Exception {
        ActivityController<PhotoEditorActivity> editorController = Robolectric.buildActivity(PhotoEditorActivity.class).setup();
        PhotoEditorActivity editor = editorController.get();
        SelectionPhotoActivity selection = TestSupport.openFromTool(editorController, R.id.llToolPhoto, SelectionPhotoActivity.class);

        selection.findViewById(R.id.rlTopHolder).performClick();
        // The click's work runs later, so the looper is idled two seconds before the capture
        // intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent capture = shadowOf(selection).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the file itself at the path the capture intent names.
        TestSupport.writePhoto(new File(output.getPath()));
        shadowOf(selection).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(output, DataSingletonHelper.getInstance().selectedUri);
        assertTrue(selection.isFinishing());

        // Resuming the editor, as it does when the screen above closes, makes it read selectedUri
        // and add the photo as a layer whose imageUrl is the file path.
        editorController.resume();
        TestSupport.waitFor(() -> editor.mDataLayers.size() == 1);
        assertEquals(output.getPath(), editor.mDataLayers.get(0).imageUrl);
    }

    @Test
    public void cancelsAndEmptyPicksHandNothingOn() throws Exception {
        ActivityController<SelectionPhotoActivity> controller = Robolectric.buildActivity(SelectionPhotoActivity.class).setup();
        SelectionPhotoActivity selection = controller.get();
        selection.findViewById(R.id.rlTopHolder).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent capture = shadowOf(selection).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        TestSupport.writePhoto(new File(output.getPath()));
        // The screen is re-created while the camera is open, and still knows its file.
        selection = controller.recreate().pause().stop().get();
        // A cancel on the re-created screen must delete the prepared file and keep the screen
        // open.
        shadowOf(selection).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertFalse(new File(output.getPath()).exists());
        assertFalse(selection.isFinishing());

        // The screen comes back to the front before the library pick starts.
        controller.restart().resume();
        selection.findViewById(R.id.rlBottomHolder).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent chooser = shadowOf(selection).getNextStartedActivity();
        // An OK result carrying no data shows this toast and keeps the screen open for another
        // try.
        shadowOf(selection).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
        assertFalse(selection.isFinishing());
        // Only cancelling the chooser closes the screen.
        shadowOf(selection).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(selection.isFinishing());
        // No step in this test stores a uri.
        assertNull(DataSingletonHelper.getInstance().selectedUri);
    }
}
