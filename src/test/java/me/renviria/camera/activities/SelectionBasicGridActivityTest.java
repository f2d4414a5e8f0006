/*
 * Robolectric tests for the basic grid picker, whose list alternates a title row with a GridView
 * of layouts for each photo count. rowAt scrolls a row into existence before indexing it, and
 * groupAt, place and countCells read grids, window positions and cell counts from it. One test
 * follows a pick from the home screen into PhotoEditorActivity and checks how the cells are laid
 * out. The other checks each of nine groups, and checks that a pick opens no editor when the grid
 * command did not start the picker.
 */
package me.renviria.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.models.LayerModel;
import me.renviria.camera.views.grid.ItemGridView;

@RunWith(RobolectricTestRunner.class)
public class SelectionBasicGridActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /** The list's row at position, scrolled into view. */
    static View rowAt(ListView list, int position) {
        // setSelection only scrolls, so the looper is idled to let the list lay itself out before
        // any child is read.
        list.setSelection(position);
        ShadowLooper.idleMainLooper();
        // The ListView keeps only on-screen rows as children, so the child index is offset by the
        // first visible position; for example, position 5 with row 3 first visible is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static GridView groupAt(ListView list, int position) {
        return (GridView) rowAt(list, position).findViewById(R.id.gridview);
    }

    static int[] place(View view) {
        int[] location = new int[2];
        // Window coordinates allow views in different parents to be compared.
        view.getLocationInWindow(location);
        return location;
    }

    @Test
    public void gridCommandLaysTheEditorsCanvasOutInThePickedGrid() throws Exception {
        SelectionBasicGridActivity grids = TestSupport.open(Robolectric.buildActivity(MainActivity.class).setup().get(),
                SelectionBasicGridActivity.class, ConstantsHelper.EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_GRID).get();
        // Rows alternate title and grid, so position 5 is the third group's grid, the three-photo
        // layouts; child 2 is its third layout, stored as type 2.
        GridView threePhotos = groupAt(grids.listView, 5);
        threePhotos.getChildAt(2).performClick();
        assertEquals(3, DataSingletonHelper.getInstance().selectedGrid.numPhoto);
        assertEquals(2, DataSingletonHelper.getInstance().selectedGrid.type);
        Intent editorIntent = shadowOf(grids).getNextStartedActivity();
        assertTrue(editorIntent.getBooleanExtra("EXTRA_FROM_GRID_SOURCE", false));
        assertTrue(grids.isFinishing());

        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, editorIntent).setup().get();
        // The grid layer arrives later, so the test polls for it before reading the stored choice,
        // which must be cleared by then.
        TestSupport.waitFor(() -> editor.mDataLayers.size() == 1);
        assertEquals(LayerModel.LayerType.GRID, editor.mDataLayers.get(0).layerType);
        assertNull(DataSingletonHelper.getInstance().selectedGrid);
        assertEquals(3, editor.gridView.itemViews.size());
        View single = editor.gridView.itemViews.get(0), left = editor.gridView.itemViews.get(1), right = editor.gridView.itemViews.get(2);
        // In layout type 2, two cells share a row above one full-width cell whose width equals the
        // sum of theirs.
        assertEquals(place(left)[1], place(right)[1]);
        assertTrue(place(left)[1] + left.getHeight() <= place(single)[1]);
        assertEquals(single.getWidth(), left.getWidth() + right.getWidth());
    }

    static int countCells(View view) {
        // A view counts itself if it is a cell and then recurses into every child, so cells nested
        // inside cells are counted too.
        int count = view instanceof ItemGridView ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += countCells(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    @Test
    public void groupsListEveryLayoutOfTheirPhotoCountAndOnlyTheGridCommandReopensTheEditor() throws Exception {
        SelectionBasicGridActivity grids = Robolectric.buildActivity(SelectionBasicGridActivity.class).setup().get();
        // These are the expected layout counts per group, group 0 being one photo; group g sits at
        // title row 2g and grid row 2g+1.
        int[] layouts = {1, 4, 6, 7, 12, 11, 19, 9, 1};
        for (int group = 0; group < layouts.length; group++) {
            TextView title = (TextView) rowAt(grids.listView, group * 2);
            assertEquals("With " + (group + 1) + (group == 0 ? " Photo" : " Photos"), title.getText().toString());
            GridView cells = groupAt(grids.listView, group * 2 + 1);
            assertEquals(layouts[group], cells.getAdapter().getCount());
            for (int layout = 0; layout < layouts[group]; layout++) {
                // Each layout view, built straight from the adapter, must hold as many cells as
                // its group's photo count.
                assertEquals(group + 1, countCells(cells.getAdapter().getView(layout, null, cells)));
            }
        }
        groupAt(grids.listView, 1).getChildAt(0).performClick();
        assertEquals(1, DataSingletonHelper.getInstance().selectedGrid.numPhoto);
        assertTrue(grids.isFinishing());
        // Without the grid extra, a pick stores the choice and finishes without starting anything.
        assertNull(shadowOf(grids).getNextStartedActivity());

        // The choice is cleared by hand so the second screen starts with none stored.
        DataSingletonHelper.getInstance().selectedGrid = null;
        grids = Robolectric.buildActivity(SelectionBasicGridActivity.class, new Intent().putExtra("EXTRA_FROM_GRID", true)).setup().get();
        // Back on a screen opened with EXTRA_FROM_GRID also just finishes it.
        grids.onBackPressed();
        assertTrue(grids.isFinishing());
        assertNull(shadowOf(grids).getNextStartedActivity());
    }
}
