/*
 * Shows a pull-to-refresh grid of frame entries with a banner ad, and records the entry the user
 * taps. The data list and ratio type travel in the fragment's arguments and are read back in
 * onCreateView, where the grid adapter is built from them. A tap stores the chosen entry in
 * DataSingletonHelper and returns from the host SelectionFrameOnlineActivity. When that activity's
 * isOpenFrameSelection is set, the tap also opens PhotoEditorActivity.
 */
package me.renviria.camera.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

import me.renviria.camera.R;
import me.renviria.camera.activities.PhotoEditorActivity;
import me.renviria.camera.activities.SelectionFrameOnlineActivity;
import me.renviria.camera.adapters.FrameOnlineAdapter;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.DataSingletonHelper;

/**
 * This suppresses the lint check on constructors with arguments. The data given to them is
 * kept in the arguments, so a fragment the framework re-creates through the no-argument
 * constructor reads the same data.
 */
@SuppressLint("ValidFragment")
public class FrameFragment extends Fragment implements AdapterView.OnItemClickListener {

    ConstantsHelper.EnumConstants.EditorRatioType editorRatioType;
    @InjectView(R.id.pull_refresh_grid)
    PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private Activity mContext;
    private SelectionFrameOnlineActivity activity;
    private FrameOnlineAdapter mAdapter;
    private ArrayList<String> mData;

    public FrameFragment() {
    }

    public FrameFragment(SelectionFrameOnlineActivity activity, ArrayList<String> data, ConstantsHelper.EnumConstants.EditorRatioType editorRatioType) {
        Bundle arguments = new Bundle();
        // The keys EXTRA_DATA and EXTRA_RATIO must match the reads in onCreateView.
        arguments.putStringArrayList("EXTRA_DATA", data);
        arguments.putSerializable("EXTRA_RATIO", editorRatioType);
        setArguments(arguments);
    }

    public FrameFragment(SelectionFrameOnlineActivity activity, ArrayList<String> data) {
        // Without a ratio, the fragment defaults to R1_1.
        this(activity, data, ConstantsHelper.EnumConstants.EditorRatioType.R1_1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);

        // Clears any earlier choice each time the view is built, so a selection from a previous
        // visit is not kept.
        DataSingletonHelper.getInstance().selectedFrame = null;

        // Injection must come before mPullRefreshGridView is used below.
        ButterKnife.inject(this, view);

        mContext = getActivity();
        // The host must be a SelectionFrameOnlineActivity, or this cast throws.
        activity = (SelectionFrameOnlineActivity) getActivity();
        mData = getArguments().getStringArrayList("EXTRA_DATA");
        editorRatioType = (ConstantsHelper.EnumConstants.EditorRatioType) getArguments().getSerializable("EXTRA_RATIO");

        mGridView = mPullRefreshGridView.getRefreshableView();

        // Positions passed to onItemClick index mData, the same list the adapter shows.
        mPullRefreshGridView.setOnItemClickListener(this);

        mAdapter = new FrameOnlineAdapter(mContext, mData, editorRatioType);
        mGridView.setAdapter(mAdapter);

        final AdView mAdView = (AdView) view.findViewById(R.id.adView);
        // The banner is made visible from these callbacks once an ad loads or opens.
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
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is stored before leaving, so the screen that comes back can read it from
        // the singleton.
        DataSingletonHelper.getInstance().selectedFrame =  mData.get(position);
        activity.onBackPressed();

        // isOpenFrameSelection is read after onBackPressed. When it is true, the editor opens with
        // EXTRA_FROM_FRAME set to true.
        if (activity.isOpenFrameSelection){
            Intent intentFrameSelection = new Intent(activity, PhotoEditorActivity.class);
            intentFrameSelection.putExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_FRAME, true);
            startActivity(intentFrameSelection);
        }
    }
}
