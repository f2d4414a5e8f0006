/*
 * Binds SettingsFragment's six view fields to the views with matching ids under the given source,
 * and clears them again. inject looks each view up as required, so a missing id stops injection,
 * then casts it to the field's declared type. reset sets every one of those fields back to null so
 * the fragment stops referencing the view tree. inject must run before the fragment reads any of
 * these fields.
 */
package me.renviria.camera.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.renviria.camera.R;

public class SettingsFragment$$ViewInjector<T extends me.renviria.camera.fragments.SettingsFragment> implements ButterKnife.Injector<T> {
  /**
   * Each pair is a required lookup followed by a cast; the string only labels the field in a
   * failure message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivBackground, "field 'ivBackground'");
    target.ivBackground = finder.castView(view, R.id.ivBackground, "field 'ivBackground'");
    view = finder.findRequiredView(source, R.id.tvVersion, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tvVersion, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.checkBoxChoiceFromGallery, "field 'checkBoxChoiceFromGallery'");
    target.checkBoxChoiceFromGallery = finder.castView(view, R.id.checkBoxChoiceFromGallery, "field 'checkBoxChoiceFromGallery'");
    view = finder.findRequiredView(source, R.id.rbFileType, "field 'rbFileType'");
    target.rbFileType = finder.castView(view, R.id.rbFileType, "field 'rbFileType'");
    view = finder.findRequiredView(source, R.id.rbPNG, "field 'rbPNG'");
    target.rbPNG = finder.castView(view, R.id.rbPNG, "field 'rbPNG'");
    view = finder.findRequiredView(source, R.id.rbJPG, "field 'rbJPG'");
    target.rbJPG = finder.castView(view, R.id.rbJPG, "field 'rbJPG'");
  }

  /**
   * Sets each field injected above back to null, one assignment per field.
   */
  @Override public void reset(T target) {
    target.ivBackground = null;
    target.tvVersion = null;
    target.checkBoxChoiceFromGallery = null;
    target.rbFileType = null;
    target.rbPNG = null;
    target.rbJPG = null;
  }
}
