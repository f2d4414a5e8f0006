/*
 * Routes the two button clicks of PhotoDetailActivity, llSetWallpaper to onSetWallpaper and
 * ivShare to onShare, through debouncing listeners, storing no fields.
 */
package me.renviria.camera.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.renviria.camera.R;

public class PhotoDetailActivity$$ViewInjector<T extends me.renviria.camera.activities.PhotoDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llSetWallpaper, "method 'onSetWallpaper'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // castParam checks the clicked view is a LinearLayout before passing it, because
          // onSetWallpaper declares that parameter type.
          target.onSetWallpaper(
            finder.<android.widget.LinearLayout>castParam(p0, "doClick", 0, "onSetWallpaper", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.ivShare, "method 'onShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onShare();
        }
      });
  }

  /**
   * Empty because inject assigns no fields on target.
   */
  @Override public void reset(T target) {
  }
}
