/*
 * Builds a Yes/No dialog for closing the current screen, with a region that can promote one app
 * from the shared ad model. Yes calls choiceClose on the handler, or finishes the activity when
 * there is no handler. No calls choiceCancel only when a handler exists. show() fills the
 * promotion region from listApps before displaying, or hides it when there are no apps.
 */
package me.renviria.camera.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;

import java.util.Random;

import me.renviria.camera.R;
import me.renviria.camera.helpers.ApplicationHelper;
import me.renviria.camera.helpers.DataSingletonHelper;

public class CloseDialog {
    public MaterialDialog dialog;
    private Activity mActivity;
    private OnCloseHandle onCloseHandle;
    /**
     * Looked up once in initCloseDialog and filled in by each show() call.
     */
    private View adLayoutVIew;

    public CloseDialog(Activity activity, OnCloseHandle onCloseHandle) {
        mActivity = activity;
        this.onCloseHandle = onCloseHandle;
        initCloseDialog();
    }

    /**
     * Without a handler, Yes finishes the activity and No only closes the dialog.
     */
    public CloseDialog(Activity activity) {
        this.mActivity = activity;
        this.onCloseHandle = null;
        initCloseDialog();
    }

    private void initCloseDialog() {
        dialog = new MaterialDialog.Builder(mActivity)
                .customView(R.layout.dialog_close, false)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .positiveColorRes(R.color.colorPrimary)
                .neutralColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        if (onCloseHandle != null) {
                            onCloseHandle.choiceClose();
                        } else {
                            mActivity.finish();
                        }
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        if (onCloseHandle != null) {
                            onCloseHandle.choiceCancel();
                        }
                    }
                }).build();

        // The custom layout exists only after build(), so the ad region is found here and not
        // earlier.
        View view = dialog.getCustomView();
        adLayoutVIew = view.findViewById(R.id.llAdRegion);
    }

    public void show() {
        // The promotion is shown only when the model exists and holds at least one app; otherwise
        // the region is hidden.
        if (DataSingletonHelper.getInstance().myAdModel != null
                && DataSingletonHelper.getInstance().myAdModel.listApps.size() > 0) {
            // Defaults to the first app. With autoRandom "1" and 5 apps, nextInt(5) picks an index
            // from 0 to 4.
            int i = 0;
            if (DataSingletonHelper.getInstance().myAdModel.autoRandom != null
                    && DataSingletonHelper.getInstance().myAdModel.autoRandom.equals("1")) {
                i = new Random().nextInt(DataSingletonHelper.getInstance().myAdModel.listApps.size());
            }
            // get 1 items
            final ImageView iv_icon = (ImageView) adLayoutVIew.findViewById(R.id.iv_icon);
            final ImageView ivPromotionPicture = (ImageView) adLayoutVIew.findViewById(R.id.ivPromotionPicture);
            final TextView tvAppName = (TextView) adLayoutVIew.findViewById(R.id.tvAppName);
            final TextView tvPubName = (TextView) adLayoutVIew.findViewById(R.id.tvPubName);
            final TextView tvDescription = (TextView) adLayoutVIew.findViewById(R.id.tvDescription);
            final Button btInstall = (Button) adLayoutVIew.findViewById(R.id.btInstall);

            tvAppName.setText(DataSingletonHelper.getInstance().myAdModel.listApps.get(i).appName);
            tvPubName.setText(DataSingletonHelper.getInstance().myAdModel.listApps.get(i).pubName);
            tvDescription.setText(DataSingletonHelper.getInstance().myAdModel.listApps.get(i).description);

            // Picasso loads both images asynchronously, so they may appear after the dialog is
            // already visible.
            Picasso.with(mActivity).load(DataSingletonHelper.getInstance().myAdModel.listApps.get(i).icon).into(iv_icon);
            Picasso.with(mActivity).load(DataSingletonHelper.getInstance().myAdModel.listApps.get(i).promotionPhoto).into(ivPromotionPicture);

            // Copied to a final variable so the click listener can use the chosen index.
            final int position = i;
            final View.OnClickListener onClickAppListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //app có tồn tại trên google play, thì open google play
                    if (DataSingletonHelper.getInstance().myAdModel.listApps.get(position).packageName != null && DataSingletonHelper.getInstance().myAdModel.listApps.get(position).packageName.length() > 0) {
                        ApplicationHelper.openPlay(mActivity, DataSingletonHelper.getInstance().myAdModel.listApps.get(position).packageName);
                    }
                    // chưa tồn tại
                    else {
                        ApplicationHelper.openUrl(mActivity, DataSingletonHelper.getInstance().myAdModel.listApps.get(position).promotionLink);
                    }
                }
            };
            // The same listener is attached to the whole region and to each text and button, so a
            // tap anywhere on the promotion acts the same.
            adLayoutVIew.setOnClickListener(onClickAppListener);
            tvAppName.setOnClickListener(onClickAppListener);
            tvPubName.setOnClickListener(onClickAppListener);
            tvDescription.setOnClickListener(onClickAppListener);
            btInstall.setOnClickListener(onClickAppListener);
        } else {
            adLayoutVIew.setVisibility(View.GONE);
        }

        // The dialog is shown in both branches, with or without a promotion.
        dialog.show();
    }

    /**
     * Callbacks for the Yes and No buttons; used in place of finishing the activity when provided.
     */
    public interface OnCloseHandle {
        void choiceClose();

        void choiceCancel();
    }
}
