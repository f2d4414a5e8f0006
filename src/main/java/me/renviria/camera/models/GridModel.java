/*
 * A grid list row that is either a title or a row of grid items; isTitle tells which of the two
 * fields the constructor filled.
 */
package me.renviria.camera.models;

import java.util.List;

public class GridModel {
    public List<GridItemModel> gridItemModels;
    public boolean isTitle;
    public String title;

    public GridModel(List<GridItemModel> _gridItemModels) {
        isTitle = false;
        gridItemModels = _gridItemModels;
    }

    public GridModel(String _title) {
        isTitle = true;
        title = _title;
    }
}
