/*
 * Builds a collage frame for the camera screen. The constructor inflates a container layout, picks
 * one arrangement of ItemGridView cells from a cell count and a variant code, and adds that
 * arrangement to the grid region. Tiled arrangements are nested weighted LinearLayouts put
 * together from small builders; each builder creates cells, pads them by borderSize only on chosen
 * sides, and records them in itemViews. The photo-frame arrangement instead places fixed-size
 * cells at anchored positions in a RelativeLayout. The public setters walk itemViews to change
 * border color, border size or the add control, and a background image can be loaded behind the
 * cells with Picasso.
 */
package me.renviria.camera.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.renviria.camera.R;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.UIHelper;
import me.renviria.camera.views.grid.ItemGridView;

/**
 * A plain holder object rather than a View subclass; the built hierarchy is reached through the
 * public view field.
 */
public class GridView {

    /**
     * Values handed to cells by the two- and three-cell builders. They start at 1 and only
     * create2Views(int) changes them, raising ratio1 or ratio2 to 2 for the rest of this
     * instance's life. create3Views(int) with a type below 2 also reads them.
     */
    int ratio1 = 1;
    int ratio2 = 1;
    int ratio3 = 1;
    /**
     * Root of the inflated layout, sized MATCH_PARENT in the constructor; both the background
     * image and the grid region are looked up inside it.
     */
    public View view;
    /**
     * Receives the single arrangement that the constructor's switch builds.
     */
    private RelativeLayout viewGroup;
    private Context context;
    /**
     * Border thickness in pixels. Each builder reads this field at call time when it pads a cell,
     * so a new value affects only cells built afterwards.
     */
    private int borderSize;
    /**
     * Kept as given; the constructor paints it onto the cells through setBorderColor.
     */
    private int borderColor;
    /**
     * Every cell of the arrangement in creation order, registered by each builder as it creates
     * the cell; the setters below act only on cells in this list.
     */
    public List<ItemGridView> itemViews;
    /**
     * Image behind the grid, filled by setBackgroundImage.
     */
    public ImageView ivBackground;

    public boolean isNiceGrid = false;

    /**
     * Always returns false, so it never consumes an event and leaves the touch to the view's other
     * handling; the masked action does not change the result.
     */
    View.OnTouchListener onViewTouchMove = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            return false;
        }
    };

    /**
     * Builds the whole frame at once. numberOfView selects the cell count, 1 to 9 or -1 for the
     * free-placed photo frame, and columnOrRow selects the variant for that count; borderSize is
     * in dp. Any other count falls back to a single cell. A variant that a builder does not
     * recognize can leave the region with no cells at all.
     */
    public GridView(final Activity context,int numberOfView,int columnOrRow ,int borderSize ,int borderColor) {
        // The layout is inflated with a null parent, so its root params from XML are not applied.
        // That is why MATCH_PARENT is set explicitly on the next lines.
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_gird1, null);
        ivBackground = (ImageView) view.findViewById(R.id.ivBackground);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        viewGroup = (RelativeLayout) view.findViewById(R.id.rlGirdRegion);
        this.context = context;
        this.borderColor = borderColor;
        // Converted by UIHelper.getPxFromDp before any builder runs, because the builders use this
        // field directly as padding.
        this.borderSize =UIHelper.getPxFromDp(context,borderSize);
        // Must exist before the switch below, since every builder appends its cells to it as it
        // creates them.
        this.itemViews = new ArrayList<>();

        // Each case adds one root layout to the region, and columnOrRow is passed on as that
        // builder's variant code.
        switch (numberOfView){
            case 1:viewGroup.addView(create1View(columnOrRow));break;
            case 2:viewGroup.addView(create2Views(columnOrRow));break;
            case 3:viewGroup.addView(create3Views(columnOrRow));break;
            case 4:viewGroup.addView(create4Views(columnOrRow));break;
            case 5:viewGroup.addView(create5Views(columnOrRow)); break;
            case 6:viewGroup.addView(create6Views(columnOrRow)); break;
            case 7:viewGroup.addView(create7Views(columnOrRow)); break;
            case 8:viewGroup.addView(create8Views(columnOrRow)); break;
            case 9:viewGroup.addView(create9Views(columnOrRow)); break;
            // For -1, columnOrRow is read as a frame code rather than a tiling variant.
            case -1:viewGroup.addView(createPhotoGridView(columnOrRow));break;
            // Unknown counts, including 0, get one cell bordered on all sides; create1View ignores
            // its argument.
            default:viewGroup.addView(create1View(columnOrRow));break;
        }
        // Runs last so it reaches every cell the switch created; called before the switch it would
        // find itemViews empty.
        setBorderColor(borderColor);
   }

    /**
     * Hides each cell's add control. Any exception ends the loop and is swallowed, so cells after
     * the failing one keep their control visible and the caller is not told.
     */
    public void setHideAddButton(){
        try {
            for (int i = 0; i < itemViews.size(); i++) {
                itemViews.get(i).addGridView.setVisibility(View.GONE);
            }
        }catch (Exception ex){

        }
    }
    /**
     * Sets the weight on the layout's existing params in place and returns the same layout, so a
     * builder call can be wrapped inline. The params must already be LinearLayout.LayoutParams or
     * the cast throws; every builder whose result is passed here sets such params. The weight
     * takes effect once the layout is added to a LinearLayout parent.
     */
    private LinearLayout createView(LinearLayout linearLayout,int w){
        LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        l.weight = w;
        return linearLayout;
    }



    /**
     * Stacks number single cells top to bottom at weight 1 each, so they share the height equally.
     * Each cell's bottom padding forms the line to the next cell. Only the first cell can take a
     * top border (flag t), and only later cells use flag b for their bottom. Example with all
     * flags 1 and number 3, sides given as left, top, right, bottom with B for borderSize:
     * (B,B,B,B), (B,0,B,B), (B,0,B,B).
     */
    private LinearLayout createViewsVERTICAL(int l,int t,int r,int b,int number){
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The first cell's bottom is always bordered, even when number is 1 and b is 0. The
        // ternaries pass borderSize or 0, which create1View again reads only as zero or nonzero.
        linearLayout.addView(create1View((l==0?0:borderSize),(t==0?0:borderSize),(r==0?0:borderSize),borderSize,1));
        // A number of 0 or 1 skips the loop and leaves only the cell added above.
        for(int i=1;i<number;i++) {
            linearLayout.addView(create1View((l == 0 ? 0 : borderSize), 0, (r == 0 ? 0 : borderSize), (b==0?0:borderSize),1));
        }
        return linearLayout;
    }
    /**
     * Horizontal counterpart of createViewsVERTICAL. Cells sit side by side at equal weight, and
     * each cell's right padding separates it from the next. The first cell always has a right
     * border, and later cells have no left border. Example with flags (1,0,1,1) and number 3:
     * (B,0,B,B), (0,0,B,B), (0,0,B,B).
     */
    private LinearLayout createViewsHORIZONTAL(int l,int t,int r,int b,int number){
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        linearLayout.addView(create1View((l==0?0:borderSize),(t==0?0:borderSize),borderSize,(b==0?0:borderSize),1));
        for(int i=1;i<number;i++) {
            linearLayout.addView(create1View(0, (t==0?0:borderSize), (r==0?0:borderSize), (b==0?0:borderSize), 1));
        }
        return linearLayout;
    }

    /**
     * Frame layout for numberOfView -1. Cells are sized from the stored photo-frame dimensions and
     * anchored in a RelativeLayout by getItemView's position codes instead of being split by
     * weights. Children added later draw over earlier ones, so the add order decides which cell
     * sits on top where cells overlap.
     */
    private RelativeLayout createPhotoGridView(int frame){
        // Width and height are the base for every cell size and margin below. The Activity casts
        // hold because the constructor stores its Activity argument as context.
        int width = DataSingletonHelper.getInstance().getPhotoFrameWidth((Activity)context);
        int height = DataSingletonHelper.getInstance().getPhotoFrameHeight((Activity)context);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ItemGridView view1,view2,view3,view4,view5,view12,view13;
        // Each case picks position codes from getItemView's map: codes 0 to 8 give cells one third
        // tall, and 9 to 17 give cells half tall.
        switch (frame){
            // A diagonal of half-height cells: top-left (9), center (16), bottom-right (14).
            case 0:
                view1 = getItemView(9,width,height);
                view2 = getItemView(16, width, height);
                view3 = getItemView(14, width, height);
                addViewManual(relativeLayout,view1);
                addViewManual(relativeLayout,view2);
                addViewManual(relativeLayout,view3);
                break;
            // The opposite diagonal: bottom-left (11), center (16), top-right (12).
            case 1:
                view1 = getItemView(11,width,height);
                view2 = getItemView(16, width, height);
                view3 = getItemView(12, width, height);
                addViewManual(relativeLayout,view1);
                addViewManual(relativeLayout, view2);
                addViewManual(relativeLayout, view3);
                break;

            // Small cells at the top-left (0) and bottom-left (2) beside a half-height cell
            // centered on the right edge (13).
            case 2:
                view1 = getItemView(0,width,height);
                view2 = getItemView(2, width, height);
                view3 = getItemView(13, width, height);
                addViewManual(relativeLayout,view1);
                addViewManual(relativeLayout, view2);
                addViewManual(relativeLayout, view3);
                break;
            // Mirror of frame 2: small cells at the top-right (3) and bottom-right (5), with a
            // half-height cell centered on the left edge (10).
            case 3:
                view1 = getItemView(3,width,height);
                view2 = getItemView(5, width, height);
                view3 = getItemView(10, width, height);
                addViewManual(relativeLayout,view1);
                addViewManual(relativeLayout, view2);
                addViewManual(relativeLayout, view3);
                break;
            // The four corners, each tilted 15 degrees. Opposite corners share a direction:
            // top-left and bottom-right turn -15, top-right and bottom-left +15.
            case 4:
                view1 = getItemView(0,width,height);
                view2 = getItemView(3, width, height);
                view3 = getItemView(2, width, height);
                view4 = getItemView(5, width, height);
                view1.setRotation(-15);
                view2.setRotation(+15);
                view3.setRotation(15);
                view4.setRotation(-15);

                addViewManual(relativeLayout,view1);
                addViewManual(relativeLayout, view2);
                addViewManual(relativeLayout, view3);
                addViewManual(relativeLayout, view4);

                break;
            // Four corners plus a centered cell (7). The center cell is added last, so it draws
            // over any corner it overlaps.
            case 5:
                view1 = getItemView(0,width,height);
                view2 = getItemView(3, width, height);
                view3 = getItemView(7, width, height);
                view4 = getItemView(2, width, height);
                view5 = getItemView(5, width, height);
                addViewManual(relativeLayout,view1);
                addViewManual(relativeLayout, view2);
                addViewManual(relativeLayout, view4);
                addViewManual(relativeLayout, view5);
                addViewManual(relativeLayout, view3);

                break;
            // Corners tilted as in frame 4 around an upright center cell. The center is added
            // third, so the two bottom corners draw over it.
            case 6:
                view1 = getItemView(0,width,height);
                view2 = getItemView(3, width, height);
                view3 = getItemView(7, width, height);
                view4 = getItemView(2, width, height);
                view5 = getItemView(5, width, height);
                view1.setRotation(-15);
                view2.setRotation(+15);
                view4.setRotation(15);
                view5.setRotation(-15);

                addViewManual(relativeLayout,view1);
                addViewManual(relativeLayout, view2);
                addViewManual(relativeLayout, view3);
                addViewManual(relativeLayout, view4);
                addViewManual(relativeLayout, view5);

                break;
            // Top-left and bottom-left cells tilted in opposite directions, plus an upright cell
            // centered on the right edge (4).
            case 7:
                view1 = getItemView(0,width,height);
                view4 = getItemView(2, width, height);
                view5 = getItemView(4, width, height);
                view1.setRotation(-15);
                view4.setRotation(+15);

                addViewManual(relativeLayout,view1);
                addViewManual(relativeLayout, view4);
                addViewManual(relativeLayout, view5);

                break;
            // Upright cells at the top-right (3), left-center (1) and bottom-right (5).
            case 8:
                view1 = getItemView(3,width,height);
                view2 = getItemView(1, width, height);
                view3 = getItemView(5, width, height);
                addViewManual(relativeLayout,view1);
                addViewManual(relativeLayout, view2);
                addViewManual(relativeLayout, view3);
                break;
            // Top-left and top-right cells tilted apart, with an upright center cell added last so
            // it draws on top.
            case 9:
                view1 = getItemView(0,width,height);
                view2 = getItemView(3, width, height);
                view3 = getItemView(7, width, height);
                view1.setRotation(-15);
                view2.setRotation(+15);
                addViewManual(relativeLayout,view1);
                addViewManual(relativeLayout, view2);
                addViewManual(relativeLayout, view3);
                break;
            // The left-center cell tilts +15 and the right-center cell -15. view2 is added first,
            // so view1 draws over it where they meet.
            case 10:
                view1 = getItemView(1,width,height);
                view2 = getItemView(4, width, height);
                view1.setRotation(+15);
                view2.setRotation(-15);
                addViewManual(relativeLayout,view2);
                addViewManual(relativeLayout, view1);
                break;

            // Top-left, left-center, right-center and bottom-right cells with padding 0, so they
            // get no margin from the frame edges.
            case 11:
                view1 = getItemView(0, width, height,0);
                view2 = getItemView(1, width, height,0);
                view12 = getItemView(4, width, height,0);
                view13 = getItemView(5, width, height,0);
                addViewManual(relativeLayout, view1);
                addViewManual(relativeLayout,view2);
                addViewManual(relativeLayout, view12);
                addViewManual(relativeLayout, view13);
                break;

            // Frames 12 to 15 add no cells, so itemViews stays empty and the setters have nothing
            // to act on.
            case 12:

                break;

            case 13:

                break;

            case 14:

                break;

            case 15:

                break;

            // Any other frame code gets three small cells: top-left, right-center and bottom-left.
            default:
                addViewManual(relativeLayout,getItemView(0, width, height));
                addViewManual(relativeLayout, getItemView(4, width, height));
                addViewManual(relativeLayout, getItemView(2, width, height));
                break;
        }

        return relativeLayout;
    }

    /**
     * Registers the cell before adding it, so setBorderColor, setBorderSize and setHideAddButton
     * reach it just like the tiled cells.
     */
    private void addViewManual(RelativeLayout relativeLayout,ItemGridView view){
        itemViews.add(view);
        relativeLayout.addView(view);
    }

    /**
     * Creates one photo-frame cell and anchors it with RelativeLayout rules. Codes 0 to 8 give a
     * cell of width/3 by height/3 at nine anchors: 0 top-left, 1 left-center, 2 bottom-left, 3
     * top-right, 4 right-center, 5 bottom-right, 6 top-center, 7 center, 8 bottom-center. Codes 9
     * to 17 repeat the same anchors in the same order at half the height. Any other code gives a
     * width/3 by height/4 cell.
     */
    private ItemGridView getItemView(int gravity ,int width,int height,int padding){
        ItemGridView view = null;
        // -1 means a margin of one twentieth of the width on every side. Example: width 1080 gives
        // 54 px, so a code 0 cell, 360 px wide, starts 54 px in from the left and top edges.
        if(padding==-1)
            padding = width/20;
        RelativeLayout.LayoutParams lParams;
        // Sizes use integer division and truncate: a width of 1000 gives cells 333 px wide.
        switch (gravity){
            case 0:
                view= new ItemGridView(context, width / 3, height / 3, -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                // The params are rebuilt from the cell's current layout params so its width and
                // height carry over, then the margins and anchor rules are added. Setting them
                // back on the cell is what applies them.
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.setMargins(padding, padding, padding, padding);
                view.setLayoutParams(lParams);
                break;

            case 1:
                view= new ItemGridView(context, width/3, height/3, -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.setMargins(padding, padding, padding, padding);
                lParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE );
                view.setLayoutParams(lParams);
                break;

            case 2:
                view= new ItemGridView(context, width/3, height/3, -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.setMargins(padding, padding, padding, padding);
                lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE );
                view.setLayoutParams(lParams);
                break;

            case 3:
                view= new ItemGridView(context, width / 3, height / 3, -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lParams.setMargins(padding, padding, padding, padding);
                view.setLayoutParams(lParams);
                break;

            case 4:
                view= new ItemGridView(context, width/3, height/3, -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.setMargins(padding, padding, padding, padding);
                lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE );
                view.setLayoutParams(lParams);
                break;

            case 5:
                view= new ItemGridView(context, width/3, height/3, -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.setMargins(padding, padding, padding, padding);
                lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                view.setLayoutParams(lParams);
                break;

            case 6:
                view= new ItemGridView(context, width/3, height/3, -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                lParams.setMargins(padding, padding, padding, padding);
                view.setLayoutParams(lParams);
                break;

            case 7:
                view= new ItemGridView(context, width/3, height/3, -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.setMargins(padding, padding, padding, padding);
                lParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                lParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE );
                view.setLayoutParams(lParams);
                break;

            case 8:
                view= new ItemGridView(context, width/3, height/3, -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.setMargins(padding, padding, padding, padding);
                lParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                view.setLayoutParams(lParams);
                break;

            case 9:
                // From here the codes repeat the nine anchors at height / 2; a height of 1920
                // gives cells 960 px tall.
                view= new ItemGridView(context, width / 3, (height / 2), -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.setMargins(padding, padding, padding, padding);
                view.setLayoutParams(lParams);
                break;

            case 10:
                view= new ItemGridView(context, width / 3, height / 2, -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.setMargins(padding, padding, padding, padding);
                lParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                view.setLayoutParams(lParams);
                break;

            case 11:
                view= new ItemGridView(context, width / 3, height / 2, -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.setMargins(padding, padding, padding, padding);
                lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                view.setLayoutParams(lParams);
                break;

            case 12:
                view= new ItemGridView(context, width / 3, height / 2, -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lParams.setMargins(padding, padding, padding, padding);
                view.setLayoutParams(lParams);
                break;

            case 13:
                view= new ItemGridView(context, width / 3, height / 2, -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.setMargins(padding, padding, padding, padding);
                lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                view.setLayoutParams(lParams);
                break;

            case 14:
                view= new ItemGridView(context, width / 3, height / 2, -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.setMargins(padding, padding, padding, padding);
                lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                view.setLayoutParams(lParams);
                break;

            case 15:
                view= new ItemGridView(context, width / 3, height / 2, -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                lParams.setMargins(padding, padding, padding, padding);
                view.setLayoutParams(lParams);
                break;

            case 16:
                view= new ItemGridView(context, width / 3, height / 2, -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.setMargins(padding, padding, padding, padding);
                lParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                lParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                view.setLayoutParams(lParams);
                break;

            case 17:
                view= new ItemGridView(context, width / 3, height / 2, -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.setMargins(padding, padding, padding, padding);
                lParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                view.setLayoutParams(lParams);
                break;


            // Ignores the padding argument and uses fixed pixel margins, 50 left and 100 top, with
            // no anchor rule, so the cell sits near the top-left corner.
            default:
                view= new ItemGridView(context, width/3, height/4, -1);
                view.setPadding(borderSize, borderSize, borderSize, borderSize);
                lParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                lParams.setMargins(50, 100, 0, 0);
                view.setLayoutParams(lParams);
                break;
        }
        return view;
    }
    /**
     * Shorthand that asks for the default width/20 margin.
     */
    private ItemGridView getItemView(int gravity ,int width,int height){
        return getItemView(gravity, width, height, -1);
    }

    /**
     * Ignores type and returns a cell bordered on all four sides; callers pass 0 or a variant code
     * only to select this overload.
     */
    private LinearLayout create1View(int type){
       return create1View(1,1,1,1);
    }

    /**
     * Creates one cell that fills a fresh MATCH_PARENT LinearLayout wrapper, and registers the
     * cell in itemViews. Each argument is a flag: 0 leaves that side without padding, and any
     * other value pads it by borderSize. Wrapping the cell gives callers LinearLayout.LayoutParams
     * on which to set a weight.
     */
    private LinearLayout create1View(int l,int t,int r,int b){
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ItemGridView itemView = new ItemGridView(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, -1);
        itemView.setPadding((l==0?0:borderSize), (t==0?0:borderSize), (r==0?0:borderSize), (b==0?0:borderSize));

        itemViews.add(itemView);
        linearLayout.addView(itemView);

        return linearLayout;
    }
    /**
     * Same cell, with the wrapper's weight set to w. Every caller here passes 1, giving equal
     * shares with its siblings.
     */
    private LinearLayout create1View(int l,int t,int r,int b,int w){
        LinearLayout linearLayout = create1View(l,t,r,b);
        LinearLayout.LayoutParams l1 = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        l1.weight = w;
        return linearLayout;
    }


    // 2 Views
    private LinearLayout create2Views(int type){
        // Variant 4 builds two cells inside the view_grid2 layout, one in llRoot and one in
        // llChild, each bordered on all sides. Other variants use the weighted builder: 0 stacks
        // the cells, 1 puts them side by side with equal ratios, 2 stacks them with ratio1 set to
        // 2, and 3 or any value above 4 stacks them with ratio2 set to 2. A negative type passes
        // through unchanged and gives side-by-side cells.
        LinearLayout linearLayout;
        if(type==4){
            linearLayout = new LinearLayout(context);
            // This wrapper gets plain ViewGroup params; it is returned only to the constructor,
            // which adds it to the region without a weight.
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));


            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.view_grid2, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

            LinearLayout llRoot = (LinearLayout) view.findViewById(R.id.llRoot);
            LinearLayout llChild = (LinearLayout) view.findViewById(R.id.llChild);

            // Each slot gets one fully bordered cell; how llRoot and llChild are arranged comes
            // from view_grid2.
            llRoot.addView(create1View(0));
            llChild.addView(create1View(0));

            linearLayout.addView(view);
        }
        else {
            int vertical = type;
            if(type==2) {
                vertical = 0;
                // Written to the field, not a local, so the changed ratio stays for the rest of
                // this instance.
                ratio1 = 2;
            }else if(type > 2){
                vertical = 0;
                ratio2 = 2;
            }
            linearLayout = create2Views(vertical,ratio1,ratio2);
        }
        return linearLayout;
    }

    /**
     * With vertical 0 the two cells are stacked, each with zero height and full width; any other
     * value places them side by side with zero width and full height. The ratios go to
     * ItemGridView together with that zero extent. The second cell drops the padding on the side
     * it shares with the first, so the first cell's border alone forms the divider.
     */
    private LinearLayout create2Views(int vertical,int ratio1,int ratio2) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ItemGridView itemView = new ItemGridView(context, (vertical == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : 0), (vertical == 0 ? 0 : ViewGroup.LayoutParams.MATCH_PARENT), ratio1);
        itemViews.add(itemView);
        ItemGridView itemView2 = new ItemGridView(context, (vertical == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : 0), (vertical != 0 ? ViewGroup.LayoutParams.MATCH_PARENT : 0), ratio2);
        itemViews.add(itemView2);

        itemView.setPadding(borderSize, borderSize, borderSize, borderSize);
        itemView2.setPadding((vertical == 0 ? borderSize : 0), (vertical == 0 ? 0 : borderSize), borderSize, borderSize);

        linearLayout.setOrientation(vertical==0? LinearLayout.VERTICAL:LinearLayout.HORIZONTAL);
        linearLayout.addView(itemView);
        linearLayout.addView(itemView2);
        return linearLayout;
    }


    /**
     * Two side-by-side cells created alike with zero width, full height and 1. The first always
     * pads its right side and the second never pads its left, so the divider is one border thick.
     * l, t, r and b are flags as in create1View.
     */
    private LinearLayout create2Views(int l,int t,int r,int b){
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        ItemGridView itemView = new ItemGridView(context, 0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        ItemGridView itemView2 = new ItemGridView(context, 0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        itemViews.add(itemView);
        itemViews.add(itemView2);

        itemView.setPadding((l==0?0:borderSize), (t==0?0:borderSize), borderSize, (b==0?0:borderSize));
        itemView2.setPadding(0, (t==0?0:borderSize), (r==0?0:borderSize), (b==0?0:borderSize));

        linearLayout.addView(itemView);
        linearLayout.addView(itemView2);
        return linearLayout;
    }

    /**
     * Two stacked cells at weight 1, the same result as createViewsVERTICAL with number 2: the
     * first always has a bottom border and the second never has a top one.
     */
    private LinearLayout create2ViewsVERTICAL(int l,int t,int r,int b){
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        linearLayout.addView(create1View((l==0?0:borderSize),(t==0?0:borderSize),(r==0?0:borderSize),borderSize,1));
        linearLayout.addView(create1View((l == 0 ? 0 : borderSize), 0, (r == 0 ? 0 : borderSize), (b==0?0:borderSize),1));


        return linearLayout;
    }

    /**
     * Two side-by-side cells at weight 1, the same result as createViewsHORIZONTAL with number 2.
     */
    private LinearLayout create2ViewsHORIZONTAL(int l,int t,int r,int b){
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        linearLayout.addView(create1View((l==0?0:borderSize),(t==0?0:borderSize),borderSize,(b==0?0:borderSize),1));
        linearLayout.addView(create1View(0, (t==0?0:borderSize), (r==0?0:borderSize), (b==0?0:borderSize), 1));

        return linearLayout;
    }

    /**
     * Types 0 and 1 give three cells in one column or row, using the ratio fields. Types 2 to 5
     * pair a single cell with a two-cell block at equal weight. Types 2 and 3 stack them, with the
     * pair side by side and on top for 2 or below for 3. Types 4 and 5 place them side by side,
     * with the pair stacked and on the left for 4 or the right for 5. Higher types also take the
     * horizontal path.
     */
    private LinearLayout create3Views(int type){
        LinearLayout main;
        if (type<2){
            main = create3Views(type,ratio1, ratio2, ratio3);
        }
        else{
            main = new LinearLayout(context);
            main.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            main.setOrientation((type<4)?LinearLayout.VERTICAL:LinearLayout.HORIZONTAL);


            // The single cell drops only the side that touches the pair: top for 2, bottom for 3,
            // left for 4, right for 5. borderSize serves here only as a nonzero flag.
            LinearLayout l1 = create1View((type==4?0:borderSize), (type==2?0:borderSize), (type==5?0:borderSize), (type==3?0:borderSize));
            // A type below 4 passes 1 for a side-by-side pair; otherwise 0 gives a stacked pair.
            LinearLayout l2 = create2Views((type<4?1:0),1,1);
            LinearLayout.LayoutParams lParams1 = (LinearLayout.LayoutParams) l1.getLayoutParams();
            lParams1.weight = 1;

            LinearLayout.LayoutParams lParams2 = (LinearLayout.LayoutParams) l2.getLayoutParams();
            lParams2.weight = 1;

            main.addView(l1);
            // Even types insert the pair at index 0, ahead of the single cell; odd types append it
            // after.
            main.addView(l2,((type%2 ==0)?0:1));

        }
        return main;
    }

    /**
     * Three cells in a column for type 0 or a row for any other type. As in create2Views, each
     * cell after the first drops the padding it shares with the cell before it. The parameters
     * shadow the ratio fields.
     */
    private LinearLayout create3Views(int type, int ratio1, int ratio2, int ratio3) {
        LinearLayout main = new LinearLayout(context);
        main.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ItemGridView itemView = new ItemGridView(context, (type == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : 0), (type == 0 ? 0 : ViewGroup.LayoutParams.MATCH_PARENT), ratio1);
        itemViews.add(itemView);
        ItemGridView itemView2 = new ItemGridView(context, (type == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : 0), (type == 0 ? 0 : ViewGroup.LayoutParams.MATCH_PARENT), ratio2);
        itemViews.add(itemView2);
        ItemGridView itemView3 = new ItemGridView(context, (type == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : 0), (type != 0 ? ViewGroup.LayoutParams.MATCH_PARENT : 0), ratio3);
        itemViews.add(itemView3);

        itemView.setPadding(borderSize, borderSize, borderSize, borderSize);
        itemView2.setPadding((type == 0 ? borderSize : 0), (type == 0 ? 0 : borderSize), borderSize, borderSize);
        itemView3.setPadding((type == 0 ? borderSize : 0), (type == 0 ? 0 : borderSize), borderSize, borderSize);


        main.setOrientation(type == 0 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        main.addView(itemView);
        main.addView(itemView2);
        main.addView(itemView3);
        return main;
    }

    /**
     * Four cells as two halves of equal weight, stacked unless a branch switches main to
     * horizontal. Type 0 and unrecognized types give two rows of two. Type 1 puts a row of three
     * above one cell, and 2 one cell above a row of three. Type 3 puts a column of three left of
     * one cell, and 4 one cell left of a column of three. Types 5 and 6 skip the halves and lay
     * four equal cells in one row (5) or column (6).
     */
    private LinearLayout create4Views(int type){
        LinearLayout main = new LinearLayout(context);
        main.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        main.setOrientation(LinearLayout.VERTICAL);

        LinearLayout l1 ;
        LinearLayout l2;
        if(type==0){
            l1 = create2Views(1,1,1,1);
            // The second row passes t as 0, so the first row's bottom border alone separates the
            // rows.
            l2 = create2Views(1,0,1,1);
        }
        else if(type==1) {
            // The four-int overload with type 1: three side-by-side cells, each with ratio 1.
            l1 = create3Views(1, 1, 1, 1);
            // The cell drops its top, which meets the row above.
            l2 = create1View(borderSize,0, borderSize, borderSize);
        }
        else if(type==2) {
            // Mirror of type 1: the single cell drops its bottom, and the row of three below keeps
            // its top border as the divider.
            l1 = create1View(borderSize, borderSize, borderSize, 0);
            l2 = create3Views(1,1,1,1);
        }
        else if(type==3) {
            main.setOrientation(LinearLayout.HORIZONTAL);

            // create3Views type 0 stacks three cells in a column; the single cell to its right
            // drops its left border.
            l1 = create3Views(0,1,1,1);
            l2 = create1View(0, borderSize,borderSize, borderSize);
        }
        else if(type==4) {
            main.setOrientation(LinearLayout.HORIZONTAL);

            // The single cell drops its right border, leaving the column's left borders as the
            // divider.
            l1 = create1View(borderSize,borderSize, 0, borderSize);
            l2 = create3Views(0,1,1,1);
        }
        else if(type==5 || type==6) {
            main.setOrientation((type==5?LinearLayout.HORIZONTAL:LinearLayout.VERTICAL));

            // Cells after the first drop their left padding in a row or their top padding in a
            // column, the side shared with the previous cell.
            main.addView(create1View(1,1,1,1,1));
            main.addView(create1View((type==5?0:1),(type==6?0:1), 1, 1,1));
            main.addView(create1View((type==5?0:1),(type==6?0:1), 1, 1,1));
            main.addView(create1View((type==5?0:1),(type==6?0:1), 1, 1,1));

            // Returns early because the four cells are added directly, with their weights already
            // set.
            return main;
        }
        else{
            l1 = create2Views(1,1,1,1);
            l2 = create2Views(1,0,1,1);
        }


        // Both halves carry LinearLayout.LayoutParams from their builders, so the casts hold;
        // weight 1 each splits main in half.
        LinearLayout.LayoutParams lParams1 = (LinearLayout.LayoutParams) l1.getLayoutParams();
        LinearLayout.LayoutParams lParams2 = (LinearLayout.LayoutParams) l2.getLayoutParams();

        lParams1.weight = 1;
        lParams2.weight = 1;

        main.addView(l1);
        main.addView(l2);

        return main;
    }


    /**
     * Five cells as two equal halves: types 0 to 5 stack them, 6 to 11 place them side by side,
     * and any other type returns an empty layout with no cells. Each branch pairs a one- or
     * two-cell block with a three- or four-cell block. The block given a 0 flag on the shared side
     * leaves that edge to its partner's border.
     */
    private LinearLayout create5Views(int type){
        LinearLayout main = new LinearLayout(context);
        main.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if(type<6){
            main.setOrientation(LinearLayout.VERTICAL);
        }
        else{
            main.setOrientation(LinearLayout.HORIZONTAL);
        }

        if(type==0){
            // Type 0: one full-width cell without a bottom border above four cells in a row.
            main.addView(createView(create1View(1,1,1,0),1));
            main.addView(createView(create4Views(5), 1));
        }
        else if(type==1){
            main.addView(createView(create4Views(5), 1));
            main.addView(createView(create1View(1,0,1,1),1));
        }
        else if(type==2){
            main.addView(createView(create2ViewsHORIZONTAL(1,1,1,0),1));
            // create3Views(1) reads the ratio fields, which are still 1 here because
            // create2Views(int) runs only for two-cell frames.
            main.addView(createView(create3Views(1),1));
        }
        else if(type==3){
            main.addView(createView(create3Views(1),1));
            main.addView(createView(create2ViewsHORIZONTAL(1,0,1,1),1));
        }
        else if(type==4){
            main.addView(createView(create2ViewsVERTICAL(1,1,1,0),1));
            main.addView(createView(create3Views(1),1));
        }
        else if(type==5){
            main.addView(createView(create3Views(1),1));
            main.addView(createView(create2ViewsVERTICAL(1,0,1,1),1));
        }
        else if(type==6){
            // Horizontal type 6: the single cell drops its right side, and the column of four
            // beside it keeps its left borders.
            main.addView(createView(create1View(1,1,0,1),1));
            main.addView(createView(create4Views(6),1));
        }
        else if(type==7){
            main.addView(createView(create4Views(6), 1));
            main.addView(createView(create1View(0,1,1,1),1));
        }
        else if(type==8){
            main.addView(createView(create2ViewsVERTICAL(1,1,0,1),1));
            main.addView(createView(create3Views(0),1));
        }else if(type==9){
            main.addView(createView(create3Views(0),1));
            main.addView(createView(create2ViewsVERTICAL(0,1,1,1),1));
        }else if(type==10){
            main.addView(createView(create2ViewsHORIZONTAL(1,1,0,1),1));
            main.addView(createView(create3Views(0),1));
        }else if(type==11){
            main.addView(createView(create3Views(0),1));
            main.addView(createView(create2ViewsHORIZONTAL(0,1,1,1),1));
        }
        return main;
    }


    /**
     * Six cells in two stacked halves of equal weight; unrecognized types give an empty layout.
     * Type 2 is two rows of three, type 3 is five across over one full cell, and type 4 is the
     * reverse. Type 7 puts create3Views(2) above a row of three and 8 puts it below. Type 9 puts
     * create4Views(1) above a row of two and 10 puts it below.
     */
    private LinearLayout create6Views(int type){
        LinearLayout main = new LinearLayout(context);
        main.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        main.setOrientation(LinearLayout.VERTICAL);

        if(type==0) {
            main.addView(createView(create2ViewsHORIZONTAL(1, 1, 1, 0),1));
            main.addView(createView(create4Views(5), 1));
        }else if(type==1){
            main.addView(createView(create4Views(5), 1));
            main.addView(createView(create2ViewsHORIZONTAL(1, 0, 1, 1), 1));
        }
        else if(type==2){
            // The upper row keeps all its borders and the lower passes t as 0, so one border
            // thickness separates them.
            main.addView(createView(createViewsHORIZONTAL(1,1,1,1,3), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,3), 1));

        }else if(type==3){
            // A row of five, since createViewsHORIZONTAL accepts any count.
            main.addView(createView(createViewsHORIZONTAL(1, 1, 1, 1,5), 1));
            main.addView(createView(create1View(1,0,1,1), 1));

        }else if(type==4){
            main.addView(createView(create1View(1, 1, 1, 0), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 1, 1, 1,5), 1));
        }else if(type==5) {
            main.addView(createView(create2ViewsVERTICAL(1, 1, 1, 0),1));
            main.addView(createView(create4Views(5), 1));
        }else if(type==6){
            main.addView(createView(create4Views(5), 1));
            main.addView(createView(create2ViewsVERTICAL(1, 0, 1, 1), 1));
        }else if(type==7){
            main.addView(createView(create3Views(2), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,3), 1));
        }
        else if(type==8){
            main.addView(createView(createViewsHORIZONTAL(1, 1, 1, 0,3), 1));
            main.addView(createView(create3Views(2), 1));
        }else if(type==9){
            main.addView(createView(create4Views(1), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,2), 1));
        }else if(type==10){
            main.addView(createView(createViewsHORIZONTAL(1, 1, 1, 0,2), 1));
            main.addView(createView(create4Views(1), 1));
        }

        return main;
    }


    /**
     * Seven cells in equal-weight blocks: two blocks for types 0 to 3 and three for types 4 to 18,
     * stacked unless the branch switches main to horizontal. Unrecognized types give an empty
     * layout. Example, type 4: a full cell, then a row of two, then a row of four, each a third of
     * the height, for 1 + 2 + 4 = 7 cells.
     */
    private LinearLayout create7Views(int type){
        LinearLayout main = new LinearLayout(context);
        main.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        main.setOrientation(LinearLayout.VERTICAL);

        if(type==0) {
            main.addView(createView(createViewsHORIZONTAL(1, 1, 1, 0, 3), 1));
            main.addView(createView(create4Views(5), 1));
        }else if(type==1) {
            main.addView(createView(create4Views(5), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1, 3), 1));
        }
        else if(type==2) {
            main.setOrientation(LinearLayout.HORIZONTAL);
            main.addView(createView(createViewsVERTICAL(1,1,0,1,3), 1));
            main.addView(createView(create4Views(6), 1));
        }
        else if(type==3) {
            main.setOrientation(LinearLayout.HORIZONTAL);
            main.addView(createView(create4Views(6), 1));
            main.addView(createView(createViewsVERTICAL(0,1,1,1,3), 1));
        }
        else if(type==4) {
            // create1View(0) is bordered on all sides, and the rows below pass t as 0, so each
            // divider is one border thick.
            main.addView(createView(create1View(0), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,2), 1));
            main.addView(createView(createViewsHORIZONTAL(1,0,1,1,4),1));
        }
        else if(type==5) {
            main.addView(createView(create1View(0), 1));
            main.addView(createView(createViewsHORIZONTAL(1,0,1,1,4),1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,2), 1));
        }else if(type==6){
            main.addView(createView(createViewsHORIZONTAL(1,1,1,1,2),1));
            main.addView(createView(create1View(1,0,1,1), 1));
            main.addView(createView(createViewsHORIZONTAL(1,0,1,1,4),1));
        }
        else if(type==7){
            main.addView(createView(createViewsHORIZONTAL(1,1,1,1,4),1));
            main.addView(createView(create1View(1,0,1,1), 1));
            main.addView(createView(createViewsHORIZONTAL(1,0,1,1,2),1));
        }
        else if(type==8){
            main.addView(createView(createViewsHORIZONTAL(1,1,1,1,2),1));
            main.addView(createView(createViewsHORIZONTAL(1,0,1,1,4),1));
            main.addView(createView(create1View(1,0,1,1), 1));
        }
        else if(type==9){
            main.addView(createView(createViewsHORIZONTAL(1,1,1,1,4),1));
            main.addView(createView(createViewsHORIZONTAL(1,0,1,1,2),1));
            main.addView(createView(create1View(1,0,1,1), 1));
        }
        else if(type==10){
            // Columns instead of rows: a full cell, then a column of two and a column of four,
            // with the later columns passing l as 0.
            main.setOrientation(LinearLayout.HORIZONTAL);
            main.addView(createView(create1View(0), 1));
            main.addView(createView(createViewsVERTICAL(0,1,1,1,2),1));
            main.addView(createView(createViewsVERTICAL(0,1,1,1,4),1));
        }
        else if(type==11) {
            main.setOrientation(LinearLayout.HORIZONTAL);
            main.addView(createView(create1View(0), 1));
            main.addView(createView(createViewsVERTICAL(0,1,1,1,4),1));
            main.addView(createView(createViewsVERTICAL(0,1,1,1,2),1));
        }
        else if(type==12) {
            main.setOrientation(LinearLayout.HORIZONTAL);
            main.addView(createView(createViewsVERTICAL(1,1,1,1,2),1));
            main.addView(createView(create1View(0,1,1,1), 1));
            main.addView(createView(createViewsVERTICAL(0,1,1,1,4),1));
        }
        else if(type==13) {
            main.setOrientation(LinearLayout.HORIZONTAL);
            main.addView(createView(createViewsVERTICAL(1,1,1,1,4),1));
            main.addView(createView(create1View(0,1,1,1), 1));
            main.addView(createView(createViewsVERTICAL(0,1,1,1,2),1));
        }
        else if(type==14) {
            main.setOrientation(LinearLayout.HORIZONTAL);
            main.addView(createView(createViewsVERTICAL(1,1,1,1,2),1));
            main.addView(createView(createViewsVERTICAL(0,1,1,1,4),1));
            main.addView(createView(create1View(0,1,1,1), 1));
        }
        else if(type==15) {
            main.setOrientation(LinearLayout.HORIZONTAL);
            main.addView(createView(createViewsVERTICAL(1,1,1,1,4),1));
            main.addView(createView(createViewsVERTICAL(0,1,1,1,2),1));
            main.addView(createView(create1View(0,1,1,1), 1));
        }
        else if(type==16) {
            main.addView(createView(create1View(0), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,3), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,3), 1));
        }
        else if(type==17) {
            main.addView(createView(createViewsHORIZONTAL(1, 1, 1, 1,3), 1));
            main.addView(createView(create1View(1,0,1,1), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,3), 1));
        }
        else if(type==18) {
            main.addView(createView(createViewsHORIZONTAL(1, 1, 1, 1,3), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,3), 1));
            main.addView(createView(create1View(1,0,1,1), 1));
        }
        return main;
    }

    /**
     * Eight cells as rows, or as two columns of four for type 1, each block at equal weight;
     * unrecognized types give an empty layout. Every block after the first passes 0 for its shared
     * side. A count of 1 in createViewsHORIZONTAL gives a single cell, so type 2 is 3 + 1 + 4 = 8
     * cells.
     */
    private LinearLayout create8Views(int type){
        LinearLayout main = new LinearLayout(context);
        main.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        main.setOrientation(LinearLayout.VERTICAL);

        if(type==0) {
            main.addView(createView(createViewsHORIZONTAL(1, 1, 1, 1, 4), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1, 4), 1));
        }else if(type==1) {
            // Type 1 makes main horizontal for two columns of four; the second column passes l as
            // 0.
            main.setOrientation(LinearLayout.HORIZONTAL);
            main.addView(createView(createViewsVERTICAL(1,1,1,1,4), 1));
            main.addView(createView(createViewsVERTICAL(0, 1, 1, 1,4), 1));
        }else if(type==2) {
            main.addView(createView(createViewsHORIZONTAL(1, 1, 1, 1,3), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,1), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,4), 1));
        }else if(type==3) {
            main.addView(createView(createViewsHORIZONTAL(1, 1, 1, 1,1), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,3), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,4), 1));
        }else if(type==4) {
            main.addView(createView(createViewsHORIZONTAL(1, 1, 1, 1,1), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,4), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,3), 1));
        }else if(type==5) {
            main.addView(createView(createViewsHORIZONTAL(1, 1, 1, 1,2), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,2), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,4), 1));
        }else if(type==6) {
            main.addView(createView(createViewsHORIZONTAL(1, 1, 1, 1,2), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,4), 1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,2), 1));
        }else if(type==7){
            main.addView(createView(createViewsHORIZONTAL(1,1,1,1,2),1));
            main.addView(createView(createViewsHORIZONTAL(1,0,1,1,3), 1));
            main.addView(createView(createViewsHORIZONTAL(1,0,1,1,3),1));
        }else if(type==8){
            main.addView(createView(createViewsHORIZONTAL(1,1,1,1,3),1));
            main.addView(createView(createViewsHORIZONTAL(1,0,1,1,4),1));
            main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1, 1), 1));
        }

        return main;
    }

    /**
     * Ignores type and always builds three rows of three.
     */
    private LinearLayout create9Views(int type){
        LinearLayout main = new LinearLayout(context);
        main.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        main.setOrientation(LinearLayout.VERTICAL);

        main.addView(createView(createViewsHORIZONTAL(1,1,1,1,3), 1));
        main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,3), 1));
        main.addView(createView(createViewsHORIZONTAL(1, 0, 1, 1,3), 1));
        return main;
    }

    /**
     * Stores the new thickness in pixels for cells built later; this method does not change the
     * padding of cells already built. Each existing cell is handed the dp value, unconverted,
     * through its own setBorderSize.
     */
    public void setBorderSize(int width){
        this.borderSize = UIHelper.getPxFromDp(context, width);
        int index = 0;
        while(index < itemViews.size()){
            itemViews.get(index).setBorderSize(width);
            index++;
        }

    }

    /**
     * Sets each registered cell's background to color and invalidates it so it redraws. An empty
     * itemViews makes this do nothing, and the value is not written to borderColor.
     */
    public void setBorderColor(int color){
        int index = 0;
        while(index < itemViews.size()){
            itemViews.get(index).setBackgroundColor(color);
            itemViews.get(index).invalidate();
            index++;
        }
    }

    /**
     * Starts an asynchronous Picasso load of url into the background image. The scale type is set
     * right after, so it applies both to what is shown now and to the image when it arrives.
     */
    public void setBackgroundImage(String url,ImageView.ScaleType scaleType){
        Picasso.with(context).load(url).into(ivBackground);
        ivBackground.setScaleType(scaleType);
        ivBackground.invalidate();

    }
}
