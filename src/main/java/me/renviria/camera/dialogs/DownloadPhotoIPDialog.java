/*
 * Shows a dialog with a preview image and a banner ad, then downloads three files related to the
 * preview one after another: top, then mask, then demo. Each successful download starts the next
 * from the shared handler, with currentThread tracking the step. After the third, the close button
 * appears and the text changes to "Successfully". A failure at any step shows the close button and
 * starts no further downloads.
 */
package me.renviria.camera.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import me.renviria.camera.R;
import me.renviria.camera.api.ConstantApi;
import me.renviria.camera.async.DownloadFileFromURLAsyncTask;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.interfaces.HandleProcess;

public class DownloadPhotoIPDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * For fileDemo = host + "x/p.demo.png", file1 is "x/p.demo.png", file2 is "x/p.mask.png" and
     * file3 is "x/p.top.png". The urlN fields are the matching full URLs.
     */
    private String file1, file2, file3, url1, url2, url3;
    private TextView tvDownload;
    /**
     * Download step in progress: 1 for top, 2 for mask, 3 for demo.
     */
    private int currentThread;
    private boolean bResult;

    public DownloadPhotoIPDialog(Context context, String fileDemo) {

        super(context);
        this.context = context;

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download_photo_ip);

        final AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner becomes visible only once an ad has actually loaded.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        ImageView ivDemo = (ImageView) findViewById(R.id.ivDemo);
        Picasso.with(context).load(fileDemo).into(ivDemo);
        tvDownload = (TextView) findViewById(R.id.textView2);

        findViewById(R.id.btClose).setOnClickListener(this);

        file1 = fileDemo.replace(ConstantApi.HOST_PHOTO_IP_URL, "");
        file2 = file1.replace(".demo.png", ".mask.png");
        file3 = file1.replace(".demo.png", ".top.png");
        url1 = fileDemo;
        url2 = url1.replace(".demo.png", ".mask.png");
        url3 = url1.replace(".demo.png", ".top.png");

        currentThread = 1;

        // Keeps the screen on while the dialog window is up, so the download chain is not
        // interrupted by the screen sleeping.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Starts the chain with the top file; handleProcessDownload starts the remaining two.
        new DownloadFileFromURLAsyncTask(context, ConstantsHelper.FolderData.FILE_DIR_PHOTO_IP, file3, handleProcessDownload).execute(url3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btClose:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    private HandleProcess handleProcessDownload = new HandleProcess() {
        @Override
        public void onProgressUpdate(int id) {

        }

        @Override
        public void onSuccessful() {
            // Step 1 succeeding starts the mask, step 2 starts the demo, and step 3 ends the
            // chain.
            if (currentThread == 1) {
                currentThread = 2;
                new DownloadFileFromURLAsyncTask(context, ConstantsHelper.FolderData.FILE_DIR_PHOTO_IP, file2, handleProcessDownload).execute(url2);
            } else if (currentThread == 2) {
                currentThread = 3;
                new DownloadFileFromURLAsyncTask(context, ConstantsHelper.FolderData.FILE_DIR_PHOTO_IP, file1, handleProcessDownload).execute(url1);
            } else {
                bResult = true;
                findViewById(R.id.btClose).setVisibility(View.VISIBLE);
                tvDownload.setText("Successfully");
            }
        }

        @Override
        public void onFail() {
            // Posts the change through a Handler on the calling thread's looper instead of
            // changing the view directly.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.btClose).setVisibility(View.VISIBLE);
                }
            });
        }
    };
}
