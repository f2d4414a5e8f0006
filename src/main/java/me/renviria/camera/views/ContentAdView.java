/*
 * Hosts a banner ad inside this linear layout. Every constructor calls the same setup, which
 * inflates the ad layout and keeps the ad hidden until an ad arrives. A listener then reveals it
 * with a slide-up animation, and setup starts a load request before adding the inflated layout as
 * the only child.
 */
package me.renviria.camera.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import me.renviria.camera.R;

public class ContentAdView extends LinearLayout {

    /**
     * The four-argument super constructor exists only from API 21, so this constructor is limited
     * to Lollipop and later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ContentAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUp();
    }

    public ContentAdView(Context context) {
        super(context);
        setUp();
    }

    public ContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public ContentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        // Any exception from inflating, lookup or loading is swallowed here, and the layout is
        // then left without the ad child.
        try {
            // Inflating with a null parent means layout_* attributes on the inflated root are not
            // applied until addView gives it parameters.
            final View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_content_ad, null);
            final AdView mAdView = (AdView) view.findViewById(R.id.adView);
            // Starts GONE so no blank banner space shows; if no ad ever loads, it stays hidden.
            mAdView.setVisibility(GONE);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(VISIBLE);
                    mAdView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));
                }

                @Override
                public void onAdOpened() {
                    mAdView.setVisibility(VISIBLE);
                    super.onAdOpened();
                }
            });
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // The load runs asynchronously, so onAdLoaded fires later, after addView has already
            // placed the layout.
            mAdView.loadAd(adRequest);
            addView(view);
        } catch (Exception e) {

        }
    }
}
