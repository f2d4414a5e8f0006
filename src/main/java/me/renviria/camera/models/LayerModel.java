/*
 * Describes one editor layer by its type, an optional bitmap, view or image URL, and a selection
 * flag, and finds the first layer of a given type in a list.
 */
package me.renviria.camera.models;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

public class LayerModel {
    public LayerType layerType;
    public Bitmap bitmap;
    public View view;
    public String imageUrl;
    public boolean selected;

    public static LayerModel findLayerFromType(LayerType layerType, List<LayerModel>
            mData) {
        // Returns the first match in list order; a null list or null element is caught and also
        // yields null, as does no match.
        try {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).layerType == layerType) {
                    return mData.get(i);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    // layer type
    public enum LayerType {
        NONE,
        FRAME,
        GRID,
        PHOTO,
        STICKER,
        TEXT,
        PAINT,
        SHAPE
    }
}
