/*
 * A home screen fragment whose buttons launch photo tools through StupidHelper.openCommand, each
 * identified by a PhotoEditorCommandType. Most buttons show an interstitial ad first when one is
 * loaded. The photoEditorCommandType field links the two steps: a handler records its tool before
 * calling show(), and onAdClosed reads it back to open that tool and then requests the next ad. A
 * banner ad appears once it loads. A floating button slides a tools panel open and closed. Command
 * buttons inside the panel close it first and act after 500 ms. onCreateView must run before any
 * handler, since it binds the views and creates loadingDialog and mInterstitialAd.
 */
package me.renviria.camera.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import me.renviria.camera.BuildConfig;
import me.renviria.camera.R;
import me.renviria.camera.dialogs.LoadingDialog;
import me.renviria.camera.helpers.ApplicationHelper;
import me.renviria.camera.helpers.ConstantsHelper.EnumConstants;
import me.renviria.camera.helpers.FacebookHelper;
import me.renviria.camera.helpers.StupidHelper;

public class MainFragment extends Fragment {

    /**
     * Created in onCreateView and reloaded after every close. Handlers call show() only when
     * isLoaded() is true and otherwise open the tool directly.
     */
    private InterstitialAd mInterstitialAd;
    private LoadingDialog loadingDialog;
    private View view;

    /**
     * The tool most recently chosen. onAdClosed opens whatever value this holds when the ad
     * closes, so every handler assigns it before calling show().
     */
    private EnumConstants.PhotoEditorCommandType photoEditorCommandType;
    /**
     * These three fields are set by inject and cleared by reset. Handlers that use them assume the
     * view is bound.
     */
    @InjectView(R.id.rlAllToolsFunction)
    View rlAllToolsFunction;
    @InjectView(R.id.ivFloatAction)
    View ivFloatAction;
    @InjectView(R.id.vContainerAllTools)
    View vContainerAllTools;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding must come before the listeners below and before any click. The panel toggles
        // read these fields directly.
        ButterKnife.inject(this, view);
        // Click handlers call showAutoHide on this dialog before opening a tool or an ad.
        loadingDialog = new LoadingDialog(getActivity());

        //init photoEditorCommandType
        photoEditorCommandType = EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_EDITOR;

        //init adview
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Closing the ad reloads the next one before opening the tool. Because
        // requestNewInterstitial swallows its own exceptions, openCommand still runs if reloading
        // fails.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                StupidHelper.openCommand(getActivity(), photoEditorCommandType);
            }
        });
        // The first load starts here, so an ad may be ready by the time a button is pressed. Until
        // it loads, handlers fall through to openCommand.
        requestNewInterstitial();
        // The banner is only made visible in onAdLoaded, once it has content to show.
        final AdView mAdView = (AdView) view.findViewById(R.id.adView);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        // The banner uses a plain request with no extra targeting, the same kind the interstitial
        // uses.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return view;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume(), each time the fragment resumes.
        StupidHelper.loadMyAdIfNull();
        super.onResume();
    }

    /**
     * Any exception from building or loading the request is caught and ignored. Callers, including
     * onAdClosed, carry on after it.
     */
    private void requestNewInterstitial() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        } catch (Exception e) {

        }
    }

    /**
     * These three handlers skip the interstitial entirely and open their tool at once. They still
     * set the shared field.
     */
    @OnClick(R.id.llPhotoInPhoto)
    void onPhotoInPhoto() {
        //open
        loadingDialog.showAutoHide();
        photoEditorCommandType = EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_IN_PHOTO;
        StupidHelper.openCommand(getActivity(), photoEditorCommandType);
    }

    @OnClick(R.id.llTemplate)
    void onPhotoModifier() {
        //open
        loadingDialog.showAutoHide();
        photoEditorCommandType = EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_COLLAGE;
        StupidHelper.openCommand(getActivity(), photoEditorCommandType);
    }

    @OnClick(R.id.llScrapbook)
    void onScrapbook() {
        //open
        loadingDialog.showAutoHide();
        photoEditorCommandType = EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_SCRAPBOOK;
        StupidHelper.openCommand(getActivity(), photoEditorCommandType);
    }

    /**
     * The command buttons live inside the tools panel. hideAllFunctions starts the close animation
     * and hides the panel after 500 ms. The runnable uses the same 500 ms, so the tool or ad opens
     * once the panel is gone.
     */
    @OnClick(R.id.command_editor)
    void onCommandPhotoEditor() {
        hideAllFunctions();
        // The Handler is created on the click thread, so the runnable runs on that thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.showAutoHide();
                // The field is set inside the delayed runnable, after which show() hands off to
                // onAdClosed to open this tool.
                photoEditorCommandType = EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_EDITOR_PHOTO;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    StupidHelper.openCommand(getActivity(), photoEditorCommandType);
                }
            }
        }, 500);
    }

    /**
     * Same close, wait and open sequence as onCommandPhotoEditor, for picture in picture.
     */
    @OnClick(R.id.command_photo_ip)
    void onCommandPhotoIP() {
        hideAllFunctions();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.showAutoHide();
                photoEditorCommandType = EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_IN_PHOTO;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    StupidHelper.openCommand(getActivity(), photoEditorCommandType);
                }
            }
        }, 500);
    }

    /**
     * Same sequence as the other command buttons, for color splash.
     */
    @OnClick(R.id.command_splash)
    void onCommandPhotoSplash() {
        hideAllFunctions();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.showAutoHide();
                photoEditorCommandType = EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_COLOR_SPLASH;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    StupidHelper.openCommand(getActivity(), photoEditorCommandType);
                }
            }
        }, 500);
    }

    @OnClick(R.id.command_beauty)
    void onCommandPhotoBeauty() {
        hideAllFunctions();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.showAutoHide();
                photoEditorCommandType = EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_BEAUTY;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    StupidHelper.openCommand(getActivity(), photoEditorCommandType);
                }
            }
        }, 500);
    }

    @OnClick(R.id.command_frame)
    void onCommandPhotoFrame() {
        hideAllFunctions();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.showAutoHide();
                photoEditorCommandType = EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_FRAME;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    StupidHelper.openCommand(getActivity(), photoEditorCommandType);
                }
            }
        }, 500);
    }

    @OnClick(R.id.command_grid)
    void onCommandPhotoGrid() {
        hideAllFunctions();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.showAutoHide();
                photoEditorCommandType = EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_GRID;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    StupidHelper.openCommand(getActivity(), photoEditorCommandType);
                }
            }
        }, 500);
    }

    @OnClick(R.id.command_blender)
    void onCommandPhotoBlender() {
        hideAllFunctions();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.showAutoHide();
                photoEditorCommandType = EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_BLENDER;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    StupidHelper.openCommand(getActivity(), photoEditorCommandType);
                }
            }
        }, 500);
    }

    @OnClick(R.id.command_square)
    void onCommandPhotoSquare() {
        hideAllFunctions();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.showAutoHide();
                photoEditorCommandType = EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_SQUARE;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    StupidHelper.openCommand(getActivity(), photoEditorCommandType);
                }
            }
        }, 500);
    }

    /**
     * These rl* handlers are not in the panel, so they act at once with no hiding or delay.
     */
    @OnClick(R.id.rlPhotoEditor)
    public void onClickPhotoEditor() {
        loadingDialog.showAutoHide();
        photoEditorCommandType = EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_EDITOR_PHOTO;
        // Build flavor override: if the flavor name contains "photoGrid", the editor button opens
        // scrapbook instead. For example, with FLAVOR "photoGridFree", SCRAPBOOK is stored, and
        // that is what the ad's close or the direct open launches.
        if (BuildConfig.FLAVOR.contains("photoGrid")) {
            photoEditorCommandType = EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_SCRAPBOOK;
        }
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            StupidHelper.openCommand(getActivity(), photoEditorCommandType);
        }
    }

    /**
     * Same ad-or-open pattern as onClickPhotoEditor, with a fixed command type and no flavor
     * check.
     */
    @OnClick(R.id.rlPhotoBeauty)
    public void onClickPhotoBeauty() {
        loadingDialog.showAutoHide();
        photoEditorCommandType = EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_BEAUTY;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            StupidHelper.openCommand(getActivity(), photoEditorCommandType);
        }
    }

    @OnClick(R.id.rlPhotoFrame)
    public void onClickPhotoFrame() {
        loadingDialog.showAutoHide();
        photoEditorCommandType = EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_FRAME;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            StupidHelper.openCommand(getActivity(), photoEditorCommandType);
        }
    }

    @OnClick(R.id.rlPhotoGrid)
    public void onClickPhotoGrid() {
        loadingDialog.showAutoHide();
        photoEditorCommandType = EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_GRID;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            StupidHelper.openCommand(getActivity(), photoEditorCommandType);
        }
    }

    /**
     * The floating button and the panel itself both toggle the panel. Tapping the panel closes it
     * as well.
     */
    @OnClick(R.id.ivFloatAction)
    void onFloatButtonClick(View ivFloatAction) {
        makeAllToolsAction();
    }

    @OnClick(R.id.rlAllToolsFunction)
    void onOnToolsFunction(View rlAllToolsFunction) {
        makeAllToolsAction();
    }

    /**
     * Toggles the panel. When GONE, it shows the panel at once and plays the opening rotation and
     * slide. Otherwise it plays the closing animations and sets GONE after 500 ms, so the slide
     * can be seen. During those 500 ms the panel is still VISIBLE, so a second tap repeats the
     * closing branch.
     */
    private void makeAllToolsAction() {
        if (rlAllToolsFunction.getVisibility() == View.GONE) {
            rlAllToolsFunction.setVisibility(View.VISIBLE);
            ivFloatAction.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_0_45));
            vContainerAllTools.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.main_feature_bottom_top));
        } else {
            ivFloatAction.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_45_0));
            vContainerAllTools.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.main_feature_top_bottom));
            // The delayed hide is posted on the container view, so it runs through that view's
            // message queue.
            vContainerAllTools.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlAllToolsFunction.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    /**
     * Only the closing half of makeAllToolsAction. It does nothing unless the panel is VISIBLE, so
     * command buttons can call it unconditionally.
     */
    private void hideAllFunctions() {
        if (rlAllToolsFunction.getVisibility() == View.VISIBLE) {
            ivFloatAction.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_45_0));
            vContainerAllTools.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.main_feature_top_bottom));
            vContainerAllTools.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlAllToolsFunction.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    @OnClick(R.id.llPublisher)
    void onClickPublisher() {
        // The publisher name comes from string resources and is handed to
        // ApplicationHelper.openPub.
        ApplicationHelper.openPub(getActivity(), getResources().getString(R.string.publisher_name));
    }

    @OnClick(R.id.llFacebookPage)
    void onOpenFacebookPage() {
        // The page id comes from string resources and is passed to FacebookHelper to open the
        // page.
        FacebookHelper.openFacebookPageID(getActivity(), getResources().getString(R.string.fb_app_page_id));
    }
}
