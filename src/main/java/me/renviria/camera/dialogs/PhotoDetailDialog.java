/*
 * Builds a preview dialog for one photo file: Picasso loads the photo asynchronously into a target
 * that sizes the ImageView to a clamped aspect ratio, the share icon passes the file to
 * ShareHelper, and the positive button opens the detail screen. The constructor also creates an
 * interstitial ad and starts loading it. show displays the dialog, and one overload also shows a
 * snackbar inside the dialog's content view; dismiss closes it. The file reaches
 * PhotoDetailActivity through DataSingletonHelper rather than through the Intent.
 */
package me.renviria.camera.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nispok.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

import me.renviria.camera.R;
import me.renviria.camera.activities.PhotoDetailActivity;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.ShareHelper;

public class PhotoDetailDialog {

    /**
     * Height-to-width ratio for ivPhoto. onBitmapLoaded writes it, and the layout listener that
     * method registers reads it again.
     */
    private float ratio;
    private ImageView ivPhoto, ivShare;
    private Activity context;
    public MaterialDialog dialog;
    public InterstitialAd mInterstitialAd;

    public PhotoDetailDialog(Activity context, final File file) {
        this.context = context;

        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(context);
        // The ad unit id comes from string resources, and the first load is requested right away,
        // while the dialog is still being built.
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
        requestNewInterstitial();

        // The false argument to customView leaves the layout outside a scroll view. The negative
        // button only closes the dialog.
        dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_photo_detail, false)
                .positiveText(R.string.dialog_detail)
                .negativeText(R.string.dialog_continue)
                .positiveColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The file is handed over through the shared singleton rather than an
                        // Intent extra, so it must be stored before the activity starts. Finishing
                        // the host afterwards removes it from the back stack.
                        DataSingletonHelper.getInstance().selectedFile = file;
                        Intent intent = new Intent(context, PhotoDetailActivity.class);
                        context.startActivity(intent);

                        context.finish();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }
                }).build();

        View view = dialog.getCustomView();


        ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);

        // Picasso load image into dialog
        Picasso.with(context).load(file).into(target);

        ivShare = (ImageView) view.findViewById(R.id.ivShare);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.sharePhoto(context, file, context.getString(R.string.dialog_title_share_photo));
            }
        });
    }

    public void show() {
        // Any exception thrown while showing is dropped, and the dialog then stays hidden.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    public void show(String message) {
        try {
            dialog.show();
        } catch (Exception e) {
        }

        // The snackbar is placed on the dialog's custom view, so the layout root must be a
        // ViewGroup or the cast throws. It is shown even when dialog.show failed.
        Snackbar.with(context)
                .text(message)
                .actionLabel("Close")
                .duration(Snackbar.SnackbarDuration.LENGTH_LONG)
                .show((ViewGroup) dialog.getCustomView());
    }

    private Target target = new Target() {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            float bH = bitmap.getHeight();
            float bW = bitmap.getWidth();

            // Ratios within 1.5 in both directions are kept and others are clamped. Example: a
            // 600x800 (w x h) photo keeps 800/600 = 4/3. A 400x1000 photo exceeds 1.5 and, being
            // taller, gets 4/3. A 1000x400 photo gets 3/4.
            if ((bW / bH < 1.5f) && (bH / bW < 1.5f)) {
                ratio = bH / bW;
            } else {
                if (bH > bW) {
                    ratio = 4f / 3f;
                } else {
                    ratio = 3f / 4f;
                }
            }

            // The height follows the current layout width. The listener below recomputes it from
            // right, the view's right edge, on later layouts.
            ivPhoto.getLayoutParams().height = (int) (ivPhoto.getLayoutParams().width * ratio);
            ivPhoto.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                           int oldRight, int oldBottom) {
                    ivPhoto.getLayoutParams().height = (int) (right * ratio);
                }
            });
            ivPhoto.setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    void requestNewInterstitial() {
        // A fresh AdRequest starts loading into mInterstitialAd.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
