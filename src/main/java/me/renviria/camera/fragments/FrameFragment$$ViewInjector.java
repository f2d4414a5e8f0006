/*
 * Binds and unbinds the one view FrameFragment declares with @InjectView. inject looks up
 * R.id.pull_refresh_grid in source and assigns it to mPullRefreshGridView, failing with the given
 * field description if the view is absent, and reset sets the field back to null.
 */
package me.renviria.camera.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import me.renviria.camera.R;

public class FrameFragment$$ViewInjector<T extends FrameFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_grid, "field 'mPullRefreshGridView'");
    target.mPullRefreshGridView = finder.castView(view, R.id.pull_refresh_grid, "field 'mPullRefreshGridView'");
  }

  @Override
  public void reset(T target) {
    target.mPullRefreshGridView = null;
  }
}
