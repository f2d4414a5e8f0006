/*
 * Robolectric tests cover the extra-photo screen opened from the editor. The screen starts a
 * chooser, passes the chosen uri to the Aviary EditorActivity, and turns the editor's result into
 * DataSingletonHelper.selectedUri. PhotoEditorActivity then turns selectedUri into a layer on
 * resume. The second test launches the screen with PREF_FROM_URI, where a preset selectedUri and
 * selectedTool go straight to the editor without a chooser.
 */
package me.renviria.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.aviary.android.feather.sdk.EditorActivity;
import com.aviary.android.feather.sdk.internal.filters.ToolLoaderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.FileManagerHelper;

@RunWith(RobolectricTestRunner.class)
public class SelectionPhotoPlusActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void libraryPhotoGoesThroughTheEditorOntoTheCanvas() throws Exception {
        ActivityController<PhotoEditorActivity> editorController = Robolectric.buildActivity(PhotoEditorActivity.class).setup();
        PhotoEditorActivity photoEditor = editorController.get();
        // openFromTool starts the screen from the editor's llToolPhotoPlus tool, so the editor
        // controller can be resumed later to receive the photo.
        SelectionPhotoPlusActivity selection = TestSupport.openFromTool(editorController, R.id.llToolPhotoPlus, SelectionPhotoPlusActivity.class);
        Intent chooser = shadowOf(selection).getNextStartedActivity();
        Uri photo = TestSupport.writePhoto(new File(selection.getCacheDir(), "plus.png"), 60, 40, Color.GREEN, Color.YELLOW);
        // The chooser is answered with RESULT_OK, and the photo uri is passed as the result's
        // data.
        shadowOf(selection).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));

        Intent editorIntent = shadowOf(selection).getNextStartedActivity();
        assertEquals(photo, editorIntent.getData());
        // finishEditor is given true for an accepted edit, after which the edited photo is
        // expected in the temporary frame folder.
        TestSupport.finishEditor(selection, editorIntent, true);
        Uri edited = DataSingletonHelper.getInstance().selectedUri;
        assertEquals(FileManagerHelper.getPhotoFramePathTmp(), new File(edited.getPath()).getParentFile());
        assertTrue(selection.isFinishing());

        editorController.resume();
        // Adding the layer is not immediate, so the test waits for exactly one layer.
        TestSupport.waitFor(() -> photoEditor.mDataLayers.size() == 1);
        assertEquals(edited.getPath(), photoEditor.mDataLayers.get(0).imageUrl);
        // The layer bitmap is wider than the 60-pixel photo, so x 250 falls in the scaled right
        // half, which is yellow.
        assertEquals(Color.YELLOW, photoEditor.mDataLayers.get(0).bitmap.getPixel(250, 10));
    }

    @Test
    public void sharedUriOpensTheSelectedToolAndACancelHandsBackTheOriginal() throws Exception {
        Uri original = TestSupport.writePhoto(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.png"));
        DataSingletonHelper.getInstance().selectedUri = original;
        // selectedTool picks which Aviary tool opens first; the editor's title is then expected to
        // name it.
        DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.SPLASH;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectionPhotoPlusActivity.class).putExtra(SelectionPhotoPlusActivity.PREF_FROM_URI, true);
        SelectionPhotoPlusActivity selection = Robolectric.buildActivity(SelectionPhotoPlusActivity.class, intent).setup().get();

        Intent editorIntent = shadowOf(selection).getNextStartedActivity();
        assertEquals(original, editorIntent.getData());
        EditorActivity shownTool = Robolectric.buildActivity(EditorActivity.class, editorIntent).setup().get();
        assertEquals("SPLASH", shownTool.getTitle().toString());
        // An editor result of false counts as cancelled, so selectedUri keeps the original photo
        // and the screen still finishes.
        TestSupport.finishEditor(selection, editorIntent, false);
        assertEquals(original, DataSingletonHelper.getInstance().selectedUri);
        assertTrue(selection.isFinishing());

        DataSingletonHelper.getInstance().selectedUri = null;
        selection = Robolectric.buildActivity(SelectionPhotoPlusActivity.class, intent).setup().get();
        // With PREF_FROM_URI but no selectedUri, the screen finishes at once and starts nothing
        // that would set a uri.
        assertTrue(selection.isFinishing());
        assertNull(DataSingletonHelper.getInstance().selectedUri);
    }
}
