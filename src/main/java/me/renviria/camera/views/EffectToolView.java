/*
 * Builds a strip of filter previews, one tile for each FilterType value, and reports the chosen
 * filter through OnEffectChange. The constructor inflates the tool layout, decodes one demo bitmap
 * and adds a 60dp tile per filter, tagged with its index into filterTypes. Each tile's preview is
 * filtered on a background AsyncTask. A click clears every tile's background, outlines the clicked
 * one and maps its tag back to a FilterType. A one-shot layout listener caps the strip's height at
 * 70dp.
 */
package me.renviria.camera.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.renviria.camera.R;
import me.renviria.camera.helpers.FastBitmapProcessingHelper;
import me.renviria.camera.helpers.UIHelper;

public class EffectToolView implements View.OnClickListener {
    /**
     * Root of the inflated tool layout; the caller adds it to its own hierarchy.
     */
    public View view;
    /**
     * Tile containers in filter order; cleanSelected walks this list to reset their backgrounds.
     */
    public List<View> listResources;
    /**
     * Preview image views in filter order; their bitmaps arrive later from LoadBitmapAsyncTask.
     */
    public List<ImageView> listImage;
    /**
     * Flag used to determine android version
     */
    private int sdk;
    /**
     * Bitmap to demo effect
     */
    private Bitmap bitmapDemo;
    /**
     * Effect change callback
     */
    private OnEffectChange onEffectChange;
    /**
     * Linear layout to contains
     */
    private LinearLayout llViewEffectTools;
    /**
     * Android context
     */
    private Context mContext;
    /**
     * Filter types List
     */
    FastBitmapProcessingHelper.FilterType[] filterTypes;

    @SuppressLint("NewApi")
    public EffectToolView(Context context, OnEffectChange onEffectChange) {
        this.onEffectChange = onEffectChange;
        this.mContext = context;
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_effect_tool, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llViewEffectTools = (LinearLayout) view.findViewById(R.id.llViewEffectTools);
        listResources = new ArrayList<>();
        listImage = new ArrayList<>();
        // Cached so the background calls can choose between setBackgroundDrawable and
        // setBackground.
        sdk = Build.VERSION.SDK_INT;
        // Decoded once and shared by every preview task; each task copies it before filtering.
        bitmapDemo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.demo_effect);
        // A 4dp margin on each side leaves 8dp between neighbouring tiles.
        int padding = UIHelper.getPxFromDp(mContext, 4);
        int size60 = UIHelper.getPxFromDp(mContext, 60);
        filterTypes = FastBitmapProcessingHelper.FilterType.values();
        for (int i = 0; i < filterTypes.length; i++) {
            LinearLayout ll = new LinearLayout(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size60, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(padding, 0, padding, 0);
            ll.setLayoutParams(layoutParams);
            View v = inflater.inflate(R.layout.view_item_effect, null);
            TextView tvEffectName = (TextView) v.findViewById(R.id.tvEffectName);
            // Enum names are shown with underscores turned into spaces, so a constant named A_B is
            // labelled "A B".
            tvEffectName.setText(filterTypes[i].toString().replace("_", " "));
            ImageView imageView = (ImageView) v.findViewById(R.id.ivDemo);
            // Filtering runs off the UI thread, and the preview appears only when onPostExecute
            // sets the result.
            new LoadBitmapAsyncTask(imageView, bitmapDemo, filterTypes[i]).execute();
            listImage.add(imageView);
            ll.addView(v);
            llViewEffectTools.addView(ll);
            listResources.add(ll);
            ll.setOnClickListener(this);
            // The tag is the boxed index i; onClick parses it back to pick filterTypes[i].
            ll.setTag(i);
        }

        llViewEffectTools.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed on its first call, so the height cap is checked at most once.
                llViewEffectTools.removeOnLayoutChangeListener(this);
                final int size70 = UIHelper.getPxFromDp(mContext, 70);
                // Shrinks only when the laid-out bottom edge exceeds 70dp converted to pixels; a
                // shorter strip keeps its height.
                if (bottom > size70) {
                    // Posted so the new height is requested after the current layout pass instead
                    // of from inside its callback.
                    llViewEffectTools.post(new Runnable() {
                        @Override
                        public void run() {
                            llViewEffectTools.getLayoutParams().height = size70;
                            llViewEffectTools.requestLayout();
                        }
                    });
                }
            }
        });
    }

    /**
     * Async task load demo image in background
     */
    private class LoadBitmapAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Filtered result, written in doInBackground and read in onPostExecute on the UI thread.
         */
        Bitmap tmp;
        ImageView imageView;
        Bitmap bitmap;
        FastBitmapProcessingHelper.FilterType filterType;

        public LoadBitmapAsyncTask(ImageView imageView, Bitmap bitmap, FastBitmapProcessingHelper.FilterType filterType) {
            this.imageView = imageView;
            this.bitmap = bitmap;
            this.filterType = filterType;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Copies the shared demo bitmap with the same config and mutability, so each filter
            // gets its own instance.
            tmp = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
            tmp = FastBitmapProcessingHelper.getBitmapFrom(tmp, filterType);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            imageView.setImageBitmap(tmp);
        }
    }

    /**
     * Clean selected event
     */
    @SuppressLint("NewApi")
    private void cleanSelected() {
        // The loop has no braces; its body is the whole if/else, which resets every tile, the one
        // about to be selected included.
        for (int i = 0; i < listResources.size(); i++)
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                listResources.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.background_empty));
            } else {
                listResources.get(i).setBackground(mContext.getResources().getDrawable(R.drawable.background_empty));
            }
    }

    /**
     * Event when click on view
     *
     * @param v view
     */
    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // Clearing first and then outlining the clicked view leaves exactly one tile highlighted.
        cleanSelected();
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.border_while_2));
        } else {
            v.setBackground(mContext.getResources().getDrawable(R.drawable.border_while_2));
        }
        try {
            // The tag set in the constructor becomes an Integer again; if a tag is missing or not
            // a number, the exception is swallowed and no callback fires.
            int i = Integer.parseInt(v.getTag().toString());
            onEffectChange.onChangedEffect(filterTypes[i]);
        } catch (Exception e) {

        }
    }

    /**
     * Effect change Interface
     */
    public interface OnEffectChange {
        /**
         * Callback when on changed effect
         *
         * @param filterType filter types
         */
        void onChangedEffect(FastBitmapProcessingHelper.FilterType filterType);
    }
}
