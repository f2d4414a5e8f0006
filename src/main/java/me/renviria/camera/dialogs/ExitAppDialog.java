/*
 * Builds an exit dialog and decides in the constructor what to show, keeping state in preferences.
 * For the first two constructions the counter is raised and suggested apps from the shared ad
 * model are shown in a pager. Later, a rating prompt is shown until the user rates, and after that
 * the suggested apps are shown again. If there are no suggested apps, the activity finishes at
 * once without the dialog. Exit finishes the activity; Cancel only closes the dialog.
 */
package me.renviria.camera.dialogs;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jfeinstein.jazzyviewpager.CirclePageIndicatorHelper;
import com.jfeinstein.jazzyviewpager.PageIndicatorHelper;

import me.renviria.camera.R;
import me.renviria.camera.adapters.SuggestedAppAdapter;
import me.renviria.camera.helpers.ApplicationHelper;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.PreferenceHelper;

public class ExitAppDialog {
    public MaterialDialog dialog;

    private Activity mActivity;
    private ViewPager mViewPager;
    private View rlReviewApp;
    private SuggestedAppAdapter suggestedAppAdapter;
    private PageIndicatorHelper mIndicator;

    public ExitAppDialog(final Activity activity) {
        mActivity = activity;
        dialog = new MaterialDialog.Builder(activity)
                .customView(R.layout.dialog_exit_app, false)
                .positiveText(R.string.dialog_exit)
                .negativeText(R.string.dialog_cancel)
                .positiveColorRes(R.color.colorPrimary)
                .neutralColorRes(R.color.colorPrimary)
                .negativeColorRes(R.color.colorPrimary)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        activity.finish();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }
                }).build();

        View view = dialog.getCustomView();
        rlReviewApp = view.findViewById(R.id.rlReviewApp);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mIndicator = (CirclePageIndicatorHelper)view.findViewById(R.id.indicator);

        // The review panel starts hidden; only the rating branch reveals it.
        rlReviewApp.setVisibility(View.GONE);

        // A stored 0 becomes 1 and then 2 across two openings, each showing suggestions. From 2 on
        // the counter is no longer raised, and the rating branch runs every time.
        int nCountAppTime = PreferenceHelper.getInt(mActivity, "open_exit_app_rating", 0);
        if(nCountAppTime < 2)
        {
            PreferenceHelper.saveInt(mActivity, "open_exit_app_rating", ++nCountAppTime);
            showCustomAd();
        }
        else {
            boolean rated = PreferenceHelper.getBoolean(mActivity, "rated_app", false);

            if (!rated) {
                mViewPager.setVisibility(View.GONE);
                rlReviewApp.setVisibility(View.VISIBLE);

                // The page indicator is hidden along with the pager so only the review panel
                // shows.
                view.findViewById(R.id.indicator).setVisibility(View.GONE);

                TextView tvHelpRateAppTip = (TextView) view.findViewById(R.id.tvHelpRateAppTip);
                tvHelpRateAppTip.setText(mActivity.getString(R.string.app_name) + "!");

                RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // Any rating change counts as rated, so the prompt never returns, even
                        // after a low rating.
                        PreferenceHelper.saveBoolean(mActivity, "rated_app", true);
                        // A rating of 4 opens this app's Play listing and finishes the activity; a
                        // rating of 3 or less leaves the dialog open.
                        if (rating > 3) {
                            Toast.makeText(mActivity, "Thanks you! Help us review in Google Play^^", Toast.LENGTH_LONG).show();
                            ApplicationHelper.openPlay(mActivity, mActivity.getPackageName());
                            mActivity.finish();
                        }
                    }
                });

                dialog.show();
            }
            else
            {
                showCustomAd();
            }
        }
    }
    private void showCustomAd()
    {
        // With no model or an empty list, the activity finishes without showing any dialog.
        if(DataSingletonHelper.getInstance().myAdModel != null && DataSingletonHelper.getInstance().myAdModel.listApps.size() > 0)
        {
            suggestedAppAdapter = new SuggestedAppAdapter(mActivity, DataSingletonHelper.getInstance().myAdModel.listApps);
            mViewPager.setAdapter(suggestedAppAdapter);
            mIndicator.setViewPager(mViewPager);

            dialog.show();
        }
        else
        {
            mActivity.finish();
        }
    }
}
