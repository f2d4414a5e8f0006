/*
 * Shows a row of picture-in-picture thumbnails and reports the chosen photo location through
 * OnPIPChange. The constructor fetches the demo list from StaticApi and posts one runnable per
 * entry, so tiles are built on the UI thread, in list order, after the constructor returns. The
 * first runnable also outlines tile 0. Each tile's inner layout is tagged with its photo location.
 * Entries containing HOST_PHOTO_IP_URL get a download overlay that opens DownloadPhotoIPDialog;
 * dismissing that dialog hides the overlay and retags the tile with a path in the app's private
 * photo folder. A click clears all outlines, marks the clicked tile and passes its tag on.
 */
package me.renviria.camera.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.renviria.camera.R;
import me.renviria.camera.api.ConstantApi;
import me.renviria.camera.api.StaticApi;
import me.renviria.camera.dialogs.DownloadPhotoIPDialog;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.UIHelper;

public class PIPToolView implements View.OnClickListener {

    /**
     * android context
     */
    private Context mContext;
    /**
     * view
     */
    public View view;
    /**
     * Picture in Picture callback
     */
    private OnPIPChange onPIPChange;
    /**
     * List demo photo
     */
    public List<View> listResources;
    /**
     * Linear layout to contains
     */
    private LinearLayout llViewPIPTools;
    /**
     * Android version flag
     */
    private int sdk;
    /**
     * Layout inflater
     */
    private LayoutInflater inflater;
    /**
     * photoIPs
     */
    private ArrayList<String> photoIPs;

    @SuppressLint("NewApi")
    public PIPToolView(Context context, final OnPIPChange onPIPChange) {
        this.onPIPChange = onPIPChange;
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_pip_tool, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        llViewPIPTools = (LinearLayout) view.findViewById(R.id.llViewPIPTools);
        listResources = new ArrayList<>();
        sdk = Build.VERSION.SDK_INT;
        // Entries are either remote URLs or local file paths; the tile loop below tells them
        // apart.
        photoIPs = StaticApi.getPIPPhotos(mContext, StaticApi.PIPType.demo);
        // Only half of this padding is used, as right-hand spacing after each tile.
        final int padding = UIHelper.getPxFromDp(mContext, 8);
        final int size = UIHelper.getPxFromDp(mContext, 60);
        for (int i = 0; i < photoIPs.size(); i++) {
            // A final copy of the loop index lets each posted runnable read its own entry.
            final int index = i;
            // Because the tiles are added by posted runnables, listResources is still empty when
            // the constructor returns.
            view.post(new Runnable() {
                @Override
                public void run() {
                    String photoUrl = photoIPs.get(index);
                    RelativeLayout rootItemView = new RelativeLayout(mContext);
                    rootItemView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    rootItemView.setPadding(0, 0, padding / 2, 0);
                    RelativeLayout rlItemDemo = new RelativeLayout(mContext);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
                    rlItemDemo.setLayoutParams(layoutParams);
                    ImageView iv = new ImageView(mContext);
                    iv.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // A location containing "PhotoIPs/" but not "http" is loaded as a local File;
                    // anything else goes to Picasso as a URL string.
                    if (photoUrl.contains("PhotoIPs/") && !photoUrl.contains("http")) {
                        Picasso.with(mContext).load(new File(photoUrl)).into(iv);
                    } else {
                        Picasso.with(mContext).load(photoUrl).into(iv);
                    }
                    // This tag is what onClick reports, and the dismiss listener may later rewrite
                    // it.
                    rlItemDemo.setTag(photoUrl);
                    rlItemDemo.addView(iv);
                    rootItemView.addView(rlItemDemo);
                    llViewPIPTools.addView(rootItemView);
                    listResources.add(rlItemDemo);
                    rlItemDemo.setOnClickListener(PIPToolView.this);

                    // Entries on the remote photo host get a download overlay on top of the
                    // thumbnail.
                    if (photoUrl.contains(ConstantApi.HOST_PHOTO_IP_URL)) {
                        final View previewDownload = inflater.inflate(R.layout.view_download_overlay, null);
                        previewDownload.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        previewDownload.setTag(photoUrl);
                        rlItemDemo.addView(previewDownload);
                        // One dialog is created per remote tile up front; clicking the overlay
                        // only shows it.
                        final DownloadPhotoIPDialog downloadPhotoIPDialog = new DownloadPhotoIPDialog(context, photoUrl);
                        downloadPhotoIPDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                previewDownload.setVisibility(View.GONE);
                                File dir = context.getDir(ConstantsHelper.FolderData.FILE_DIR_PHOTO_IP, Context.MODE_PRIVATE);
                                // Example: a tag of HOST_PHOTO_IP_URL followed by "a.jpg" loses
                                // the host prefix and becomes the private folder path plus
                                // "/a.jpg".
                                String oldTag = rlItemDemo.getTag().toString();
                                oldTag = oldTag.replace(ConstantApi.HOST_PHOTO_IP_URL, "");
                                String newTag = dir.getPath() + "/" + oldTag;
                                rlItemDemo.setTag(newTag);
                            }
                        });
                        previewDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downloadPhotoIPDialog.show();
                            }
                        });
                    }

                    // Only the first runnable sets the initial highlight; at that moment
                    // listResources holds one element, so position 0 exists.
                    if (index == 0) {
                        setFocus(0);
                    }
                }
            });
        }
    }

    /**
     * set focus
     *
     * @param position position
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setFocus(int position) {
        // Outlines one tile without clearing the others; the only call comes while just one tile
        // exists.
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            listResources.get(position).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.border_while_2));
        } else {
            listResources.get(position).setBackground(mContext.getResources().getDrawable(R.drawable.border_while_2));
        }
    }

    /**
     * Clean selected event
     */
    @SuppressLint("NewApi")
    private void cleanSelected() {
        for (int i = 0; i < listResources.size(); i++) {
            if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                listResources.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.background_empty));
            } else {
                listResources.get(i).setBackground(mContext.getResources().getDrawable(R.drawable.background_empty));
            }
        }
    }

    /**
     * on click event
     *
     * @param v clicked view, tagged with the photo url
     */
    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // Resets every tile first, so only the clicked one ends up outlined.
        cleanSelected();
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.border_while_2));
        } else {
            v.setBackground(mContext.getResources().getDrawable(R.drawable.border_while_2));
        }
        // Reports either the original URL or the local path set by the dismiss listener, whichever
        // the tag holds now.
        onPIPChange.onChangedPhotoInPhoto(v.getTag().toString());
    }

    /**
     * Picture in picture change interface
     */
    public interface OnPIPChange {
        /**
         * Callback when picture in picture photo change
         *
         * @param photoUrl photoUrl
         */
        void onChangedPhotoInPhoto(String photoUrl);
    }
}
