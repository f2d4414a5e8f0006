/*
 * Builds a grid of one to four photo cells inside a RelativeLayout whose background is set to the
 * border color. The constructor picks a builder by cell count, and each builder nests
 * LinearLayouts split by weights. Cells are made either through create1View or by direct
 * construction, and every cell is appended to itemViews in the order it is created. Borders come
 * from cell padding of borderSize, with one side of each shared edge set to zero so that
 * neighbouring cells are one border width apart. defaultType chooses the arrangement within a
 * given count.
 */
package me.renviria.camera.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import me.renviria.camera.R;
import me.renviria.camera.helpers.UIHelper;
import me.renviria.camera.views.grid.ItemGridView;

public class PhotoGridView {
	private Context context;
	/**
	 * Filled only during construction, in creation order; for some three-cell layouts this differs
	 * from screen order (see create3Views).
	 */
	public List<ItemGridView> itemViews;
	public RelativeLayout view;
	/**
	 * Weights for the first, second and third cell of a straight line. create2Views may raise one
	 * of them to 2. On the three-cell path they stay 1, because the constructor runs only one
	 * builder.
	 */
	int ratio1 = 1, ratio2 = 1, ratio3 = 1;
	private int borderSize;

	public PhotoGridView(Activity activity, int numberOfView, int defaultType,
			int borderSize, int borderColor) {
		this.context = activity;
		// Converted to pixels once, here. Every builder reads this field, so it must be set before
		// the switch below.
		this.borderSize = UIHelper.getPxFromDp(activity, borderSize);
		itemViews = new ArrayList<ItemGridView>();

		view = new RelativeLayout(activity);

		// Counts outside 1 to 4 fall back to a single cell.
		switch (numberOfView) {
		case 1:
			view.addView(create1View(defaultType));
			break;
		case 2:
			view.addView(create2Views(defaultType));
			break;
		case 3:
			view.addView(create3Views(defaultType));
			break;
		case 4:
			view.addView(create4Views(defaultType));
			break;
		default:
			view.addView(create1View(defaultType));
			break;
		}

		// The border color is set only on the root, behind all cells.
		view.setBackgroundColor(borderColor);
	}

	public void setHideAddButton() {
		try {
			// Hides each cell's addGridView. Any exception stops the loop and is ignored, so cells
			// after a failing one keep their button.
			for (int i = 0; i < itemViews.size(); i++) {
				itemViews.get(i).addGridView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sets the weight on the view's existing LinearLayout params, so the view must already have
	 * them.
	 */
	private LinearLayout createView(LinearLayout view, int ratio) {
		LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		l.weight = ratio;
		return view;
	}

	/**
	 * Side arguments here and below are flags: zero means no padding on that side, anything else
	 * means borderSize. This builds a column of cells, with one cell when count is 1 or less. The
	 * first cell always has a bottom edge and later cells have no top edge, so neighbours are one
	 * border width apart instead of two.
	 */
	private LinearLayout createViewsVERTICAL(int left, int top, int right,
			int bottom, int count) {
		LinearLayout view = new LinearLayout(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		view.setOrientation(LinearLayout.VERTICAL);
		// The values passed down are themselves flags, which create1View turns back into
		// borderSize or 0. Passing borderSize works as a flag whenever it is nonzero, and when it
		// is zero every edge is zero anyway.
		view.addView(create1View(left == 0 ? 0 : borderSize, top == 0 ? 0
				: borderSize, right == 0 ? 0 : borderSize, borderSize, 1));

		for (int i = 1; i < count; i++) {
			view.addView(create1View(left == 0 ? 0 : borderSize, 0,
					right == 0 ? 0 : borderSize, bottom == 0 ? 0 : borderSize,
					1));
		}
		return view;
	}

	private LinearLayout createViewsHORIZONTAL(int left, int top, int right,
			int bottom, int count) {
		LinearLayout view = new LinearLayout(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		view.setOrientation(LinearLayout.HORIZONTAL);
		// Mirror of createViewsVERTICAL: the first cell always keeps its right edge, and later
		// cells drop their left edge.
		view.addView(create1View(left == 0 ? 0 : borderSize, top == 0 ? 0
				: borderSize, borderSize, bottom == 0 ? 0 : borderSize, 1));
		for (int i = 1; i < count; i++) {
			view.addView(create1View(0, top == 0 ? 0 : borderSize, right == 0 ? 0
					: borderSize, bottom == 0 ? 0 : borderSize, 1));
		}
		return view;
	}

	/**
	 * defaultType is ignored; this always yields one cell padded on all four sides.
	 */
	private LinearLayout create1View(int defaultType) {
		return create1View(1, 1, 1, 1);
	}

	/**
	 * Each cell is wrapped in its own LinearLayout, so the wrapper carries the weight that the
	 * five-argument overload sets, not the cell.
	 */
	private LinearLayout create1View(int left, int top, int right, int bottom) {
		LinearLayout view = new LinearLayout(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		ItemGridView item = new ItemGridView(context,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		item.setPadding(left == 0 ? 0 : borderSize, top == 0 ? 0
				: borderSize, right == 0 ? 0 : borderSize, bottom == 0 ? 0
				: borderSize);
		// Registered before it is attached, so itemViews order follows call order.
		itemViews.add(item);
		view.addView(item);
		return view;
	}

	/**
	 * Same cell as the four-argument overload, plus a weight on the wrapper so that siblings share
	 * the parent by ratio.
	 */
	private LinearLayout create1View(int left, int top, int right, int bottom,
			int ratio) {
		LinearLayout item = create1View(left, top, right, bottom);
		LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) item
				.getLayoutParams();
		l.weight = ratio;
		return item;
	}

	private LinearLayout create2Views(int defaultType) {
		LinearLayout view;

		// Type 4 uses the view_grid2 layout file and places one cell in llRoot and one in llChild;
		// that file decides how they are arranged.
		if (defaultType == 4) {
			view = new LinearLayout(context);
			view.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View viewPrompt = layoutInflater.inflate(R.layout.view_grid2, null);
			viewPrompt.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			LinearLayout llRoot = (LinearLayout) viewPrompt
					.findViewById(R.id.llRoot);
			LinearLayout llChild = (LinearLayout) viewPrompt
					.findViewById(R.id.llChild);

			llRoot.addView(create1View(0));
			llChild.addView(create1View(0));
			view.addView(viewPrompt);
		} else {
			// These write the fields, not locals. Type 2 becomes a vertical pair whose first cell
			// weighs 2 against 1. Any type above 2 becomes a vertical pair whose second cell
			// weighs 2. Type 0 stays vertical, and type 1 or a negative type stays horizontal,
			// both with equal weights.
			if (defaultType == 2) {
				defaultType = 0;
				ratio1 = 2;
			} else if (defaultType > 2) {
				defaultType = 0;
				ratio2 = 2;
			}

			view = create2Views(defaultType, ratio1, ratio2);
		}
		return view;
	}

	/**
	 * Type 0 gives a vertical line and any other type a horizontal one. item1 is padded on all
	 * sides, and item2 drops the edge it shares with item1: its top when vertical, its left when
	 * horizontal.
	 */
	private LinearLayout create2Views(int defaultType, int ratio1, int ratio2) {
		LinearLayout view = new LinearLayout(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		ItemGridView item1 = new ItemGridView(context,
				defaultType == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : 0,
				defaultType == 0 ? 0 : ViewGroup.LayoutParams.MATCH_PARENT,
				ratio1);
		itemViews.add(item1);

		ItemGridView item2 = new ItemGridView(context,
				defaultType == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : 0,
				defaultType == 0 ? 0 : ViewGroup.LayoutParams.MATCH_PARENT,
				ratio2);
		itemViews.add(item2);

		item1.setPadding(borderSize, borderSize, borderSize, borderSize);
		item2.setPadding(defaultType == 0 ? borderSize : 0,
				defaultType == 0 ? 0 : borderSize, borderSize, borderSize);

		view.setOrientation(defaultType == 0 ? LinearLayout.VERTICAL
				: LinearLayout.HORIZONTAL);
		view.addView(item1);
		view.addView(item2);
		return view;
	}

	/**
	 * Horizontal pair with weight 1 each, driven by edge flags. item1 always keeps its right edge
	 * and item2 never has a left edge, so their shared border is single.
	 */
	private LinearLayout create2Views(int left, int top, int right, int bottom) {
		LinearLayout view = new LinearLayout(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		view.setOrientation(LinearLayout.HORIZONTAL);

		ItemGridView item1 = new ItemGridView(context, 0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		ItemGridView item2 = new ItemGridView(context, 0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);

		itemViews.add(item1);
		itemViews.add(item2);

		item1.setPadding(left == 0 ? 0 : borderSize, top == 0 ? 0
				: borderSize, borderSize, bottom == 0 ? 0 : borderSize);
		item2.setPadding(0, top == 0 ? 0 : borderSize, right == 0 ? 0
				: borderSize, bottom == 0 ? 0 : borderSize);

		view.addView(item1);
		view.addView(item2);
		return view;
	}

	/**
	 * Same result as createViewsVERTICAL with a count of 2.
	 */
	private LinearLayout create2ViewsVERTICAL(int left, int top, int right,
			int bottom) {
		LinearLayout view = new LinearLayout(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		view.setOrientation(LinearLayout.VERTICAL);

		view.addView(create1View(left == 0 ? 0 : borderSize, top == 0 ? 0
				: borderSize, right == 0 ? 0 : borderSize, borderSize, 1));
		view.addView(create1View(left == 0 ? 0 : borderSize, 0,
				right == 0 ? 0 : borderSize, bottom == 0 ? 0 : borderSize, 1));
		return view;
	}

	/**
	 * Same result as createViewsHORIZONTAL with a count of 2.
	 */
	private LinearLayout create2ViewsHORIZONTAL(int left, int top, int right,
			int bottom) {
		LinearLayout view = new LinearLayout(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		view.setOrientation(LinearLayout.HORIZONTAL);

		view.addView(create1View(left == 0 ? 0 : borderSize, top == 0 ? 0
				: borderSize, borderSize, bottom == 0 ? 0 : borderSize, 1));
		view.addView(create1View(0, top == 0 ? 0 : borderSize,
				right == 0 ? 0 : borderSize, bottom == 0 ? 0 : borderSize, 1));
		return view;
	}

	/**
	 * Types below 2 give three cells in one line, vertical for 0 and horizontal otherwise,
	 * weighted by the ratio fields, which are all 1 on this path.
	 */
	private LinearLayout create3Views(int defaultType) {
		LinearLayout view;

		if (defaultType < 2) {
			view = create3Views(defaultType, ratio1, ratio2, ratio3);
		} else {

			// Types 2 and above give a single cell plus a pair, each weighted 1 so each takes
			// half. For 2 and 3 the outer line is vertical and the pair horizontal; for 4 and
			// above the outer line is horizontal and the pair vertical.
			view = new LinearLayout(context);
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			view.setOrientation(defaultType < 4 ? LinearLayout.VERTICAL
					: LinearLayout.HORIZONTAL);
			// The single cell drops the edge it shares with the pair: top for 2, bottom for 3,
			// left for 4, right for 5. Any other type keeps all four edges.
			LinearLayout view1 = create1View(
					defaultType == 4 ? 0 : borderSize, defaultType == 2 ? 0
							: borderSize, defaultType == 5 ? 0 : borderSize,
					defaultType == 3 ? 0 : borderSize);
			// This calls the three-argument overload (type, ratio1, ratio2), not the edge-flag
			// one, so 1 means a horizontal pair and 0 a vertical pair.
			LinearLayout view2 = create2Views(defaultType < 4 ? 1 : 0, 1, 1);

			((LinearLayout.LayoutParams) view1.getLayoutParams()).weight = 1;

			((LinearLayout.LayoutParams) view2.getLayoutParams()).weight = 1;

			view.addView(view1);
			// Even types put the pair first, odd types put it after the single cell. Example, type
			// 2: the pair goes to index 0 on top and the single cell sits below without a top
			// edge. itemViews still lists the single cell first, because it was created first.
			view.addView(view2, defaultType % 2 == 0 ? 0 : 1);
		}
		return view;
	}

	/**
	 * Like the three-argument create2Views with a third cell added. Items 2 and 3 each drop the
	 * edge facing the previous cell.
	 */
	private LinearLayout create3Views(int defaultType, int ratio1, int ratio2,
			int ratio3) {
		LinearLayout view = new LinearLayout(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		ItemGridView item1 = new ItemGridView(context,
				defaultType == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : 0,
				defaultType == 0 ? 0 : ViewGroup.LayoutParams.MATCH_PARENT,
				ratio1);
		itemViews.add(item1);

		ItemGridView item2 = new ItemGridView(context,
				defaultType == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : 0,
				defaultType == 0 ? 0 : ViewGroup.LayoutParams.MATCH_PARENT,
				ratio2);
		itemViews.add(item2);

		ItemGridView item3 = new ItemGridView(context,
				defaultType == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : 0,
				defaultType == 0 ? 0 : ViewGroup.LayoutParams.MATCH_PARENT,
				ratio3);
		itemViews.add(item3);

		item1.setPadding(borderSize, borderSize, borderSize, borderSize);
		item2.setPadding(defaultType == 0 ? borderSize : 0,
				defaultType == 0 ? 0 : borderSize, borderSize, borderSize);
		item3.setPadding(defaultType == 0 ? borderSize : 0,
				defaultType == 0 ? 0 : borderSize, borderSize, borderSize);

		view.setOrientation(defaultType == 0 ? LinearLayout.VERTICAL
				: LinearLayout.HORIZONTAL);
		view.addView(item1);
		view.addView(item2);
		view.addView(item3);
		return view;
	}

	private LinearLayout create4Views(int defaultType) {
		LinearLayout view = new LinearLayout(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		view.setOrientation(LinearLayout.VERTICAL);

		LinearLayout item1, item2;

		// The (1,1,1,1) calls to create2Views reach the edge-flag overload. create3Views(1,1,1,1)
		// and (0,1,1,1) reach the type-and-ratios overload instead, giving a row or a column of
		// three equal cells.
		if (defaultType == 0) {
			// Type 0: two side-by-side pairs stacked, with the lower pair dropping its top edge,
			// giving a 2x2 grid.
			item1 = create2Views(1, 1, 1, 1);
			item2 = create2Views(1, 0, 1, 1);
		} else if (defaultType == 1) {
			item1 = create3Views(1, 1, 1, 1);
			// create1View receives borderSize here as flags, which still count as nonzero. Type 1
			// is a row of three above one wide cell with no top edge; type 2 mirrors it.
			item2 = create1View(borderSize, 0, borderSize, borderSize);
		} else if (defaultType == 2) {
			item1 = create1View(borderSize, borderSize, borderSize, 0);
			item2 = create3Views(1, 1, 1, 1);
		} else if (defaultType == 3) {
			// Types 3 and 4 switch the outer line to horizontal: a column of three beside one tall
			// cell, which drops its edge toward the column.
			view.setOrientation(LinearLayout.HORIZONTAL);

			item1 = create3Views(0, 1, 1, 1);
			item2 = create1View(0, borderSize, borderSize, borderSize);
		} else if (defaultType == 4) {
			view.setOrientation(LinearLayout.HORIZONTAL);

			item1 = create1View(borderSize, borderSize, 0, borderSize);
			item2 = create3Views(0, 1, 1, 1);
		} else {
			// Types 5 and 6 give four equal cells in one row or column. Each cell after the first
			// drops its left edge (5) or top edge (6). The method returns early, since there are
			// no halves to weight.
			if (defaultType == 5 || defaultType == 6) {
				view.setOrientation(defaultType == 5 ? LinearLayout.HORIZONTAL
						: LinearLayout.VERTICAL);

				view.addView(create1View(1, 1, 1, 1, 1));
				view.addView(create1View(defaultType == 5 ? 0 : 1,
						defaultType == 6 ? 0 : 1, 1, 1, 1));
				view.addView(create1View(defaultType == 5 ? 0 : 1,
						defaultType == 6 ? 0 : 1, 1, 1, 1));
				view.addView(create1View(defaultType == 5 ? 0 : 1,
						defaultType == 6 ? 0 : 1, 1, 1, 1));
				return view;
			}
			// Any other type falls back to the 2x2 grid of type 0.
			item1 = create2Views(1, 1, 1, 1);
			item2 = create2Views(1, 0, 1, 1);
		}

		((LinearLayout.LayoutParams) item1.getLayoutParams()).weight = 1;
		((LinearLayout.LayoutParams) item2.getLayoutParams()).weight = 1;

		// Both halves weigh 1 and split the outer line evenly.
		view.addView(item1);
		view.addView(item2);
		return view;
	}

	/**
	 * The pixel value goes only into the field, which the builders read, so this method does not
	 * repad cells already built. Each existing cell is handed the argument unconverted, through
	 * its own setBorderSize.
	 */
	public void setBorderSize(int borderSize) {
		this.borderSize = UIHelper.getPxFromDp(context, borderSize);
		for (int i = 0; i < itemViews.size(); i++) {
			itemViews.get(i).setBorderSize(borderSize);
		}
	}

	/**
	 * Only the root carries the border color, so repainting the root is enough. invalidate redraws
	 * it, and requestLayout asks for a new layout pass.
	 */
	public void setBorderColor(int borderColor) {
		view.setBackgroundColor(borderColor);
		view.invalidate();
		view.requestLayout();
	}

}
