/*
 * Binds the photo-in-photo activity's layout views to its fields and connects its clickable views
 * to its handler methods. inject finds each view by resource id in source, casts it to the field's
 * type, and attaches a click listener that forwards to the matching target method. reset clears
 * the view fields afterwards. inject has to run after the layout is in place, because every lookup
 * is required: a missing id makes the finder fail with the quoted description.
 */
package me.renviria.camera.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.renviria.camera.R;

/**
 * The type bound limits injection to the activity or a subclass, so that the fields and handler
 * methods assigned below can be reached on target.
 */
public class PhotoInPhotoActivity$$ViewInjector<T extends me.renviria.camera.activities.PhotoInPhotoActivity> implements ButterKnife.Injector<T> {
  /**
   * For an activity, source is the object searched for views. Lookups run in order, and each one
   * stops the whole injection if its id is absent.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlMainScreen, "field 'rlMainScreen'");
    target.rlMainScreen = finder.castView(view, R.id.rlMainScreen, "field 'rlMainScreen'");
    // The id llStyleABC is bound to the field llStylePIP. The description names the field, so a
    // failure message points at llStylePIP, not at the id.
    view = finder.findRequiredView(source, R.id.llStyleABC, "field 'llStylePIP'");
    target.llStylePIP = finder.castView(view, R.id.llStyleABC, "field 'llStylePIP'");
    view = finder.findRequiredView(source, R.id.llSubToolBlur, "field 'llSubToolBlur'");
    target.llSubToolBlur = finder.castView(view, R.id.llSubToolBlur, "field 'llSubToolBlur'");
    view = finder.findRequiredView(source, R.id.llSubToolEffect, "field 'llSubToolEffect'");
    target.llSubToolEffect = finder.castView(view, R.id.llSubToolEffect, "field 'llSubToolEffect'");
    view = finder.findRequiredView(source, R.id.llToolChoicePhoto, "field 'llToolChoicePhoto'");
    target.llToolChoicePhoto = finder.castView(view, R.id.llToolChoicePhoto, "field 'llToolChoicePhoto'");
    // This view is both a field and a click target, so its description names both, in case the
    // lookup fails.
    view = finder.findRequiredView(source, R.id.llBoth, "field 'llBoth' and method 'onBothChoice'");
    target.llBoth = finder.castView(view, R.id.llBoth, "field 'llBoth'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // released, so a fast double tap calls onBothChoice once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBothChoice();
        }
      });
    view = finder.findRequiredView(source, R.id.llBackground, "field 'llBackground' and method 'onBackgroundChoice'");
    target.llBackground = finder.castView(view, R.id.llBackground, "field 'llBackground'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackgroundChoice();
        }
      });
    view = finder.findRequiredView(source, R.id.llForeground, "field 'llForeground' and method 'onForegroundChoice'");
    target.llForeground = finder.castView(view, R.id.llForeground, "field 'llForeground'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onForegroundChoice();
        }
      });
    view = finder.findRequiredView(source, R.id.discreteSeekBarBlur, "field 'discreteSeekBarBlur'");
    target.discreteSeekBarBlur = finder.castView(view, R.id.discreteSeekBarBlur, "field 'discreteSeekBarBlur'");
    // From here on, the tool buttons are only click targets. No field keeps them, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.llToolPhoto, "method 'onChangePhoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onChangePhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolBlur, "method 'onShowBlurTool'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Handlers that take a View receive the clicked button, and the activity recolours that
          // button to show the panel's state.
          target.onShowBlurTool(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llToolEffect, "method 'onEffect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEffect(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llToolMore, "method 'onMore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMore(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llToolCrop, "method 'onCrop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCrop(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llToolSplash, "method 'onSplash'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSplash(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llToolOrientation, "method 'onOrientation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onOrientation(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llToolSave, "method 'onSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // onSave takes no argument, so the clicked view is not passed on.
          target.onSave();
        }
      });
  }

  /**
   * Only the nine view fields are nulled. The click listeners set in inject are not removed from
   * their views.
   */
  @Override public void reset(T target) {
    target.rlMainScreen = null;
    target.llStylePIP = null;
    target.llSubToolBlur = null;
    target.llSubToolEffect = null;
    target.llToolChoicePhoto = null;
    target.llBoth = null;
    target.llBackground = null;
    target.llForeground = null;
    target.discreteSeekBarBlur = null;
  }
}
