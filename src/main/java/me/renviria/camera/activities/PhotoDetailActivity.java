/*
 * Shows the file held in DataSingletonHelper.selectedFile full screen in a KenBurnsView loaded by
 * Picasso. It lets the user set that file as wallpaper or share it. An interstitial ad is
 * requested on create and shown on back only if it has finished loading. The activity closes on
 * back either way. Transition animations are turned off on entry and on pause.
 */
package me.renviria.camera.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;

import me.renviria.camera.R;
import me.renviria.camera.async.SetWallpaperAsyncTask;
import me.renviria.camera.dialogs.LoadingDialog;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.ShareHelper;

public class PhotoDetailActivity extends Activity {
    private File imageUrl;
    protected LoadingDialog loading_dialog;
    public InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before setting the content so that no enter transition is shown.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_detail_activity);

        ButterKnife.inject(this);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        requestNewInterstitial();

        loading_dialog = new LoadingDialog(this);

        // The file is read once here; wallpaper and share use this copy even if the singleton
        // changes later.
        imageUrl = DataSingletonHelper.getInstance().selectedFile;
        KenBurnsView kenBurnsView = (KenBurnsView) findViewById(R.id.ivPhotoDetail);
        Picasso.with(this).load(imageUrl).into(kenBurnsView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.llSetWallpaper)
    public void onSetWallpaper(LinearLayout llSetWallpaper) {
        // Sets the displayed file, not the view, as wallpaper; the clicked LinearLayout is not
        // used.
        SetWallpaperAsyncTask setWallpaperAsyncTask = new SetWallpaperAsyncTask(this, imageUrl);
        setWallpaperAsyncTask.execute();
    }

    @OnClick(R.id.ivShare)
    public void onShare() {
        ShareHelper.sharePhoto(this, imageUrl, getString(R.string.dialog_title_share_photo));
    }

    /**
     * The isShowing check avoids showing the dialog twice, and any exception from the dialog is
     * ignored.
     */
    protected void displayLoading() {
        try {
            if (!loading_dialog.isShowing()) {
                loading_dialog.show();
            }
        } catch (Exception e) {
        }
    }

    protected void hideLoading() {
        try {
            if (loading_dialog.isShowing()) {
                loading_dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // An ad that has not loaded yet is skipped, and super.onBackPressed finishes the activity
        // right after the ad is shown.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        super.onBackPressed();
    }
}
