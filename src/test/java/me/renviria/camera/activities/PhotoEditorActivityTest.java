/*
 * Robolectric tests that drive PhotoEditorActivity through its tools and check the layer list
 * against the canvas. A selection round trip clicks a tool and asserts which screen was started.
 * It then writes the choice into the shared DataSingletonHelper fields, pauses and resumes the
 * editor, and waits until mDataLayers reaches the expected size. After adds, replacements, deletes
 * and a drag-sort, the tests check that each entry of mDataLayers holds the same view as the child
 * at the same index of rlLayer. The last test sizes the picture frame for each ratio under two
 * sets of screen qualifiers.
 */
package me.renviria.camera.activities;

import static me.renviria.camera.TestSupport.shownBitmap;
import static me.renviria.camera.TestSupport.waitWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.api.ConstantApi;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.models.GridItemModel;
import me.renviria.camera.models.LayerModel;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {
    /**
     * Choices are handed back by setting fields on this shared instance, in place of running the
     * selection screens; the editor reads them after it resumes.
     */
    private final DataSingletonHelper data = DataSingletonHelper.getInstance();
    /**
     * Both are set only by openEditor; the controller is kept so tests can pause and resume the
     * same editor.
     */
    private ActivityController<PhotoEditorActivity> controller;
    private PhotoEditorActivity editor;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /**
     * Writes a 120 x 80 image under DCIM on external storage, passing the two colours to
     * writePhoto as its left and right arguments, and returns its Uri.
     */
    private Uri photo(String name, int left, int right) throws Exception {
        return TestSupport.writePhoto(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name), 120, 80, left, right);
    }

    /** Home's editor command, the library pick, and the editor it opens. */
    private void openEditor() throws Exception {
        // The selection screen is opened with the editor command type, so the pick below leads on
        // to the editor rather than to another tool.
        SelectionPhotoActivity selection = TestSupport.open(SelectionPhotoActivity.class,
                ConstantsHelper.EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_EDITOR_PHOTO).get();
        TestSupport.pick(selection, photo("a.png", Color.RED, Color.BLUE));
        // The editor is built from the intent the selection screen started, so it gets the same
        // extras a real launch would.
        controller = Robolectric.buildActivity(PhotoEditorActivity.class, shadowOf(selection).getNextStartedActivity()).setup();
        editor = controller.get();
        // The picked photo's layer appears only after setup returns, so the test waits until it is
        // there.
        waitWithClock(() -> editor.mDataLayers.size() == 1);
    }

    /** Clicks a tool that opens a selection screen, hands its choice back and returns to the editor. */
    private void choose(int tool, Class<?> screen, Runnable handBack, int layers) throws Exception {
        editor.findViewById(tool).performClick();
        // getNextStartedActivity removes the intent it returns, so later assertions only see
        // activities started after this click.
        assertEquals(screen.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        handBack.run();
        // The editor takes up the handed-back choice on resume; without this pause and resume no
        // layer would be added.
        controller.pause().resume();
        // layers is the expected total afterwards; passing the current count checks that a choice
        // replaced a layer instead of adding one.
        waitWithClock(() -> editor.mDataLayers.size() == layers);
    }

    private LayerModel layer(int i) {
        return editor.mDataLayers.get(i);
    }

    /** The drag-sort list animates from the clock, posting one task a frame. */
    private void frames() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // getNextScheduledTaskTime returns zero once nothing is queued, which ends the loop early;
        // the 60-step cap bounds it to about a second of frames.
        for (int i = 0; i < 60 && !looper.getNextScheduledTaskTime().isZero(); i++) {
            // Advancing the clock 16 ms before each task lets animations that read the clock move
            // forward one frame at a time.
            SystemClock.sleep(16);
            looper.runOneTask();
        }
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The event is created at screen coordinates and then shifted back, so getRawX and getRawY
        // keep the screen position while getX and getY become local to the view.
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        event.offsetLocation(-at[0], -at[1]);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void editorStacksLayersFromEveryToolAndReordersThem() throws Exception {
        openEditor();
        // The first layer is the photo from openEditor; pixel (10, 10) lies in its left half,
        // which was written red.
        assertEquals(LayerModel.LayerType.PHOTO, layer(0).layerType);
        assertEquals(Color.RED, shownBitmap(layer(0).view).getPixel(10, 10));
        assertTrue(layer(0).imageUrl.endsWith("DCIM/a.png"));

        // Photo: a second layer, and with it the layers tip, once.
        Uri second = photo("b.png", Color.GREEN, Color.GREEN);
        choose(R.id.llToolPhoto, SelectionPhotoActivity.class, () -> data.selectedUri = second, 2);
        assertEquals(Color.GREEN, shownBitmap(layer(1).view).getPixel(5, 5));
        // The tip appears with the second layer; clicking its first child hides it, and the check
        // after the third layer shows it does not come back.
        assertEquals(View.VISIBLE, editor.rlTipContent.getVisibility());
        editor.rlTipContent.getChildAt(0).performClick();
        assertEquals(View.GONE, editor.rlTipContent.getVisibility());

        // Photo plus: the edited photo the screen hands back.
        Uri edited = photo("c.png", Color.YELLOW, Color.YELLOW);
        choose(R.id.llToolPhotoPlus, SelectionPhotoPlusActivity.class, () -> data.selectedUri = edited, 3);
        assertEquals(Color.YELLOW, shownBitmap(layer(2).view).getPixel(5, 5));
        assertEquals(View.GONE, editor.rlTipContent.getVisibility());

        // Frame on top, then a photo slides in under it.
        choose(R.id.llToolFrame, SelectionFrameOnlineActivity.class, () -> data.selectedFrame = ConstantApi.HOST_FRAME_ORIGINAL_URL + "f1/f1(1).png", 4);
        // With three layers already present, the frame becomes the fourth, at index 3.
        assertEquals(LayerModel.LayerType.FRAME, layer(3).layerType);
        Uri under = photo("d.png", Color.CYAN, Color.CYAN);
        choose(R.id.llToolPhoto, SelectionPhotoActivity.class, () -> data.selectedUri = under, 5);
        // After another photo is added, the frame is still last and the new photo takes index 3,
        // just below it.
        assertEquals(LayerModel.LayerType.FRAME, layer(4).layerType);
        assertEquals(Color.CYAN, shownBitmap(layer(3).view).getPixel(5, 5));

        // Sticker.
        choose(R.id.llToolSticker, SelectionStickerActivity.class, () -> data.selectedSticker = "file:///android_asset/stickers/love/1.png", 6);
        assertEquals(LayerModel.LayerType.STICKER, layer(5).layerType);

        // Grid, then a nice grid in its place.
        choose(R.id.llToolGird, SelectionBasicGridActivity.class, () -> data.selectedGrid = new GridItemModel(4, 0), 7);
        // The grid built from GridItemModel(4, 0) shows four item views.
        assertEquals(LayerModel.LayerType.GRID, layer(6).layerType);
        assertEquals(4, editor.gridView.itemViews.size());
        GridItemModel nice = new GridItemModel(3, 2);
        nice.photo = "file:///android_asset/photos/patterns/1.png";
        // The count stays at 7 because the nice grid takes the place of the existing grid layer.
        choose(R.id.llToolGirdPhoto, SelectionNiceGirdActivity.class, () -> data.selectedGrid = nice, 7);
        // The replacement and its background image load after resume, so the test waits for the
        // layer type, the nice flag and the drawable together.
        waitWithClock(() -> layer(6).layerType == LayerModel.LayerType.GRID && editor.gridView.isNiceGrid
                && editor.gridView.ivBackground.getDrawable() != null);
        assertEquals(3, editor.gridView.itemViews.size());

        // A cell filled through its "+", then Photo+: the new layer's Effect opens its own photo.
        Uri cell = photo("e.png", Color.MAGENTA, Color.MAGENTA);
        // Tapping the first cell's item opens SelectionPhotoPlusActivity; the Uri handed back and
        // the resume fill that cell.
        editor.gridView.itemViews.get(0).performClick();
        assertEquals(SelectionPhotoPlusActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        data.selectedUri = cell;
        controller.pause().resume();
        waitWithClock(() -> shownBitmap(editor.gridView.itemViews.get(0).cnv) != null);
        Uri plus = photo("f.png", Color.GRAY, Color.GRAY);
        choose(R.id.llToolPhotoPlus, SelectionPhotoPlusActivity.class, () -> data.selectedUri = plus, 8);
        // The Effect sub-tool only shows once the new layer is selected; clicking it must leave
        // that layer's own file in selectedUri.
        waitWithClock(() -> editor.findViewById(R.id.llSubToolEffect).isShown());
        editor.findViewById(R.id.llSubToolEffect).performClick();
        assertEquals(plus, data.selectedUri);
        assertEquals(Color.GRAY, BitmapFactory.decodeFile(data.selectedUri.getPath()).getPixel(5, 5));
        // Returns the editor to the foreground after the Effect click, before the next tool is
        // used.
        controller.pause().resume();

        // Overlay: a tapped overlay shows blurred over the picture, at the alpha bar's value.
        editor.findViewById(R.id.llToolOverlay).performClick();
        LinearLayout overlays = editor.mOverlayListView.getView().findViewById(R.id.llViewOverlayTools);
        // The overlay strip fills in after the click, so the test waits for more than one child
        // before tapping the last one.
        waitWithClock(() -> overlays.getChildCount() > 1);
        overlays.getChildAt(overlays.getChildCount() - 1).performClick();
        waitWithClock(() -> editor.ivOverlay.getDrawable() != null);
        assertEquals(View.VISIBLE, editor.ivOverlay.getVisibility());
        // A new overlay starts at alpha 0.25; setting the bar to 80 gives 0.8, so the alpha is the
        // bar's progress divided by 100.
        assertEquals(0.25f, editor.ivOverlay.getAlpha(), 0.001f);
        ((SeekBar) editor.mOverlayListView.getView().findViewById(R.id.discreteSeekBarAlpha)).setProgress(80);
        assertEquals(0.8f, editor.ivOverlay.getAlpha(), 0.001f);

        // Background image, then background colour.
        editor.findViewById(R.id.llToolBackgroundImage).performClick();
        LinearLayout images = editor.mBackgroundImageView.view.findViewById(R.id.llViewOverlayTools);
        waitWithClock(() -> images.getChildCount() > 0);
        images.getChildAt(images.getChildCount() - 1).performClick();
        waitWithClock(() -> editor.ivBackgroundImage.getDrawable() != null);
        editor.findViewById(R.id.llToolBackgroundColor).performClick();
        TestSupport.pickColour(10, 20, 30);
        // Picking a colour sets it as the screen background and clears the bitmap of the
        // background image chosen just before.
        assertEquals(Color.rgb(10, 20, 30), ((ColorDrawable) editor.rlScreen.getBackground()).getColor());
        assertEquals(null, ((BitmapDrawable) editor.ivBackgroundImage.getDrawable()).getBitmap());

        // Ratio: 1 : 1 makes the picture square.
        editor.findViewById(R.id.llToolRatio).performClick();
        MaterialDialog ratio = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The ratio dialog lists three entries; item 1 is 1 : 1, so the frame's width and height
        // become equal.
        waitWithClock(() -> ratio.getListView().getChildCount() == 3);
        ratio.getListView().performItemClick(ratio.getListView().getChildAt(1), 1, 1);
        waitWithClock(() -> editor.rlPhotoFrame.getHeight() == editor.rlPhotoFrame.getWidth());
        assertEquals("1 : 1", editor.tvStatusRatio.getText().toString());

        // Layers: the list shows each layer; a tap selects one; a drag moves it and the canvas follows.
        editor.findViewById(R.id.llToolLayers).performClick();
        // The layer rows are laid out after the click, so the test waits until there are more than
        // two.
        waitWithClock(() -> editor.dragSortListView.getChildCount() > 2);
        View row = editor.dragSortListView.getChildAt(0);
        // A DOWN and UP at the same point of row 0 is a tap, which selects layer 0 and makes its
        // view editor.viewSelected.
        touch(editor.dragSortListView, MotionEvent.ACTION_DOWN, 20, row.getTop() + 5);
        touch(editor.dragSortListView, MotionEvent.ACTION_UP, 20, row.getTop() + 5);
        waitWithClock(() -> layer(0).selected);
        assertSame(layer(0).view, editor.viewSelected);
        assertFalse(layer(1).selected);

        View first = layer(0).view;
        // The drag starts on row 0; frames() lets the list's clock-driven animation run between
        // each step.
        touch(editor.dragSortListView, MotionEvent.ACTION_DOWN, 20, row.getTop() + 5);
        frames();
        View third = editor.dragSortListView.getChildAt(2);
        touch(editor.dragSortListView, MotionEvent.ACTION_MOVE, 20, third.getTop() + 5);
        frames();
        touch(editor.dragSortListView, MotionEvent.ACTION_UP, 20, third.getTop() + 5);
        frames();
        // Dropping on the third row moves the first layer's view to index 2, and the loop checks
        // that rlLayer was reordered to match.
        assertSame(first, layer(2).view);
        for (int i = 0; i < editor.mDataLayers.size(); i++)
            assertSame(editor.rlLayer.getChildAt(i), layer(i).view);
    }

    /**
     * Checks that the canvas has exactly as many children as types given, and that at each index
     * the layer has that type and the same view as the canvas child.
     */
    private void assertListFollowsCanvas(LayerModel.LayerType... types) {
        assertEquals(types.length, editor.rlLayer.getChildCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], layer(i).layerType);
            assertSame(editor.rlLayer.getChildAt(i), layer(i).view);
        }
    }

    @Test
    public void replacedAndDeletedLayersKeepTheListInTheCanvasOrder() throws Exception {
        LayerModel.LayerType photo = LayerModel.LayerType.PHOTO, frame = LayerModel.LayerType.FRAME,
                sticker = LayerModel.LayerType.STICKER, grid = LayerModel.LayerType.GRID;
        openEditor();
        // Both choices are kept as runnables so the same frame can be handed back twice.
        Runnable aFrame = () -> data.selectedFrame = "file:///android_asset/borders/1.png";
        Runnable aSticker = () -> data.selectedSticker = "file:///android_asset/stickers/love/1.png";
        choose(R.id.llToolFrame, SelectionFrameOnlineActivity.class, aFrame, 2);
        choose(R.id.llToolSticker, SelectionStickerActivity.class, aSticker, 3);
        View oldFrame = layer(1).view;
        // A new frame takes the old one's place at the top.
        editor.findViewById(R.id.llToolFrame).performClick();
        aFrame.run();
        controller.pause().resume();
        waitWithClock(() -> editor.mDataLayers.size() == 3 && layer(2).layerType == frame);
        assertListFollowsCanvas(photo, sticker, frame);
        assertTrue(oldFrame.getParent() == null);
        choose(R.id.llToolGird, SelectionBasicGridActivity.class, () -> data.selectedGrid = new GridItemModel(2, 1), 4);
        assertListFollowsCanvas(photo, sticker, frame, grid);

        // Delete in the list: a lower layer, then the selected top one, which hands the selection down.
        editor.findViewById(R.id.llToolLayers).performClick();
        waitWithClock(() -> editor.dragSortListView.getChildCount() == 4);
        editor.dragSortListView.getChildAt(0).findViewById(R.id.ivDeleteLayer).performClick();
        assertListFollowsCanvas(sticker, frame, grid);
        assertTrue(layer(2).selected);
        waitWithClock(() -> editor.dragSortListView.getChildCount() == 3);
        // Row 2 is now the selected grid; deleting it passes the selection down to the frame,
        // which becomes editor.viewSelected.
        editor.dragSortListView.getChildAt(2).findViewById(R.id.ivDeleteLayer).performClick();
        assertListFollowsCanvas(sticker, frame);
        assertTrue(layer(1).selected);
        assertSame(layer(1).view, editor.viewSelected);
    }

    /**
     * Calls changeRatio directly, waits for the frame's new height, and checks the label and the
     * height stored in the shared data.
     */
    private void assertRatio(ConstantsHelper.EnumConstants.EditorRatioType type, int height, String label) throws Exception {
        editor.changeRatio(type);
        waitWithClock(() -> editor.rlPhotoFrame.getHeight() == height);
        assertEquals(label, editor.tvStatusRatio.getText().toString());
        assertEquals(height, data.photoFrameHeight);
    }

    /**
     * With the picture 320 px wide, 4 : 3 gives 320 x 3 / 4 = 240, 1 : 1 gives 320, and 3 : 4
     * gives 320 x 4 / 3 = 426.67, cut to 426.
     */
    @Test
    public void ratiosSizeThePictureFromTheScreenWidthWithinTheFreeHeight() throws Exception {
        RuntimeEnvironment.setQualifiers("w320dp-h720dp");
        // Built without an intent, after the qualifiers change, so the new activity lays out on
        // the new screen size.
        editor = Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
        waitWithClock(() -> editor.rlPhotoFrame.getHeight() > 0);
        assertRatio(ConstantsHelper.EnumConstants.EditorRatioType.R4_3, 240, "4 : 3");
        assertRatio(ConstantsHelper.EnumConstants.EditorRatioType.R1_1, 320, "1 : 1");
        assertRatio(ConstantsHelper.EnumConstants.EditorRatioType.R3_4, 426, "3 : 4");

        // On a short screen 3 : 4 is cut to the free height above the tools.
        RuntimeEnvironment.setQualifiers("w320dp-h400dp");
        editor = Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
        waitWithClock(() -> editor.rlPhotoFrame.getHeight() > 0);
        assertRatio(ConstantsHelper.EnumConstants.EditorRatioType.R1_1, 320, "1 : 1");
        // On the 400 dp screen the free height above the tools is under 426, so 3 : 4 is held to
        // that height instead.
        assertTrue(editor.vNoneToolScreen.getHeight() < 426);
        assertRatio(ConstantsHelper.EnumConstants.EditorRatioType.R3_4, editor.vNoneToolScreen.getHeight(), "3 : 4");
    }
}
