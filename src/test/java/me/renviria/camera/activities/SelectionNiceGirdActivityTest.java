/*
 * Robolectric tests for the scrapbook grid picker: a pager of twelve grid designs above a strip of
 * background photos. A choice is stored as a GridItemModel in selectedGrid, with numPhoto -1, the
 * pager page as type and the photo's asset url. When the scrapbook command opened the picker, the
 * pick also starts PhotoEditorActivity, which builds a nice-grid layer, clears selectedGrid and
 * shows the chosen background.
 */
package me.renviria.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import me.renviria.camera.TestSupport;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.UIHelper;
import me.renviria.camera.models.GridItemModel;

@RunWith(RobolectricTestRunner.class)
public class SelectionNiceGirdActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void scrapbookGridAndBackgroundReachTheEditor() throws Exception {
        SelectionNiceGirdActivity nice = TestSupport.open(Robolectric.buildActivity(MainActivity.class).setup().get(),
                SelectionNiceGirdActivity.class, ConstantsHelper.EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_SCRAPBOOK).get();
        assertEquals(12, nice.pager.getAdapter().getCount());
        // Here the top area is 4/3 of the screen width; for example, width 480 gives height 640.
        assertEquals(UIHelper.getScreenWidth(nice) * 4 / 3, nice.rlTop.getLayoutParams().height);
        // The strip's last photo: patterns/3.png where the host lists asset subfolders as a
        // device does (see the report), else 0.png.
        View last = nice.llPhotos.getChildAt(nice.llPhotos.getChildCount() - 1);
        // The tag holds the photo's asset url, which must later equal grid.photo.
        String photo = (String) last.getTag();
        last.performClick();
        // The pager's current page becomes the grid type.
        nice.pager.setCurrentItem(5);
        nice.btSelected.performClick();

        GridItemModel grid = DataSingletonHelper.getInstance().selectedGrid;
        assertEquals(-1, grid.numPhoto);
        assertEquals(5, grid.type);
        assertEquals(photo, grid.photo);
        Intent editorIntent = shadowOf(nice).getNextStartedActivity();
        assertTrue(editorIntent.getBooleanExtra("EXTRA_FROM_NICE_GRID_SOURCE", false));
        assertTrue(nice.isFinishing());

        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, editorIntent).setup().get();
        TestSupport.waitFor(() -> editor.mDataLayers.size() == 1);
        assertTrue(editor.gridView.isNiceGrid);
        assertNull(DataSingletonHelper.getInstance().selectedGrid);
        // The background loads later, so the test waits until the view shows a bitmap.
        TestSupport.waitWithClock(() -> TestSupport.shownBitmap(editor.gridView.ivBackground) != null);
        Bitmap background = TestSupport.shownBitmap(editor.gridView.ivBackground);
        // The asset is decoded straight from its path, so one pixel can be compared with what the
        // editor shows.
        Bitmap expected = BitmapFactory.decodeStream(editor.getAssets().open(photo.replace("file:///android_asset/", "")));
        assertEquals(expected.getPixel(48, 48), background.getPixel(48, 48));
    }

    @Test
    public void aTapOnThePagerChoosesItsGridAndTheEditorsToolIsNotReopened() throws Exception {
        // A stored frame height sets the top area directly, replacing the 4/3 rule.
        DataSingletonHelper.getInstance().photoFrameHeight = 300;
        SelectionNiceGirdActivity nice = Robolectric.buildActivity(SelectionNiceGirdActivity.class).setup().get();
        assertEquals(300, nice.rlTop.getLayoutParams().height);
        nice.pager.setCurrentItem(11);
        // Idling a second lets the page change settle before the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        long now = SystemClock.uptimeMillis();
        // A down and an up at (100, 100), 50 ms apart, make a tap on the pager.
        nice.pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        nice.pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        GridItemModel grid = DataSingletonHelper.getInstance().selectedGrid;
        assertEquals(11, grid.type);
        // No strip photo was clicked, so the default 0.png is stored.
        assertEquals("file:///android_asset/photos/0.png", grid.photo);
        assertTrue(nice.isFinishing());
        // Without the command extra, the tap stores the grid and only finishes.
        assertNull(shadowOf(nice).getNextStartedActivity());
    }
}
