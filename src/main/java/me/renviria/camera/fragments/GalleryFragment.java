/*
 * Shows the saved photos from the photo frame folder in two auto-scrolling columns and opens the
 * detail screen for a tapped photo. setUpData loads the files, splits them between the left and
 * right adapters and attaches both to the ListBuddiesLayout. It runs from onCreateView, and again
 * on resume while the list is empty. A tap maps the column and position back to a file, stores it
 * in DataSingletonHelper and starts PhotoDetailActivity. With no photos, a snackbar says so and
 * its button goes back.
 */
package me.renviria.camera.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jpardogo.listbuddies.lib.views.ListBuddiesLayout;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;
import com.nispok.snackbar.listeners.ActionClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.renviria.camera.R;
import me.renviria.camera.activities.PhotoDetailActivity;
import me.renviria.camera.adapters.CircularAdapter;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.FileManagerHelper;

public class GalleryFragment extends Fragment implements ListBuddiesLayout.OnBuddyItemClickListener {

    /**
     * Every file from the last load. dataLeft and dataRight hold its even and odd positions.
     */
    List<File> data;
    ListBuddiesLayout mListBuddies;
    private List<File> dataLeft;
    private List<File> dataRight;
    private CircularAdapter mAdapterLeft;
    private CircularAdapter mAdapterRight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        mListBuddies = (ListBuddiesLayout) view.findViewById(R.id.listbuddies);
        // Scrolling stays off for 1.5 seconds after the view is made, then starts at speed 1.
        mListBuddies.setSpeed(0);
        mListBuddies.postDelayed(new Runnable() {
            @Override
            public void run() {
                //The ListBuddies is implementing an animation
                //so if you want they start rotating automatically
                //you will need to sent a speed greater than cero.
                mListBuddies.setSpeed(1);
            }
        }, 1500);
        // Must run before the size check below, which reads data.
        setUpData();

        // An empty folder leaves both columns empty, and the snackbar's OK button leaves the
        // screen through onBackPressed.
        if (data.size() == 0)
            Snackbar.with(getActivity()) // context
                    .text(getString(R.string.notification_no_photo)) // text to display
                    .position(Snackbar.SnackbarPosition.BOTTOM)
                    .type(SnackbarType.MULTI_LINE)
                    .actionLabel(getString(R.string.button_ok))
                    .actionListener(new ActionClickListener() {
                        @Override
                        public void onActionClicked(Snackbar snackbar) {
                            getActivity().onBackPressed();
                        }
                    })
                    .show(getActivity()); // activity where it is displayed

        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // check list Data
        if (data.size() == 0) {
            setUpData();
        }
    }

    // set data photo
    private void setUpData() {
        data = FileManagerHelper.loadFilesFromPath(FileManagerHelper.getPhotoFramePath());

        dataLeft = new ArrayList<File>();
        dataRight = new ArrayList<File>();

        // Files alternate between the columns. With 5 files, indices 0, 2 and 4 go left and 1 and
        // 3 go right.
        for (int i = 0; i < data.size(); i++) {
            if (i % 2 == 0) {
                dataLeft.add(data.get(i));
            } else {
                dataRight.add(data.get(i));
            }
        }

        // A single file would leave the right column empty, so both columns share the same
        // one-item list.
        if (data.size() == 1){
            dataLeft = data;
            dataRight = data;
        }

        // Left items use the small item height and right items the tall one.
        mAdapterLeft = new CircularAdapter(getActivity(), getResources().getDimensionPixelSize(R.dimen.item_height_small), dataLeft);
        mAdapterRight = new CircularAdapter(getActivity(), getResources().getDimensionPixelSize(R.dimen.item_height_tall), dataRight);
        mListBuddies.setAdapters(mAdapterLeft, mAdapterRight);
        mListBuddies.setOnItemClickListener(this);
    }

    /**
     * Implementation of ListBuddiesLayout.OnBuddyItemClickListener
     */
    @Override
    public void onBuddyItemClicked(AdapterView<?> parent, View view, int buddy, int position, long id) {
        Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
        // The file is stored in the singleton before the activity starts, and the Intent carries
        // no extras.
        DataSingletonHelper.getInstance().selectedFile = getImage(buddy, position);
        startActivity(intent);
    }

    private File getImage(int buddy, int position) {
        // buddy 0 is the left column, and any other value reads the right. position indexes that
        // column's own list, so position 1 on the right is the file at overall index 3.
        return buddy == 0 ? dataLeft.get(position) : dataRight.get(position);
    }
}
