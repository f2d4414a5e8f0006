/*
 * Binds PhotoCollageActivity's layout views to its fields and routes their clicks to its methods.
 * inject looks up each id in source and fails if an id is missing. Where the field needs a
 * subtype, it casts the view and stores it on target. Clickable ids get a debouncing listener that
 * calls the matching target method. reset clears the stored references, so inject must run after
 * the layout is set, and reset only after inject.
 */
package me.renviria.camera.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.renviria.camera.R;

public class PhotoCollageActivity$$ViewInjector<T extends me.renviria.camera.activities.PhotoCollageActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup reuses the local view, so a view's listener is attached before the variable moves
   * on to the next id.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error message thrown when the id is absent; imageView1
    // is both stored and made clickable.
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1' and method 'onImageView1Click'");
    target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onImageView1Click();
        }
      });
    view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2' and method 'onImageView2Click'");
    target.imageView2 = finder.castView(view, R.id.imageView2, "field 'imageView2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onImageView2Click();
        }
      });
    // These four views are only stored, with no listener, and castView checks each matches its
    // field type (ImageView, RelativeLayout, DiscreteSeekBar).
    view = finder.findRequiredView(source, R.id.ivBackground, "field 'ivBackground'");
    target.ivBackground = finder.castView(view, R.id.ivBackground, "field 'ivBackground'");
    view = finder.findRequiredView(source, R.id.ivImageTop, "field 'ivImageTop'");
    target.ivImageTop = finder.castView(view, R.id.ivImageTop, "field 'ivImageTop'");
    view = finder.findRequiredView(source, R.id.rlViewData, "field 'rlViewData'");
    target.rlViewData = finder.castView(view, R.id.rlViewData, "field 'rlViewData'");
    view = finder.findRequiredView(source, R.id.discreteSeekBarAlpha, "field 'discreteSeekBarAlpha'");
    target.discreteSeekBarAlpha = finder.castView(view, R.id.discreteSeekBarAlpha, "field 'discreteSeekBarAlpha'");
    view = finder.findRequiredView(source, R.id.llChoice1, "field 'llChoice1' and method 'on1'");
    // No castView here because llChoice1 is declared as a plain View, so any view type under this
    // id is accepted.
    target.llChoice1 = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.on1();
        }
      });
    view = finder.findRequiredView(source, R.id.llChoice2, "field 'llChoice2' and method 'on2'");
    target.llChoice2 = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.on2();
        }
      });
    view = finder.findRequiredView(source, R.id.rlScreenData, "field 'rlScreenData'");
    target.rlScreenData = view;
    // tvPhoto1 and the tool views below are not kept on target; only their clicks are routed, so
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tvPhoto1, "method 'choicePhoto1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.choicePhoto1();
        }
      });
    view = finder.findRequiredView(source, R.id.tvPhoto2, "method 'choicePhoto2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.choicePhoto2();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolSave, "method 'onSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSave();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolEditor, "method 'onEditor'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEditor();
        }
      });
    view = finder.findRequiredView(source, R.id.ivSwitch, "method 'onSwitch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSwitch();
        }
      });
  }

  /**
   * Nulls exactly the nine fields inject assigned; listeners stay attached to the views, and a
   * click after reset would still call into target.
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
