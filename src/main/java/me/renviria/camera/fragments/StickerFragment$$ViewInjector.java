/*
 * Binds StickerFragment's pull-to-refresh grid field to the view with its id under the given
 * source, and sets it back to null on reset. inject must run before the fragment uses the field.
 */
package me.renviria.camera.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.renviria.camera.R;

public class StickerFragment$$ViewInjector<T extends me.renviria.camera.fragments.StickerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_grid, "field 'mPullRefreshGridView'");
    target.mPullRefreshGridView = finder.castView(view, R.id.pull_refresh_grid, "field 'mPullRefreshGridView'");
  }

  @Override public void reset(T target) {
    target.mPullRefreshGridView = null;
  }
}
