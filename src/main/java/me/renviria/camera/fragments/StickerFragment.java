/*
 * Shows a grid of sticker strings, and when one is tapped stores it in the shared
 * DataSingletonHelper and leaves through the back action, so the earlier screen reads the choice
 * from the singleton. The list travels in the arguments bundle under "EXTRA_DATA". onCreateView
 * reads it back, builds a StickerAdapter over it and clears any frame selection. It also requests
 * a banner ad and makes the ad view visible once the ad loads or opens.
 */
package me.renviria.camera.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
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
import me.renviria.camera.adapters.StickerAdapter;
import me.renviria.camera.helpers.DataSingletonHelper;

/**
 * The sticker list is supplied through the constructor, which keeps it in the arguments, so
 * a fragment the framework re-creates reads the same list.
 */
@SuppressLint("ValidFragment")
public class StickerFragment extends Fragment implements AdapterView.OnItemClickListener {

    private Activity mContext;
    private ArrayList<String> mData;
    private StickerAdapter mAdapter;

    @InjectView(R.id.pull_refresh_grid)
    PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;

    /**
     * Used when the framework re-creates the fragment; the arguments bundle is restored then, so
     * the list is still found.
     */
    public StickerFragment() {
    }

    @SuppressLint("ValidFragment")
    public StickerFragment(ArrayList<String> data) {
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("EXTRA_DATA", data);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        // Clears any frame held in the singleton each time this view is built, so only a sticker
        // choice comes back from this screen.
        DataSingletonHelper.getInstance().selectedFrame = null;

        ButterKnife.inject(this, view);

        mContext = getActivity();
        // The fragment must have been given arguments with this key; with no arguments,
        // getArguments() is null here.
        mData = getArguments().getStringArrayList("EXTRA_DATA");

        mGridView = mPullRefreshGridView.getRefreshableView();
        // Clicks are delivered to onItemClick with positions into the grid, whose adapter is built
        // from mData below.
        mPullRefreshGridView.setOnItemClickListener(this);

        mAdapter = new StickerAdapter(mContext, mData);
        mGridView.setAdapter(mAdapter);

        // Look up the AdView as a resource and load a request.
        final AdView mAdView = (AdView) view.findViewById(R.id.adView);
        // Both callbacks only make the ad view visible; neither hides it.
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
        // position indexes mData directly because the adapter shows the same list in the same
        // order.
        DataSingletonHelper.getInstance().selectedSticker = mData.get(position);
        // Closes this screen; the caller is expected to read selectedSticker from the singleton
        // afterwards.
        getActivity().onBackPressed();
    }
}
