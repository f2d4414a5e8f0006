/*
 * Builds a row of square thumbnails from a list of image URLs and reports which one is tapped.
 * Each thumbnail is a LinearLayout cell tagged with its full URL and holding an ImageView; cells
 * go into llViewOverlayTools and into listLL, so cleanSelected can clear every highlight. A tap
 * highlights its cell, previews the full image in an optional ImageView and, when a choice handler
 * is set, decodes the image from assets and passes it on. Cells are built in a Runnable posted to
 * the root view, either at construction or, in delayed mode, on the first showView(true). A static
 * helper composites one bitmap onto another with a Porter-Duff mode.
 */
package me.renviria.camera.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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
import me.renviria.camera.helpers.BitmapHelper;
import me.renviria.camera.helpers.UIHelper;

public class ArrayImageView implements View.OnClickListener {

    /**
     * Background shown instead of a download for any URL that contains "0.png".
     */
    private static final int icNoneImage = R.mipmap.ic_none;
    /**
     * Full image URLs, one cell per entry; each cell's tag keeps its URL unmodified.
     */
    private ArrayList<String> arrayImage;
    private LinearLayout llViewOverlayTools;
    /**
     * Every cell created so far, so that cleanSelected can reset all highlights.
     */
    private List<View> listLL;
    private Context mContext;
    /**
     * When true, cell creation waits for showView(true), which clears it so the cells are built
     * only once.
     */
    private boolean isLoadImageDelay;
    public View view;
    /**
     * size is the cell edge and padding the cell margin, both in pixels; sdk caches the API level
     * for the background calls.
     */
    private int size, padding, sdk;
    /**
     * Optional preview target, loaded with the full image on each tap; it stays null with the list
     * constructor.
     */
    private ImageView imageViewHandle;
    /**
     * Receives the decoded asset bitmap and the cell's full URL when a cell is tapped.
     */
    public interface ArrayImageChoiceHandle {
        void onChoice(Bitmap bitmap, String url);
    }

    private ArrayImageChoiceHandle arrayImageChoiceHandle;

    /**
     * Uses StaticApi's photo list with 80dp cells and no margin, and reports taps only by loading
     * the preview into imageView, because no choice handler is set. With isLoadImageDelayFromCloud
     * true, no cells exist until showView(true).
     */
    @SuppressLint("NewApi")
    public ArrayImageView(Context context, boolean isLoadImageDelayFromCloud, ImageView imageView) {
        this.mContext = context;
        this.imageViewHandle = imageView;
        this.arrayImage = StaticApi.getNicePhotos(mContext);
        this.isLoadImageDelay = isLoadImageDelayFromCloud;
        this.size = UIHelper.getPxFromDp(mContext, 80);
        this.padding = 0;
        loadData();
        // Must follow loadData, because view only exists once loadData has inflated it.
        view.setBackgroundColor(context.getResources().getColor(R.color.tool_main_alpha));
    }

    /**
     * Uses the given URLs with 50dp cells and 5dp margins, schedules cell creation at once and
     * reports taps through the handler; no preview ImageView is involved.
     */
    @SuppressLint("NewApi")
    public ArrayImageView(Context context, ArrayList<String> bitmaps, ArrayImageChoiceHandle arrayImageChoiceHandle) {
        this.mContext = context;
        this.arrayImage = bitmaps;
        this.arrayImageChoiceHandle = arrayImageChoiceHandle;
        this.isLoadImageDelay = false;
        this.padding = UIHelper.getPxFromDp(mContext, 5);
        this.size = UIHelper.getPxFromDp(mContext, 50);
        loadData();
    }

    private void loadData() {
        // Falls back to 80dp when no positive size has been set.
        if (size <= 0) size = UIHelper.getPxFromDp(mContext, 80);
        // inflate xml layout
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root gets explicit wrap_content layout params right
        // after.
        view = inflater.inflate(R.layout.view_array_image, null);

        // set view wrap_content
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // view has overlay tools
        llViewOverlayTools = (LinearLayout) view.findViewById(R.id.llViewOverlayTools);

        // list view layout overlay
        listLL = new ArrayList<>();

        // Cached for cleanSelected and onClick, which use setBackgroundDrawable below Jelly Bean
        // because setBackground only exists from API 16.
        sdk = android.os.Build.VERSION.SDK_INT;
        // add view layout
        if (!isLoadImageDelay) {
            // Cells are added by a Runnable posted to the view, so they appear after the
            // constructor returns; delayed mode skips this and leaves the work to showView.
            view.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < arrayImage.size(); i++) {

                        // linear layout
                        LinearLayout ll = new LinearLayout(mContext);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                size, size);
                        // Only a right margin here, so cells sit padding pixels apart in a row.
                        layoutParams.setMargins(0, 0, padding, 0);
                        ll.setLayoutParams(layoutParams);

                        // imageview
                        ImageView iv = new ImageView(mContext);
                        ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        iv.setLayoutParams(parms);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        String thumbnailUrl = arrayImage.get(i);
                        // A URL containing "0.png" gets the none icon and no download. Other
                        // thumbnails load from a demo folder, so for example .../lights/3.png
                        // shows .../lights_demo/3.png, while the cell's tag keeps the original
                        // path for the tap.
                        if (thumbnailUrl.contains("0.png")) {
                            iv.setBackgroundResource(icNoneImage);
                        } else {
                            if (thumbnailUrl.contains("/lights/")) {
                                thumbnailUrl = thumbnailUrl.replace("/lights/", "/lights_demo/");
                            } else if (thumbnailUrl.contains("/textures/")) {
                                thumbnailUrl = thumbnailUrl.replace("/textures/", "/textures_demo/");
                            }
                            Picasso.with(mContext)
                                    .load(thumbnailUrl).into(iv);
                        }

                        // tag image to linear tag
                        ll.setTag(arrayImage.get(i));

                        // add imageview to linear layout
                        ll.addView(iv);

                        // add linear layout to view
                        llViewOverlayTools.addView(ll);

                        listLL.add(ll);

                        // add event onclick linear layout
                        ll.setOnClickListener(ArrayImageView.this);
                    }
                }
            });
        }
    }

    @SuppressLint("NewApi")
    public void cleanSelected() {
        // Resets every cell in listLL to the empty background; runs before each new highlight and
        // from BitmapToolView when the focused image changes.
        for (int i = 0; i < listLL.size(); i++) {
            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                listLL.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.background_empty));
            } else {
                listLL.get(i).setBackground(mContext.getResources().getDrawable(R.drawable.background_empty));
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Clears all highlights first, so only the tapped cell carries the white border.
        cleanSelected();
        // set current linear layout border
        if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.border_while_2));
        } else {
            v.setBackground(mContext.getResources().getDrawable(R.drawable.border_while_2));
        }

        // Any exception from loading or decoding is caught and dropped, so a failed tap keeps the
        // highlight but reports nothing.
        try {
            // set image preview
            if (imageViewHandle != null) {
                Picasso.with(mContext).load(v.getTag().toString()).into(imageViewHandle);
            }

            if (arrayImageChoiceHandle != null) {
                // load the chosen image from assets
                arrayImageChoiceHandle.onChoice(BitmapHelper.getBitmapFromAsset(mContext, v.getTag().toString().replace("file:///android_asset/", "")), v.getTag().toString());
            }
        } catch (Exception e) {
        }
    }

    // return bitmap by render in other bitmap
    public static Bitmap getMaskedBitmap(Bitmap src, Bitmap dsc,
                                         PorterDuff.Mode mode) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            opt.inMutable = true;
        }
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // An immutable src is replaced by a mutable ARGB_8888 copy; a mutable src is drawn on
        // directly, so the caller's own bitmap is changed and returned.
        if (!src.isMutable()) {
            src = src.copy(Bitmap.Config.ARGB_8888, true);
        }
        src.setHasAlpha(true);
        Bitmap mutableBitmap = src;
        Canvas cv = new Canvas(mutableBitmap);
        Paint pPaint = new Paint();
        // dsc is drawn unscaled at the top-left of src through the given mode, with src as the
        // destination: with DST_IN, src pixels survive only where dsc is opaque, and any part of
        // dsc beyond src's bounds is clipped.
        pPaint.setXfermode(new PorterDuffXfermode(mode));
        cv.drawBitmap(dsc, 0, 0, pPaint);
        return mutableBitmap;
    }

    // show - hide view
    public void showView(boolean isShow) {
        // Showing in delayed mode builds the cells once before making the view visible; hiding
        // uses GONE, so the row takes no space.
        if (isShow) {
            if (isLoadImageDelay){
                // Cleared before posting, so repeated showView(true) calls don't add the cells
                // again.
                isLoadImageDelay = false;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < arrayImage.size(); i++) {

                            // linear layout
                            LinearLayout ll = new LinearLayout(mContext);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    size, size);
                            // Unlike loadData, this adds top and bottom margins too; delayed mode
                            // comes only from the cloud constructor, where padding is 0, so all
                            // margins end up zero.
                            layoutParams.setMargins(0, padding, padding, padding);
                            ll.setLayoutParams(layoutParams);

                            // imageview
                            ImageView iv = new ImageView(mContext);
                            ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            iv.setLayoutParams(parms);
                            iv.setScaleType(ImageView.ScaleType.FIT_XY);
                            String thumbnailUrl = arrayImage.get(i);
                            if (thumbnailUrl.contains("0.png")) {
                                iv.setBackgroundResource(icNoneImage);
                            } else {
                                if (thumbnailUrl.contains("/lights/")) {
                                    thumbnailUrl = thumbnailUrl.replace("/lights/", "/lights_demo/");
                                } else if (thumbnailUrl.contains("/textures/")) {
                                    thumbnailUrl = thumbnailUrl.replace("/textures/", "/textures_demo/");
                                }
                                Picasso.with(mContext)
                                        .load(thumbnailUrl).into(iv);
                            }

                            // tag image to linear tag
                            ll.setTag(arrayImage.get(i));

                            // add imageview to linear layout
                            ll.addView(iv);

                            // add linear layout to view
                            llViewOverlayTools.addView(ll);

                            listLL.add(ll);

                            // add event onclick linear layout
                            ll.setOnClickListener(ArrayImageView.this);
                        }
                    }
                });
            }
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
