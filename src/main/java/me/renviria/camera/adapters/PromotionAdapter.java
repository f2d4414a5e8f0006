/*
 * Pages promotion banners in a ViewPager, each page a view whose image Picasso loads from the
 * model's resourceBackground. Each page is tagged with its position; a tap reads the tag, shows
 * the shared loading dialog (which hides itself), and passes that promotion's promotionType to
 * StupidHelper.openCommand with the activity. The page view is its own key, so instantiateItem,
 * destroyItem and isViewFromObject all work on the same View object.
 */
package me.renviria.camera.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.renviria.camera.R;
import me.renviria.camera.dialogs.LoadingDialog;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.StupidHelper;
import me.renviria.camera.models.PromotionModel;

public class PromotionAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<PromotionModel> listPromotion;
    private LoadingDialog loadingDialog;
    /**
     * Starts as ACTION_EVENT_PHOTO_EDITOR and is overwritten with the tapped promotion's type on
     * each click.
     */
    private ConstantsHelper.EnumConstants.PhotoEditorCommandType photoEditorCommandType;

    public PromotionAdapter(Activity activity, ArrayList<PromotionModel> listPromotion) {
        this.activity = activity;
        this.listPromotion = listPromotion;
        // One dialog instance is shared by every page.
        this.loadingDialog = new LoadingDialog(activity);
        photoEditorCommandType = ConstantsHelper.EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_EDITOR;
    }

    @Override
    public int getCount() {
        return listPromotion.size();
    }

    @Override
    public View instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.view_promotion, collection, false);
        // The position tag is how the shared click listener knows which promotion was tapped.
        view.setTag(position);
        view.setOnClickListener(onViewClickListener);
        PromotionModel currentPromotion = listPromotion.get(position);

        ImageView ivPromotionPicture = (ImageView) view.findViewById(R.id.ivPromotionPicture);
        Picasso.with(activity).load(currentPromotion.resourceBackground).into(ivPromotionPicture);
        // The pager expects instantiateItem to add the page itself; the returned view is the key
        // that isViewFromObject compares by identity and destroyItem removes.
        collection.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    //CLICK EVENT
    //------------------------------------------------------------------------------------------------------------------
    private View.OnClickListener onViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                //Get the Position of ads from View Tag
                int position = Integer.parseInt(v.getTag().toString());
                // Setup Event, when click page in Ads will perform something
                handlePageEvent(position);
            } catch (Exception e) {

            }
        }
    };

    //LOGIC METHOD
    //------------------------------------------------------------------------------------------------------------------
    private void handlePageEvent(int page) {
        PromotionModel selectedPromotion = listPromotion.get(page);
        // The dialog is shown before the command opens.
        loadingDialog.showAutoHide();
        photoEditorCommandType = selectedPromotion.promotionType;
        StupidHelper.openCommand(activity, photoEditorCommandType);
    }

}
