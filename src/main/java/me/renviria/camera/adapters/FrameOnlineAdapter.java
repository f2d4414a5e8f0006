/*
 * Shows frame images in a grid, one cell per string in the data list, each cell a third of the
 * screen wide with a height set by the editor ratio. getView first sets a bitmap read through
 * ImageHelper.getBitmapFromAsset, then Picasso loads into the same view with a placeholder.
 * Strings on the original frame host are swapped for the thumbnail host before loading. A
 * ViewHolder kept in each view's tag holds the sized ImageView.
 */
package me.renviria.camera.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.renviria.camera.R;
import me.renviria.camera.api.ConstantApi;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.ImageHelper;

public class FrameOnlineAdapter extends BaseAdapter {
    private Activity mContext;
    private ArrayList<String> mData;
    private ConstantsHelper.EnumConstants.EditorRatioType editorRatioType;

    public FrameOnlineAdapter(Activity context, ArrayList<String> data, ConstantsHelper.EnumConstants.EditorRatioType editorRatioType) {
        super();
        this.mContext = context;
        this.mData = data;
        this.editorRatioType = editorRatioType;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder, and with it the cell size, is built only when a new view is inflated;
        // recycled views keep their size because the ratio type is fixed for the adapter.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sticker, parent, false);
            holder = new ViewHolder(mContext, convertView, editorRatioType);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.image.setImageBitmap(ImageHelper.getBitmapFromAsset(mContext, mData.get(position)));
        // Preview loads the thumbnail instead of the original frame.
        String demoImage = mData.get(position);
        if (demoImage.contains(ConstantApi.HOST_FRAME_ORIGINAL_URL)) {
            demoImage = demoImage.replace(ConstantApi.HOST_FRAME_ORIGINAL_URL, ConstantApi.HOST_FRAME_THUMB_URL);
        }
        Picasso.with(mContext).load(demoImage).placeholder(R.mipmap.ic_process).into(holder.image);
        return convertView;
    }

    static class ViewHolder {
        ImageView image;

        public ViewHolder(Activity mContext, View convertView, ConstantsHelper.EnumConstants.EditorRatioType editorRatioType) {
            image = (ImageView) convertView.findViewById(R.id.image);
            // Integer division by 3. Example: screen width 1080 gives 360. R3_4 then gives height
            // 360*4/3 = 480, R4_3 gives 360*3/4 = 270, and R1_1 gives 360. Multiplying before
            // dividing keeps the result exact, and a type not listed keeps the square size set
            // just below.
            final int originalSize = DataSingletonHelper.getInstance().getScreenWidth(mContext) / 3;
            image.getLayoutParams().width = originalSize;
            image.getLayoutParams().height = originalSize;
            switch (editorRatioType) {
                case R3_4:
                    image.getLayoutParams().height = (originalSize) * 4 / 3;
                    break;
                case R1_1:
                    image.getLayoutParams().height = (originalSize);
                    break;
                case R4_3:
                    image.getLayoutParams().height = (originalSize) * 3 / 4;
                    break;
            }
        }
    }
}
