/*
 * Robolectric tests for the frame picker, whose sections come from the frame groups on the shared
 * ad model or, when there are none, from bundled border assets. Each test reads the section shown,
 * waits for the grid's cells and thumbnails, and checks the cell aspect against the group's ratio.
 * It then clicks a cell and reads selectedFrame on DataSingletonHelper. A pick made under the
 * frame command also starts PhotoEditorActivity, which shows the frame as its one layer, clears
 * selectedFrame and then opens the photo selection screen; a pick made without that command only
 * finishes.
 */
package me.renviria.camera.activities;

import static me.renviria.camera.TestSupport.shownBitmap;
import static me.renviria.camera.TestSupport.shownGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.nispok.snackbar.Snackbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.api.ConstantApi;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.models.FrameOnlineModel;
import me.renviria.camera.models.MyAdModel;
import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class SelectionFrameOnlineActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void framePickedFromTheServersGroupOpensTheEditorWithIt() throws Exception {
        SelectionFrameOnlineActivity frames = TestSupport.open(TestSupport.startHome(), SelectionFrameOnlineActivity.class,
                ConstantsHelper.EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_FRAME).get();
        // The title is the name of the section shown first.
        assertEquals("Simple", frames.getTitle().toString());
        // Back closes the drawer that the screen's first start opens.
        frames.onBackPressed();

        GridView grid = shownGrid(frames);
        // Waits for three cells and for the third thumbnail to be loaded at width 60.
        TestSupport.waitWithClock(() -> grid.getChildCount() == 3 && shownBitmap(grid.getChildAt(2)) != null && shownBitmap(grid.getChildAt(2)).getWidth() == 60);
        ImageView cell = (ImageView) grid.getChildAt(0).findViewById(R.id.image);
        // These cells are 3 wide by 4 high; for example, width 90 gives height 120.
        assertEquals(cell.getLayoutParams().width * 4 / 3, cell.getLayoutParams().height);

        // Position 1 picks the group's second file, whose url is the original-frame host, the code
        // f1 and the name f1(2).png.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(ConstantApi.HOST_FRAME_ORIGINAL_URL + "f1/f1(2).png", DataSingletonHelper.getInstance().selectedFrame);
        Intent editorIntent = shadowOf(frames).getNextStartedActivity();
        assertTrue(editorIntent.getBooleanExtra("EXTRA_FROM_FRAME", false));
        assertTrue(frames.isFinishing());

        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, editorIntent).setup().get();
        TestSupport.waitFor(() -> editor.mDataLayers.size() == 1);
        PhotoView frame = (PhotoView) editor.rlLayer.getChildAt(0);
        // The editor shows the full frame at 150 wide, not the 60-wide thumbnail.
        assertEquals(150, shownBitmap(frame).getWidth());
        assertNull(DataSingletonHelper.getInstance().selectedFrame);
        // After a second on the main looper, the editor starts the photo-plus selection screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(SelectionPhotoPlusActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sectionsFollowTheFrameGroupsOrFallBackToTheBundledBorders() throws Exception {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no active network, the screen shows its offline notice.
        connectivity.setActiveNetworkInfo(null);
        DataSingletonHelper.getInstance().myAdModel = new MyAdModel();
        for (String name : new String[]{"Wide", "Empty"}) {
            FrameOnlineModel group = new FrameOnlineModel();
            group.frameName = name;
            group.frameCode = "f1";
            // size is the group's frame count: Wide holds two and Empty none, both under code f1
            // at 4:3.
            group.size = name.equals("Wide") ? 2 : 0;
            group.editorRatioType = ConstantsHelper.EnumConstants.EditorRatioType.R4_3;
            DataSingletonHelper.getInstance().myAdModel.listFramesOnline.add(group);
        }
        SelectionFrameOnlineActivity frames = Robolectric.buildActivity(SelectionFrameOnlineActivity.class).setup().get();
        assertEquals("Wide", frames.getTitle().toString());
        ArrayList<View> emptySection = new ArrayList<>();
        frames.getWindow().getDecorView().findViewsWithText(emptySection, "Empty", View.FIND_VIEWS_WITH_TEXT);
        // The empty group still gets a section labelled with its name.
        assertEquals(1, emptySection.size());
        frames.onBackPressed();
        assertEquals(frames.getString(R.string.notification_frame_no_internet), TestSupport.find(frames.getWindow().getDecorView(), Snackbar.class).getText().toString());
        GridView grid = shownGrid(frames);
        TestSupport.waitWithClock(() -> grid.getChildCount() == 2);
        ImageView cell = (ImageView) grid.getChildAt(0).findViewById(R.id.image);
        // With R4_3 the cells are wider than high; for example, width 120 gives height 90.
        assertEquals(cell.getLayoutParams().width * 3 / 4, cell.getLayoutParams().height);

        DataSingletonHelper.getInstance().myAdModel = null;
        // With no ad model and a connected network, the screen falls back to the bundled borders
        // and shows no snackbar.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        frames = Robolectric.buildActivity(SelectionFrameOnlineActivity.class).setup().get();
        assertEquals("Borders", frames.getTitle().toString());
        assertNull(TestSupport.find(frames.getWindow().getDecorView(), Snackbar.class));
        GridView borders = shownGrid(frames);
        // There are four border cells, and the fourth thumbnail loads at 200 wide.
        TestSupport.waitWithClock(() -> borders.getChildCount() == 4 && shownBitmap(borders.getChildAt(3)).getWidth() == 200);
        cell = (ImageView) borders.getChildAt(0).findViewById(R.id.image);
        // Border cells are square.
        assertEquals(cell.getLayoutParams().width, cell.getLayoutParams().height);
        borders.performItemClick(borders.getChildAt(3), 3, 3);
        // Position 3 maps to the asset borders/3.png; with no command extra, the pick stores it
        // and only finishes.
        assertEquals("file:///android_asset/borders/3.png", DataSingletonHelper.getInstance().selectedFrame);
        assertTrue(frames.isFinishing());
        assertNull(shadowOf(frames).getNextStartedActivity());
    }
}
