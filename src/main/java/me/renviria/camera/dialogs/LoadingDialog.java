/*
 * Shows a transparent, untitled dialog with an animated image while work is in progress. It starts
 * with cancelling turned off. show(boolean) and showAllowCancel let Back cancel it, and
 * showAutoHide closes it after a delay. Each show starts the animation again, and dismiss stops
 * it.
 */
package me.renviria.camera.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import me.renviria.camera.R;

public class LoadingDialog extends Dialog {
    private ImageView loadingImage;
    private Animation loadingAnimation;
    private boolean allowCancel;

    public LoadingDialog(Context context) {
        super(context);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_loading);

        loadingImage = (ImageView) findViewById(R.id.loading_img);
    }

    @Override
    public void show() {
        // Turning off cancelling again means a plain show() after show(true) cannot be cancelled.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
        loadingImage.startAnimation(loadingAnimation);

        super.show();
    }

    public void showAutoHide() {
        showAutoHide(3000);
    }

    public void showAutoHide(int time) {
        show();

        // The Handler posts on the calling thread's looper and dismisses after the given delay,
        // 3000 ms by default.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, time);
    }

    public void show(boolean allowCancel) {
        this.allowCancel = allowCancel;

        // Any exception from showing is swallowed, so the dialog may simply not appear.
        try {
            setCancelable(allowCancel);
            loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
            loadingImage.startAnimation(loadingAnimation);

            super.show();
        } catch (Exception ex) {
        }
    }

    public void showAllowCancel(DialogInterface.OnCancelListener onCancelListener) {
        setOnCancelListener(onCancelListener);
        show(true);
    }

    @Override
    public void dismiss() {
        // Exceptions raised while closing are ignored, so callers can dismiss without guarding.
        try {
            loadingImage.clearAnimation();
            loadingAnimation = null;

            super.dismiss();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored unless the last show(boolean) allowed cancelling. When allowed, the
        // cancel reaches the listener set in showAllowCancel.
        if (allowCancel) {
            super.onBackPressed();
        }
    }
}
