/*
 * Lays out every grid layout offered for one to nine photos on a 300 x 400 view and checks the
 * geometry. There must be one cell per photo, the cells must not overlap, and their areas must add
 * up to the whole picture, so together they tile it. Each cell has the red background. Cells on
 * the picture's edge carry a full border of padding there, and cells that share an edge split
 * exactly one border between them.
 */
package me.renviria.camera.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import me.renviria.camera.helpers.UIHelper;
import me.renviria.camera.views.grid.ItemGridView;

@RunWith(RobolectricTestRunner.class)
public class GridViewTest {
    private static final int W = 300, H = 400;

    private static GridView layOut(Activity activity, int photos, int type) {
        // The 3 and Color.RED match the border in dp that the test converts and the background
        // colour it checks on every cell.
        GridView grid = new GridView(activity, photos, type, 3, Color.RED);
        // With no window, the view is measured and laid out by hand at exact sizes so cell
        // positions are final.
        grid.view.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        grid.view.layout(0, 0, W, H);
        return grid;
    }

    /** The cell's place in the grid's own coordinates. */
    private static Rect placeOf(GridView grid, View cell) {
        Rect rect = new Rect(0, 0, cell.getWidth(), cell.getHeight());
        // Adds each ancestor's offset up to the grid's root view. The cell must lie inside
        // grid.view, or the walk would pass it.
        for (View v = cell; v != grid.view; v = (View) v.getParent())
            rect.offset(v.getLeft(), v.getTop());
        return rect;
    }

    /** Each layout the grid screen offers fills the picture with a cell a photo, one border apart. */
    @Test
    public void eachOfferedLayoutTilesThePictureWithOneBorderBetweenCells() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int border = UIHelper.getPxFromDp(activity, 3);
        // Pairs of photo count and number of layout types. For example {2, 4} tests types 0 to 3
        // with two photos.
        int[][] offered = {{1, 1}, {2, 4}, {3, 6}, {4, 7}, {5, 12}, {6, 11}, {7, 19}, {8, 9}, {9, 1}};
        for (int[] offer : offered) {
            for (int type = 0; type < offer[1]; type++) {
                String name = offer[0] + "/" + type;
                GridView grid = layOut(activity, offer[0], type);
                assertEquals(name, offer[0], grid.itemViews.size());
                List<Rect> places = new ArrayList<>();
                int area = 0;
                for (ItemGridView cell : grid.itemViews) {
                    Rect place = placeOf(grid, cell);
                    for (Rect other : places)
                        assertTrue(name, !Rect.intersects(place, other));
                    places.add(place);
                    area += place.width() * place.height();
                    assertEquals(Color.RED, ((ColorDrawable) cell.getBackground()).getColor());
                }
                // With no overlaps, areas summing to W * H prove the cells cover the picture
                // exactly, with no gaps.
                assertEquals(name, W * H, area);
                for (int i = 0; i < places.size(); i++) {
                    Rect a = places.get(i);
                    ItemGridView cell = grid.itemViews.get(i);
                    // A side that lies on the picture's edge must carry the whole border as
                    // padding.
                    assertTrue(name, a.left > 0 || cell.getPaddingLeft() == border);
                    assertTrue(name, a.top > 0 || cell.getPaddingTop() == border);
                    assertTrue(name, a.right < W || cell.getPaddingRight() == border);
                    assertTrue(name, a.bottom < H || cell.getPaddingBottom() == border);
                    for (int j = 0; j < places.size(); j++) {
                        Rect b = places.get(j);
                        ItemGridView next = grid.itemViews.get(j);
                        // Neighbours side by side whose vertical spans overlap must together give
                        // exactly one border. Either half on each side or all on one side passes.
                        if (a.right == b.left && a.top < b.bottom && b.top < a.bottom)
                            assertEquals(name, border, cell.getPaddingRight() + next.getPaddingLeft());
                        // The same rule holds for a cell directly above another with overlapping
                        // horizontal spans.
                        if (a.bottom == b.top && a.left < b.right && b.left < a.right)
                            assertEquals(name, border, cell.getPaddingBottom() + next.getPaddingTop());
                    }
                }
            }
        }
    }
}
