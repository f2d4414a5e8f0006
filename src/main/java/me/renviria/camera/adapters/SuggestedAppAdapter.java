/*
 * Builds one ViewPager page per suggested app. Each page is inflated from view_suggested_app,
 * filled with the app's name, publisher and description, and has its icon and promotion picture
 * loaded by Picasso. Taps on the page and its views go to ApplicationHelper, which opens the store
 * entry when a package name is present and the promotion link otherwise. The inflated page view is
 * itself the pager's key object, and isViewFromObject and destroyItem depend on that.
 */
package me.renviria.camera.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import me.renviria.camera.R;
import me.renviria.camera.helpers.ApplicationHelper;
import me.renviria.camera.models.SuggestedAppModel;

public class SuggestedAppAdapter extends PagerAdapter {
    /**
     * Pages are indexed straight into this list, so getCount and instantiateItem must see the same
     * list contents.
     */
    List<SuggestedAppModel> listApp;
    Activity activity;


    /**
     * ham khoi tao adapter
     *
     * @param mActivity activity tao adapter
     * @param alistApp  danh sach SuggestedApp
     */
    public SuggestedAppAdapter(Activity mActivity, List<SuggestedAppModel> alistApp) {
        this.activity = mActivity;
        this.listApp = alistApp;
    }

    /**
     * ham dem so luong item trong adapter
     *
     * @return so luong item
     */
    @Override
    public int getCount() {
        // The list must not be null, because size() is called on it directly.
        return listApp.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity test works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public View instantiateItem(final ViewGroup container, final int position) {// ham khoi tao item trong adapter
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.view_suggested_app, container, false);
        ImageView iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        ImageView ivPromotionPicture = (ImageView) itemView.findViewById(R.id.ivPromotionPicture);
        TextView tvAppName = (TextView) itemView.findViewById(R.id.tvAppName);
        TextView tvPubName = (TextView) itemView.findViewById(R.id.tvPubName);
        TextView tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
        Button btInstall = (Button) itemView.findViewById(R.id.btInstall);

        itemView.setClickable(true);

        tvAppName.setText(listApp.get(position).appName);
        tvPubName.setText(listApp.get(position).pubName);
        tvDescription.setText(listApp.get(position).description);

        Picasso.with(activity).load(listApp.get(position).icon).into(iv_icon);
        Picasso.with(activity).load(listApp.get(position).promotionPhoto).into(ivPromotionPicture);

        // The listener reads the list again at click time through the captured position. For
        // example, packageName "" or null leads to openUrl with promotionLink.
        View.OnClickListener onClickAppListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listApp.get(position).packageName != null && listApp.get(position).packageName.length() > 0)
                    ApplicationHelper.openPlay(activity, listApp.get(position).packageName);
                else
                    ApplicationHelper.openUrl(activity, listApp.get(position).promotionLink);
            }
        };

        itemView.setOnClickListener(onClickAppListener);
        tvAppName.setOnClickListener(onClickAppListener);
        tvPubName.setOnClickListener(onClickAppListener);
        tvDescription.setOnClickListener(onClickAppListener);
        btInstall.setOnClickListener(onClickAppListener);

        // A view holds only one click listener, so for apps with a package name this replaces the
        // shared listener on tvPubName. A publisher tap then opens the publisher through openPub
        // instead of the app.
        if (listApp.get(position).packageName != null && listApp.get(position).packageName.length() > 0)
            tvPubName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApplicationHelper.openPub(activity, listApp.get(position).pubName);
                }
            });

        // Add the item view to the ViewPager
        container.addView(itemView);

        // The returned view is the key that the pager later passes back to isViewFromObject and
        // destroyItem.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, which is why the key object can be
        // cast to View.
        container.removeView((View) object);
    }
}
