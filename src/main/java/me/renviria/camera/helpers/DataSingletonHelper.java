/*
 * Holds app-wide state passed between screens as public mutable fields on one lazily created
 * instance. One screen writes a field and a later one reads it; StickerFragment, for example,
 * clears selectedFrame and sets selectedSticker. The three size getters treat a stored 0 as unset
 * and fall back to values derived from the screen width.
 */
package me.renviria.camera.helpers;

import android.app.Activity;
import android.net.Uri;

import com.aviary.android.feather.sdk.internal.filters.ToolLoaderFactory;

import java.io.File;

import me.renviria.camera.models.EditorModel;
import me.renviria.camera.models.GridItemModel;
import me.renviria.camera.models.MyAdModel;

public class DataSingletonHelper {
    private static DataSingletonHelper INSTANCE = null;

    public String selectedSticker;
    public String selectedFrame;
    public GridItemModel selectedGrid;

    public Uri selectedUri;
    public File selectedFile;

    public Uri smartUriSaved;
    
    public MyAdModel myAdModel;

    public int photoFrameWidth = 0;
    public int screenWidth = 0;
    public int photoFrameHeight = 0;

    public ToolLoaderFactory.Tools selectedTool = ToolLoaderFactory.Tools.EFFECTS;

    public EditorModel editorModel = null;

    protected DataSingletonHelper() {

    }

    /**
     * Creation has no locking, so it assumes every call comes from the same thread.
     */
    public static DataSingletonHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DataSingletonHelper();
        }
        return INSTANCE;
    }

    /**
     * A stored 0 means unset, and the screen width is used instead.
     */
    public int getPhotoFrameWidth(Activity context) {
        return photoFrameWidth == 0 ? UIHelper.getScreenWidth(context) : photoFrameWidth;
    }

    public int getScreenWidth(Activity context) {
        return screenWidth == 0 ? UIHelper.getScreenWidth(context) : screenWidth;
    }

    public int getPhotoFrameHeight(Activity context) {
        // The default height is four thirds of the screen width with integer division, e.g. a 1080
        // px width gives 1080*4/3 = 1440.
        return photoFrameHeight == 0 ? UIHelper.getScreenWidth(context) * 4 / 3 : photoFrameHeight;
    }
}
