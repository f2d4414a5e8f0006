/*
 * Offers overlay choices plus an alpha slider, and reports selections through OnOverlayChange. The
 * constructor inflates the tool layout, sets the slider to a 0–100 range starting at 25, and
 * registers the "none" item, tagged with an empty string, as the first entry of listViewsHandle.
 * Overlay thumbnails are added lazily: a showView(true) call made while only that item is present
 * posts a runnable. The runnable fetches overlay URLs from StaticApi and appends one 80dp tile per
 * URL, tagged with its URL. Clicking a tile highlights only that tile and passes its tag with the
 * slider value; moving the slider passes only the value.
 */
package me.renviria.camera.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.renviria.camera.R;
import me.renviria.camera.api.StaticApi;
import me.renviria.camera.helpers.UIHelper;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class OverlayListView implements View.OnClickListener, DiscreteSeekBar.OnProgressChangeListener {
    /**
     * Android context
     */
    private Context mContext;
    /**
     * view
     */
    private View view;
    /**
     * Overlay callback
     */
    private OnOverlayChange onOverlayChange;
    /**
     * List of selectable overlay views
     */
    private List<View> listViewsHandle;
    /**
     * Linear layout to contains
     */
    private LinearLayout llViewOverlayTools;
    /**
     * Android version flag
     */
    private int sdk;
    /**
     * Discrete seek bar to change overlay alpha
     */
    private DiscreteSeekBar discreteSeekBar;

    /**
     * Overlay tool view
     *
     * @param context          android context
     * @param onOverlayChange onOverlayChange
     */
    @SuppressLint("NewApi")
    public OverlayListView(Context context, OnOverlayChange onOverlayChange) {
        this.onOverlayChange = onOverlayChange;
        this.mContext = context;
        sdk = Build.VERSION.SDK_INT;
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.view_overlay_tool, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        llViewOverlayTools = (LinearLayout) view.findViewById(R.id.llViewOverlayTools);
        discreteSeekBar = (DiscreteSeekBar) view.findViewById(R.id.discreteSeekBarAlpha);
        // The range is set before the progress, so the starting value of 25 lies inside 0–100.
        discreteSeekBar.setMax(100);
        discreteSeekBar.setMin(0);
        discreteSeekBar.setProgress(25);
        // The listener is attached after setProgress, so the initial value of 25 does not trigger
        // a callback.
        discreteSeekBar.setOnProgressChangeListener(this);
        listViewsHandle = new ArrayList<>();

        final View v = view.findViewById(R.id.llNone);
        v.setOnClickListener(this);
        // An empty tag stands for no overlay; onClick passes "" to onOverlayChanged.
        v.setTag("");
        // The "none" item is always index 0, so a list size above 1 means overlay tiles were
        // already added.
        listViewsHandle.add(view.findViewById(R.id.llNone));
    }

    /**
     * Clean selected event
     */
    @SuppressLint("NewApi")
    private void cleanSelected() {
        for (int i = 0; i < listViewsHandle.size(); i++)
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                listViewsHandle.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.background_empty));
            } else {
                listViewsHandle.get(i).setBackground(mContext.getResources().getDrawable(R.drawable.background_empty));
            }
    }

    /**
     * on click event
     *
     * @param v clicked view, tagged with the overlay photo url
     */
    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // Every registered tile is reset before the clicked one gets the border.
        cleanSelected();
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.border_while_2));
        } else {
            v.setBackground(mContext.getResources().getDrawable(R.drawable.border_while_2));
        }
        // Alpha is the raw slider value widened to float, so the default gives 25.0, not 0.25.
        onOverlayChange.onOverlayChanged(v.getTag().toString(), discreteSeekBar.getProgress());
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // Reads the progress from the field rather than using value; both refer to the same bar
        // here.
        onOverlayChange.onOverlayAlphaChanged(discreteSeekBar.getProgress());
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    /**
     * Get view
     *
     * @return view
     */
    public View getView() {
        return view;
    }

    /**
     * Show or hide view
     *
     * @param isShow flag
     */
    public void showView(boolean isShow) {
        // Visibility changes right away, but overlay tiles appear only once the posted runnable
        // runs.
        if (isShow) {
            // A size of 1 or less means only the "none" item exists, so the overlays still need
            // loading.
            if (listViewsHandle.size() <= 1) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // A runnable posted by an earlier show may have added the items already.
                        if (listViewsHandle.size() > 1) return;
                        // Runs on the UI thread as a posted runnable, so the fetch and view
                        // building happen there.
                        ArrayList<String> overlays = StaticApi.getOverlayPhotos(mContext);
                        int size = UIHelper.getPxFromDp(mContext, 80);
                        for (int i = 0; i < overlays.size(); i++) {
                            LinearLayout ll = new LinearLayout(mContext);
                            ll.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                            ImageView iv = new ImageView(mContext);
                            iv.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // Picasso fills the image asynchronously; the tile is clickable before
                            // the picture arrives.
                            Picasso.with(mContext).load(overlays.get(i)).into(iv);
                            // The URL tag is what onClick passes to onOverlayChanged.
                            ll.setTag(overlays.get(i));
                            ll.addView(iv);
                            llViewOverlayTools.addView(ll);
                            listViewsHandle.add(ll);
                            ll.setOnClickListener(OverlayListView.this);
                        }
                    }
                });
            }
            view.setVisibility(View.VISIBLE);
        } else {
            // Hiding keeps the loaded tiles, so showing again does not rebuild them.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Overlay change interface
     */
    public interface OnOverlayChange {
        /**
         * Callback when overlay change
         *
         * @param photoUrl photoUrl
         */
        void onOverlayChanged(String photoUrl, float alpha);

        /**
         * Receives the raw 0–100 slider value widened to float.
         */
        void onOverlayAlphaChanged(float progress);
    }
}
