/*
 * Robolectric tests cover the sticker and frame screens, whose grids list pictures by url. Before
 * each test, StupidHelper.loadMyAd is run and the test waits until myAdModel reports new data, so
 * the screens open with that data loaded. Choosing a grid item puts its url into
 * DataSingletonHelper.selectedSticker or selectedFrame and finishes the screen. On resume, the
 * editor turns a selected sticker into a STICKER layer and clears the field. The second test
 * checks that the grids survive recreation.
 */
package me.renviria.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.api.ConstantApi;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.StupidHelper;
import me.renviria.camera.models.LayerModel;

@RunWith(RobolectricTestRunner.class)
public class SelectionStickerActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        StupidHelper.loadMyAd();
        TestSupport.waitFor(() -> DataSingletonHelper.getInstance().myAdModel.isNewData);
    }

    @Test
    public void stickerPickedFromTheOnlinePackBecomesALayer() throws Exception {
        ActivityController<PhotoEditorActivity> editorController = Robolectric.buildActivity(PhotoEditorActivity.class).setup();
        PhotoEditorActivity editor = editorController.get();
        SelectionStickerActivity stickers = TestSupport.openFromTool(editorController, R.id.llToolSticker, SelectionStickerActivity.class);
        // The first section, Emotion, is shown at the start, and its items are sticker files from
        // the app's assets.
        assertEquals("Emotion", stickers.getTitle().toString());
        GridView emotion = TestSupport.shownGrid(stickers);
        assertEquals("file:///android_asset/stickers/emotion/1.png", emotion.getAdapter().getItem(0));
        ArrayList<View> sections = new ArrayList<>();
        for (String title : new String[]{"Love", "Monster", "Christmas", "Shapes"}) {
            // findViewsWithText adds each match to the list, so four titles found once each give
            // four views.
            stickers.getWindow().getDecorView().findViewsWithText(sections, title, View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(4, sections.size());

        ((View) sections.get(3).getParent()).performClick();
        // Idling the main looper runs the work posted by the click before the title and grid are
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals("Shapes", stickers.getTitle().toString());
        GridView pack = TestSupport.shownGrid(stickers);
        // The Shapes pack loads online, so the test advances the clock until its three items show
        // and the second item's bitmap is 96 pixels wide.
        TestSupport.waitWithClock(() -> pack.getChildCount() == 3
                && TestSupport.shownBitmap(pack.getChildAt(1)).getWidth() == 96);
        pack.performItemClick(pack.getChildAt(1), 1, 1);
        // Grid position 1 is the second item, and the pack's files are numbered from 1, hence
        // 2.png.
        assertEquals(ConstantApi.HOST_STICKER_URL + "s1/2.png", DataSingletonHelper.getInstance().selectedSticker);
        assertTrue(stickers.isFinishing());

        editorController.resume();
        TestSupport.waitFor(() -> editor.mDataLayers.size() == 1);
        assertEquals(LayerModel.LayerType.STICKER, editor.mDataLayers.get(0).layerType);
        // The pixel at (150, 150) of the new layer is compared with a colour the test expects from
        // the downloaded sticker.
        assertEquals(0xFF039BE5, editor.mDataLayers.get(0).bitmap.getPixel(150, 150));
        // The editor clears selectedSticker after using it, so a later resume does not add the
        // sticker a second time.
        assertNull(DataSingletonHelper.getInstance().selectedSticker);
    }

    @Test
    public void stickerAndFrameScreensKeepTheirListsWhenRecreated() throws Exception {
        // recreate() destroys and rebuilds the activity after setup, and the grid must still be
        // filled afterwards.
        SelectionStickerActivity stickers = Robolectric.buildActivity(SelectionStickerActivity.class).setup().recreate().get();
        GridView grid = TestSupport.shownGrid(stickers);
        TestSupport.waitFor(() -> grid.getChildCount() > 1);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("file:///android_asset/stickers/emotion/2.png", DataSingletonHelper.getInstance().selectedSticker);
        assertTrue(stickers.isFinishing());

        SelectionFrameOnlineActivity frames = Robolectric.buildActivity(SelectionFrameOnlineActivity.class).setup().recreate().get();
        GridView frameGrid = TestSupport.shownGrid(frames);
        TestSupport.waitFor(() -> frameGrid.getChildCount() > 1);
        frameGrid.performItemClick(frameGrid.getChildAt(1), 1, 1);
        // The frame url for position 1 carries the number 2, just as the stickers do.
        assertEquals(ConstantApi.HOST_FRAME_ORIGINAL_URL + "f1/f1(2).png", DataSingletonHelper.getInstance().selectedFrame);
        assertTrue(frames.isFinishing());
    }
}
