/*
 * Builds a square collage from two picked photos: a background layer and a top layer stacked in
 * rlScreenData. A seek bar sets the opacity of whichever layer is selected. Tapping a thumbnail
 * records the pending slot in currentPending and opens a picker. onResume then takes the picked
 * Uri from the shared DataSingletonHelper, clears it and loads it into that slot's thumbnail and
 * layer. Each layer keeps its opacity percentage as an Integer view tag, so switching layers
 * restores the seek bar. Save, editor hand-off and swap need both Uris; back goes through
 * CloseDialog.
 */
package me.renviria.camera.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import me.renviria.camera.R;
import me.renviria.camera.async.LoadImageAsyncTask;
import me.renviria.camera.async.SaveBitmapAsyncTask;
import me.renviria.camera.async.SenderEditorAsyncTask;
import me.renviria.camera.dialogs.CloseDialog;
import me.renviria.camera.helpers.ApplicationHelper;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.interfaces.HandleResult;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class PhotoCollageActivity extends Activity implements DiscreteSeekBar.OnProgressChangeListener, CloseDialog.OnCloseHandle {
    /**
     * Values for currentPending; 0 means no picker result is awaited.
     */
    private static final int FROM_IMAGE_1 = 1;
    private static final int FROM_IMAGE_2 = 2;

    @InjectView(R.id.imageView1)
    ImageView imageView1;

    @InjectView(R.id.imageView2)
    ImageView imageView2;

    @InjectView(R.id.ivBackground)
    ImageView ivBackground;

    @InjectView(R.id.ivImageTop)
    ImageView ivImageTop;

    @InjectView(R.id.rlViewData)
    RelativeLayout rlViewData;

    @InjectView(R.id.discreteSeekBarAlpha)
    DiscreteSeekBar discreteSeekBarAlpha;

    @InjectView(R.id.llChoice1)
    View llChoice1;

    @InjectView(R.id.llChoice2)
    View llChoice2;

    @InjectView(R.id.rlScreenData)
    View rlScreenData;

    /**
     * uri1 feeds imageView1/ivBackground and uri2 feeds imageView2/ivImageTop; null means that
     * slot is still empty.
     */
    private Uri uri1;
    private Uri uri2;
    private int currentPending = 0;
    private boolean isFirstTime = true;
    /**
     * Layer the seek bar acts on; null until c1 or c2 runs, and until then seek bar changes are
     * ignored.
     */
    private View selectedView;
    private CloseDialog closeDialog;
    private boolean isFromEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_collage);

        ButterKnife.inject(this);

        closeDialog = new CloseDialog(this, this);
        isFromEditor = getIntent().getBooleanExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_PHOTO_EDITOR, false);

        // Both layers start fully opaque with tag 100, matching the seek bar's initial progress,
        // and setUpTransparent relies on these tags being Integers.
        ivImageTop.setAlpha(1F);
        ivImageTop.setTag(100);
        ivBackground.setTag(100);

        discreteSeekBarAlpha.setMax(100);
        discreteSeekBarAlpha.setMin(0);
        discreteSeekBarAlpha.setProgress(100);
        discreteSeekBarAlpha.setOnProgressChangeListener(this);

        // Runs once: on the first layout it sets the height to the reported right coordinate,
        // which equals the width when left is 0, giving a square area, then removes itself.
        rlViewData.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                rlViewData.getLayoutParams().height = right;
                rlViewData.removeOnLayoutChangeListener(this);
            }
        });

        // Neither layer is interactive until a photo slot is chosen by c1 or c2.
        ivBackground.setClickable(false);
        ivBackground.setEnabled(false);

        ivImageTop.setClickable(false);
        ivImageTop.setEnabled(false);

        final AdView mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // The ad view is only made visible once an ad loads or opens.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        mAdView.loadAd(adRequest);
    }

    @OnClick(R.id.llChoice1)
    public void on1() {
        choicePhoto1();
    }

    @OnClick(R.id.tvPhoto1)
    public void choicePhoto1() {
        if (uri1 == null) {
            onImageView1Click();
        }
        else {
            c1();
        }
    }

    /**
     * Makes the background the only enabled layer, highlights the first choice button and moves
     * the seek bar to the layer's stored opacity.
     */
    private void c1() {
        ivBackground.setClickable(true);
        ivBackground.setEnabled(true);

        ivImageTop.setClickable(false);
        ivImageTop.setEnabled(false);

        selectedView = ivBackground;

        llChoice1.setBackgroundColor(getResources().getColor(R.color.tool_main_pressed));
        llChoice2.setBackgroundColor(getResources().getColor(R.color.tool_main));

        setUpTransparent();
    }

    @OnClick(R.id.llChoice2)
    public void on2() {
        choicePhoto2();
    }

    @OnClick(R.id.tvPhoto2)
    public void choicePhoto2() {
        if (uri2 == null) {
            onImageView2Click();
        }
        else {
            c2();
        }
    }

    private void c2() {
        ivBackground.setClickable(false);
        ivBackground.setEnabled(false);

        ivImageTop.setClickable(true);
        ivImageTop.setEnabled(true);

        selectedView = ivImageTop;

        llChoice1.setBackgroundColor(getResources().getColor(R.color.tool_main));
        llChoice2.setBackgroundColor(getResources().getColor(R.color.tool_main_pressed));

        setUpTransparent();
    }

    private void setUpTransparent() {
        if (selectedView != null) {
            // Example: if the top layer was last set to 40, selecting it sets the seek bar to 40
            // instead of leaving the other layer's value.
            int tag = (int) selectedView.getTag();
            discreteSeekBarAlpha.setProgress(tag);
        }
    }

    @OnClick(R.id.imageView1)
    public void onImageView1Click() {
        // Records the slot before the picker opens, so the following onResume knows where to put
        // the selected Uri.
        currentPending = FROM_IMAGE_1;
        Intent intent = new Intent(PhotoCollageActivity.this, SelectionPhotoPlusActivity.class);
        ApplicationHelper.startActivityAsDialog(PhotoCollageActivity.this, intent);
        c1();
        setUpTransparent();
    }

    @OnClick(R.id.imageView2)
    public void onImageView2Click() {
        currentPending = FROM_IMAGE_2;
        // The top image uses a different picker activity from the background image.
        Intent intent = new Intent(PhotoCollageActivity.this, SelectionPhotoCutActivity.class);
        ApplicationHelper.startActivityAsDialog(PhotoCollageActivity.this, intent);
        c2();
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        if (selectedView != null) {
            // The tag keeps the percentage for later reselection, and alpha is its fraction: value
            // 40 gives alpha 0.4F.
            selectedView.setTag(value);
            selectedView.setAlpha((value) / 100F);
            selectedView.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a picked Uri the pending slot is dropped, so returning from a cancelled picker
        // loads nothing.
        if (DataSingletonHelper.getInstance().selectedUri == null) {
            currentPending = 0;
        }
        switch (currentPending) {
            case FROM_IMAGE_1:
                uri1 = DataSingletonHelper.getInstance().selectedUri;
                // The shared Uri is cleared right after reading, so a later resume does not load
                // it again into a slot.
                DataSingletonHelper.getInstance().selectedUri = null;
                if (uri1 != null) {
                    LoadImageAsyncTask task = new LoadImageAsyncTask(this,
                            uri1, imageView1, ivBackground, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_CROP);
                    task.execute();
                }
                break;
            case FROM_IMAGE_2:
                uri2 = DataSingletonHelper.getInstance().selectedUri;
                DataSingletonHelper.getInstance().selectedUri = null;
                if (uri2 != null) {
                    LoadImageAsyncTask task = new LoadImageAsyncTask(this,
                            uri2, imageView2, ivImageTop, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.MATRIX);
                    task.execute();
                }
                break;
        }
        // The reset must come before the first-run call below, which sets currentPending to
        // FROM_IMAGE_2 again for the next resume.
        currentPending = 0;
        if (isFirstTime) {
            isFirstTime = false;
            // On the first resume the top-image picker opens straight away.
            onImageView2Click();
        }
    }

    @OnClick(R.id.llToolSave)
    public void onSave() {
        if (uri1 != null && uri2 != null) {
            // The result callback is passed only when this screen was opened from the photo
            // editor; otherwise the task gets null.
            SaveBitmapAsyncTask saveBitmapAsyncTask = new SaveBitmapAsyncTask(this, rlScreenData, isFromEditor ? handleResult : null);
            saveBitmapAsyncTask.execute();
        }
        else {
            Toast.makeText(this, "Please fill 2 photos...", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.llToolEditor)
    public void onEditor() {
        if (uri1 != null && uri2 != null) {
            new MaterialDialog.Builder(this)
                    .title("Edit Photo".toUpperCase())
                    .content("Your photo will be saved and redirected to Photo Editor. Are you sure?")
                    .titleGravity(GravityEnum.CENTER)
                    .theme(Theme.DARK)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // Hands the rendered rlScreenData to the editor task with a 1:1 ratio,
                            // after the user confirms.
                            SenderEditorAsyncTask senderEditorAsyncTask = new SenderEditorAsyncTask(PhotoCollageActivity.this, rlScreenData, ConstantsHelper.EnumConstants.EditorRatioType.R1_1);
                            senderEditorAsyncTask.execute();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                        }
                    }).show();
        }
        else {
            Toast.makeText(this, "Please fill 2 photos...", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.ivSwitch)
    void onSwitch() {
        if (uri1 != null && uri2 != null) {
            // Swapping the Uris reloads both layers, but each layer's opacity tag stays with its
            // view and not with the photo.
            Uri temp = uri1;
            uri1 = uri2;
            uri2 = temp;
            LoadImageAsyncTask task = new LoadImageAsyncTask(this,
                    uri1, imageView1, ivBackground, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_CROP);
            task.execute();

            task = new LoadImageAsyncTask(this,
                    uri2, imageView2, ivImageTop, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.MATRIX);
            task.execute();
        }
    }

    private HandleResult handleResult = new HandleResult() {
        @Override
        public void onSuccessful(Object o) {
            // Passes the saved Uri back through the shared singleton, then shows the close dialog
            // instead of finishing directly.
            DataSingletonHelper.getInstance().selectedUri = (Uri) o;
            onBackPressed();
        }

        @Override
        public void onFail() {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onBackPressed() {
        // Back never finishes directly; only choiceClose does, and choiceCancel keeps the screen
        // open.
        closeDialog.show();
    }

    @Override
    public void choiceClose() {
        uri1 = null;
        uri2 = null;
        finish();
    }

    @Override
    public void choiceCancel() {
    }
}
