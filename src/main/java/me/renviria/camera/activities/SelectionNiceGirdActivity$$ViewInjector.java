/*
 * Binds six views of the nice-grid activity by id and wires the confirm button. The button's
 * clicks go through a debouncing listener into onChoiceGrid. reset nulls every bound field. Each
 * lookup uses findRequiredView, so the layout must contain all six ids.
 */
package me.renviria.camera.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jfeinstein.jazzyviewpager.CirclePageIndicatorHelper;

import me.renviria.camera.R;

public class SelectionNiceGirdActivity$$ViewInjector<T extends me.renviria.camera.activities.SelectionNiceGirdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field name differs from the id: pager is bound from R.id.container.
    view = finder.findRequiredView(source, R.id.container, "field 'pager'");
    target.pager = finder.<ViewPager>castView(view, R.id.container, "field 'pager'");
    view = finder.findRequiredView(source, R.id.rlTop, "field 'rlTop'");
    target.rlTop = finder.<RelativeLayout>castView(view, R.id.rlTop, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.llPhotos, "field 'llPhotos'");
    target.llPhotos = finder.<LinearLayout>castView(view, R.id.llPhotos, "field 'llPhotos'");
    view = finder.findRequiredView(source, R.id.ivBackground, "field 'ivBackground'");
    target.ivBackground = finder.<ImageView>castView(view, R.id.ivBackground, "field 'ivBackground'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.<CirclePageIndicatorHelper>castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.btSelected, "field 'btSelected' and method 'onChoiceGrid'");
    target.btSelected = finder.<Button>castView(view, R.id.btSelected, "field 'btSelected'");
    // DebouncingOnClickListener filters out rapid repeat clicks, so one burst of taps triggers
    // onChoiceGrid once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // castParam checks that the clicked view is a Button before handing it to onChoiceGrid
          // as its argument.
          target.onChoiceGrid(
            finder.<android.widget.Button>castParam(p0, "doClick", 0, "onChoiceGrid", 0)
          );
        }
      });
  }

  /**
   * Only the fields are cleared; the click listener set on the button during inject stays attached
   * to the view.
   */
  @Override public void reset(T target) {
    target.pager = null;
    target.rlTop = null;
    target.llPhotos = null;
    target.ivBackground = null;
    target.indicator = null;
    target.btSelected = null;
  }
}
