/*
 * Looks up each view of the photo blender layout and stores it on the activity, attaching click
 * handlers where the activity asks for them. inject resolves every id against source through the
 * finder and casts the view when the field's type is narrower than View. Where a method is bound,
 * it adds a debounced listener that calls that method on target. reset clears exactly the nine
 * stored fields, so views bound only to a method keep no reference.
 */
package me.renviria.camera.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.renviria.camera.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class PhotoBlenderActivity$$ViewInjector<T extends me.renviria.camera.activities.PhotoBlenderActivity> implements ButterKnife.Injector<T> {
  /**
   * The single local view is reused for every lookup, so each listener has to be set before the
   * next lookup overwrites it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, so a
    // layout lacking any of these ids stops injection at that point.
    view = (View) finder.findRequiredView(source, R.id.imageView1, "field 'imageView1' and method 'onImageView1Click'");
    // castView turns a wrong widget type into an error that carries the field description, instead
    // of a bare ClassCastException.
    target.imageView1 = (ImageView) finder.castView(view, R.id.imageView1, "field 'imageView1'");
    // The debouncing listener drops rapid repeat taps. The clicked view p0 is ignored because each
    // listener knows its target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onImageView1Click();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.imageView2, "field 'imageView2' and method 'onImageView2Click'");
    target.imageView2 = (ImageView) finder.castView(view, R.id.imageView2, "field 'imageView2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onImageView2Click();
      }
    });
    // The two layer images get fields but no listener here, so whether they react to touch depends
    // on the clickable and enabled state the activity sets.
    view = (View) finder.findRequiredView(source, R.id.ivBackground, "field 'ivBackground'");
    target.ivBackground = (ImageView) finder.castView(view, R.id.ivBackground, "field 'ivBackground'");
    view = (View) finder.findRequiredView(source, R.id.ivImageTop, "field 'ivImageTop'");
    target.ivImageTop = (ImageView) finder.castView(view, R.id.ivImageTop, "field 'ivImageTop'");
    view = (View) finder.findRequiredView(source, R.id.rlViewData, "field 'rlViewData'");
    target.rlViewData = (RelativeLayout) finder.castView(view, R.id.rlViewData, "field 'rlViewData'");
    view = (View) finder.findRequiredView(source, R.id.discreteSeekBarAlpha, "field 'discreteSeekBarAlpha'");
    target.discreteSeekBarAlpha = (DiscreteSeekBar) finder.castView(view, R.id.discreteSeekBarAlpha, "field 'discreteSeekBarAlpha'");
    // The choice rows are typed View on the activity, so they are stored without a cast.
    view = (View) finder.findRequiredView(source, R.id.llChoice1, "field 'llChoice1' and method 'on1'");
    target.llChoice1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.on1();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llChoice2, "field 'llChoice2' and method 'on2'");
    target.llChoice2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.on2();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rlScreenData, "field 'rlScreenData'");
    target.rlScreenData = view;
    // Bound only to a method, so the view is looked up just to attach the listener and no field
    // keeps it.
    view = (View) finder.findRequiredView(source, R.id.tvPhoto1, "method 'choicePhoto1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.choicePhoto1();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvPhoto2, "method 'choicePhoto2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.choicePhoto2();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llToolSave, "method 'onSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSave();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.llToolEditor, "method 'onEditor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onEditor();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ivSwitch, "method 'onSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSwitch();
      }
    });
  }

  /**
   * Only the fields set in inject are cleared. The listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.imageView1 = null;
    target.imageView2 = null;
    target.ivBackground = null;
    target.ivImageTop = null;
    target.rlViewData = null;
    target.discreteSeekBarAlpha = null;
    target.llChoice1 = null;
    target.llChoice2 = null;
    target.rlScreenData = null;
  }
}
