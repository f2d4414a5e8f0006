/*
 * Blends two chosen photos, one as a background layer and one as a semi-transparent top layer,
 * inside a square frame. Tapping a slot or choice row opens a picker as a dialog and records which
 * slot is pending. onResume then takes the Uri left in the shared singleton and loads it into that
 * slot's thumbnail and layer. The seek bar edits the alpha of whichever layer selectedView points
 * to, and each layer's tag keeps its percentage so switching layers restores the slider. Save,
 * editor and swap all require both Uris. Back goes through a close dialog that clears them and
 * finishes.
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

public class PhotoBlenderActivity extends Activity implements DiscreteSeekBar.OnProgressChangeListener, CloseDialog.OnCloseHandle {
    /**
     * Values for currentPending, which says which slot the next picker result fills. Zero means no
     * pick is pending.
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
    private Uri uri1;
    private Uri uri2;
    private View selectedView;
    private boolean isFromEditor;
    private int currentPending = 0;
    private CloseDialog closeDialog;

    /**
     * Used only when opened from the photo editor. The saved Uri goes into the singleton before
     * the close dialog is shown.
     */
    private HandleResult handleResult = new HandleResult() {
        @Override
        public void onSuccessful(Object result) {
            DataSingletonHelper.getInstance().selectedUri = (Uri) result;
            onBackPressed();
        }

        @Override
        public void onFail() {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_blender);
        ButterKnife.inject(this);
        closeDialog = new CloseDialog(this, this);
        isFromEditor = getIntent().getBooleanExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_PHOTO_EDITOR, false);
        // Both views start disabled below. The top layer starts at 70 percent opacity, so the
        // background shows through before any slider change.
        ivImageTop.setAlpha(0.7f);

        // Each layer's tag keeps its alpha in percent
        ivImageTop.setTag(70);
        ivBackground.setTag(100);

        // The slider range 0..100 matches the percent tags, so progress maps straight to alpha.
        // The listener is attached after setProgress(100), and selectedView is still null at that
        // point anyway.
        discreteSeekBarAlpha.setMax(100);
        discreteSeekBarAlpha.setMin(0);
        discreteSeekBarAlpha.setProgress(100);
        discreteSeekBarAlpha.setOnProgressChangeListener(this);
        rlViewData.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Make the view square once its width is known
                rlViewData.getLayoutParams().height = right;
                // Removing the listener makes the squaring happen once, not on every layout pass.
                rlViewData.removeOnLayoutChangeListener(this);
            }
        });
        ivBackground.setClickable(false);
        ivBackground.setEnabled(false);
        ivImageTop.setClickable(false);
        ivImageTop.setEnabled(false);
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad view is shown only once an ad has loaded or been opened.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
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
        // With no photo chosen yet, the tap opens the picker for that slot instead of just
        // selecting the layer.
        if (uri1 == null) onImageView1Click();
        else c1();
    }

    /**
     * Makes the background the layer the slider edits, enables only that view, highlights choice
     * row 1 and moves the slider to its stored percent.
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
        if (uri2 == null) onImageView2Click();
        else c2();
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
            // Unboxes the Integer set by setTag. Any other tag type would throw here.
            int tag = (int) selectedView.getTag();
            discreteSeekBarAlpha.setProgress(tag);
        }
    }

    @OnClick(R.id.imageView1)
    public void onImageView1Click() {
        // Records the slot before the picker starts, since onResume runs when the dialog activity
        // closes and needs to know where the result goes.
        currentPending = FROM_IMAGE_1;
        Intent intent = new Intent(this, SelectionPhotoPlusActivity.class);
        ApplicationHelper.startActivityAsDialog(this, intent);
        // Selecting the layer right away means the slider already targets it when the picked image
        // arrives.
        c1();
        setUpTransparent();
    }

    @OnClick(R.id.imageView2)
    public void onImageView2Click() {
        currentPending = FROM_IMAGE_2;
        Intent intent = new Intent(this, SelectionPhotoPlusActivity.class);
        ApplicationHelper.startActivityAsDialog(this, intent);
        c2();
    }


    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean b) {
        if (selectedView != null) {
            // Example: progress 35 stores tag 35 and sets alpha 0.35f, so reselecting this layer
            // later puts the slider back at 35.
            selectedView.setTag(i);
            selectedView.setAlpha(i / 100f);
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
        // No Uri means the picker was dismissed without a choice. The pending slot is cleared so a
        // later resume cannot assign a stale pick.
        if (DataSingletonHelper.getInstance().selectedUri == null) {
            currentPending = 0;
            return;
        }
        switch (currentPending) {
            case FROM_IMAGE_1:
                uri1 = DataSingletonHelper.getInstance().selectedUri;
                // The singleton value is consumed right away so a later resume does not load it a
                // second time.
                DataSingletonHelper.getInstance().selectedUri = null;
                if (uri1 != null)
                    new LoadImageAsyncTask(this, uri1, imageView1, ivBackground, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_CROP).execute();
                break;
            case FROM_IMAGE_2:
                uri2 = DataSingletonHelper.getInstance().selectedUri;
                DataSingletonHelper.getInstance().selectedUri = null;
                if (uri2 != null)
                    new LoadImageAsyncTask(this, uri2, imageView2, ivImageTop, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.MATRIX).execute();
                break;
            default:
                break;
        }
        currentPending = 0;
    }

    @OnClick(R.id.llToolSave)
    public void onSave() {
        if (uri1 != null && uri2 != null) {
            // rlScreenData is the view passed to the save task. The result callback is passed only
            // when the activity was opened from the editor; otherwise null is passed.
            new SaveBitmapAsyncTask(this, rlScreenData, isFromEditor ? handleResult : null).execute();
        } else {
            Toast.makeText(this, "Please fill 2 photos...", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.llToolEditor)
    public void onEditor() {
        if (uri1 != null && uri2 != null) {
            new MaterialDialog.Builder(this).title("Edit Photo".toUpperCase()).content("Your photo will be saved and redirected to Photo Editor. Are you sure?")
                    .titleGravity(GravityEnum.CENTER).theme(Theme.DARK).positiveText(R.string.yes).negativeText(R.string.no).callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    // The editor is sent the same blended view with a 1:1 ratio, matching the
                    // frame squared in onCreate.
                    new SenderEditorAsyncTask(PhotoBlenderActivity.this, rlScreenData, ConstantsHelper.EnumConstants.EditorRatioType.R1_1).execute();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                }
            }).show();
        } else {
            Toast.makeText(this, "Please fill 2 photos...", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.ivSwitch)
    void onSwitch() {
        if (uri1 != null && uri2 != null) {
            // Only the Uris swap and both slots are reloaded. The layers' alpha tags stay with the
            // views, not with the photos.
            Uri temp = uri1;
            uri1 = uri2;
            uri2 = temp;

            new LoadImageAsyncTask(this, uri1, imageView1, ivBackground, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_CROP).execute();
            new LoadImageAsyncTask(this, uri2, imageView2, ivImageTop, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.MATRIX).execute();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly. The dialog calls choiceClose or choiceCancel.
        closeDialog.show();
    }

    @Override
    public void choiceClose() {
        // Clears both Uris before finishing, which also makes save, editor and swap inert if any
        // are triggered after this.
        uri1 = null;
        uri2 = null;
        finish();
    }

    @Override
    public void choiceCancel() {

    }
}
