/*
 * Lists the editor's layers, showing each LayerModel's bitmap as a thumbnail. getView marks the
 * selected layer with a border and makes only that layer's on-canvas view clickable and enabled.
 * Each row's delete button removes the layer's view from its parent, deletes its image uri,
 * recycles its bitmaps, drops it from the shared list and, when needed, picks the last layer as
 * the new selection. The owner learns of changes through RankingHandle: onChangedView when the
 * selection moves, onCheckData when no layers remain.
 */
package me.renviria.camera.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.pelmemex.library.UriToUrl;

import java.util.List;

import me.renviria.camera.R;
import me.renviria.camera.models.LayerModel;
import me.renviria.camera.views.SmartImageView;

public class LayerAdapter extends ArrayAdapter<LayerModel> {
    private Context mContext;
    private List<LayerModel> mDataLayers;
    private RankingHandle rankingHandle;

    public LayerAdapter(Context context, int resource, List<LayerModel> objects, RankingHandle rankingHandle) {
        super(context, resource, objects);
        this.mContext = context;
        this.mDataLayers = objects;
        this.rankingHandle = rankingHandle;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every position, and because there is no parent its layout
        // params are set by hand.
        final View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_layer, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        try {
            ((ImageView) view.findViewById(R.id.ivLayerThumb)).setImageBitmap(mDataLayers.get(position).bitmap);
        } catch (Exception e) {

        }
        // Binding the list also sets interactivity on the canvas: the selected layer's view is
        // enabled, every other layer's view is disabled.
        if (mDataLayers.get(position).selected) {
            mDataLayers.get(position).view.setClickable(true);
            mDataLayers.get(position).view.setEnabled(true);
            // setBackground exists only from Jelly Bean, so older versions use
            // setBackgroundDrawable; the selected border uses a different drawable on each branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.border_while_2));
            } else {
                view.setBackground(mContext.getResources().getDrawable(R.drawable.border_while_1));
            }
        } else {
            mDataLayers.get(position).view.setClickable(false);
            mDataLayers.get(position).view.setEnabled(false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.background_empty));
            } else {
                view.setBackground(mContext.getResources().getDrawable(R.drawable.background_empty));
            }
        }
        final ImageView ivDeleteLayer = (ImageView) view.findViewById(R.id.ivDeleteLayer);
        ivDeleteLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured when the row was bound; notifyDataSetChanged at the end
                // rebinds the rows, so later rows get fresh positions.
                final LayerModel layerModel = mDataLayers.get(position);
                //Remove view
                final ViewGroup parent = (ViewGroup) layerModel.view.getParent();
                // The layer's view is taken off the canvas before its resources are freed.
                parent.removeView(layerModel.view);
                // Remove uri of View
                if (layerModel.view instanceof SmartImageView) {
                    try {
                        // A layer view can pass both this check and the ImageView check below; a
                        // failure while deleting the uri is ignored.
                        UriToUrl.deleteUri(getContext(), ((SmartImageView) layerModel.view).getImageUriNoCreateWhenNull());
                    } catch (Exception e) {

                    }
                }
                // Remove Bitmap if is ImageView
                if (layerModel.view instanceof ImageView) {
                    try {
                        // Only a BitmapDrawable is recycled here; any other drawable type throws a
                        // ClassCastException, which is caught.
                        Bitmap bTmp = ((BitmapDrawable) ((ImageView) layerModel.view).getDrawable()).getBitmap();
                        if (bTmp != null && !bTmp.isRecycled())
                            bTmp.recycle();
                    } catch (Exception e) {

                    }
                }

                // Remove Bitmap
                try {
                    // The thumbnail bitmap is recycled and cleared; a null bitmap throws inside
                    // the try and is skipped.
                    if (!layerModel.bitmap.isRecycled()) {
                        layerModel.bitmap.recycle();
                        layerModel.bitmap = null;
                    }
                } catch (Exception e) {

                }
                // update data & view
                mDataLayers.remove(layerModel);
                // Example: with layers [A, B, C] and B selected, deleting B leaves [A, C], so C
                // becomes selected and its view goes to onChangedView. Deleting an unselected
                // layer leaves the selection as it was.
                if (layerModel.selected && mDataLayers.size() > 0) {
                    mDataLayers.get(mDataLayers.size() - 1).selected = true;
                    rankingHandle.onChangedView(mDataLayers.get(mDataLayers.size() - 1).view);
                }
                // After the last layer is removed the owner is told through onCheckData.
                if (mDataLayers == null || mDataLayers.size() <= 0) {
                    rankingHandle.onCheckData();
                }
                // Rebinding also reapplies the clickable and enabled states, so the newly selected
                // layer becomes the interactive one.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Callbacks the owner implements to follow selection changes and an empty layer list.
     */
    public interface RankingHandle {
        void onChangedView(View view);

        void onCheckData();
    }
}
