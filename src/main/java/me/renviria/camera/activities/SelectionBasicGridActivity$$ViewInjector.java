/*
 * Binds the activity's list view from the inflated layout during injection and clears the
 * reference on reset; findRequiredView fails when the layout lacks that id.
 */
package me.renviria.camera.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import me.renviria.camera.R;

public class SelectionBasicGridActivity$$ViewInjector<T extends me.renviria.camera.activities.SelectionBasicGridActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.<ListView>castView(view, R.id.listView, "field 'listView'");
  }

  /**
   * Drops only the field reference, so the target no longer holds the view.
   */
  @Override public void reset(T target) {
    target.listView = null;
  }
}
