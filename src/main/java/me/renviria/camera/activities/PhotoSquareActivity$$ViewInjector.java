/*
 * Binds the activity's layout views into its fields and wires its click handlers in one pass over
 * the hierarchy passed in as source. For each id, inject looks the view up through the finder and
 * casts it to the field's declared type. For clickable ids it also attaches a listener that
 * forwards the click to the matching activity method. reset later clears only the view fields.
 * inject has to run after the content view is set, because every lookup here is required.
 */
package me.renviria.camera.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.renviria.camera.R;
import me.renviria.camera.views.SmartImageView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class PhotoSquareActivity$$ViewInjector<T extends PhotoSquareActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without this id fails here instead of leaving a null
    // field. The quoted text names the field or method in that failure message.
    view = finder.findRequiredView(source, R.id.rlMainScreen, "field 'rlMainScreen'");
    // castView checks the found view against the field's type, so a layout whose rlMainScreen is
    // not a RelativeLayout fails when binding rather than on first use.
    target.rlMainScreen = (RelativeLayout) finder.castView(view, R.id.rlMainScreen, "field 'rlMainScreen'");
    view = finder.findRequiredView(source, R.id.llSubToolBlur, "field 'llSubToolBlur'");
    target.llSubToolBlur = (LinearLayout) finder.castView(view, R.id.llSubToolBlur, "field 'llSubToolBlur'");
    view = finder.findRequiredView(source, R.id.llSubToolEffect, "field 'llSubToolEffect'");
    target.llSubToolEffect = (LinearLayout) finder.castView(view, R.id.llSubToolEffect, "field 'llSubToolEffect'");
    view = finder.findRequiredView(source, R.id.llSubToolAutomatic, "field 'llSubToolAutomatic'");
    target.llSubToolAutomatic = (LinearLayout) finder.castView(view, R.id.llSubToolAutomatic, "field 'llSubToolAutomatic'");
    view = finder.findRequiredView(source, R.id.llToolChoicePhoto, "field 'llToolChoicePhoto'");
    target.llToolChoicePhoto = (LinearLayout) finder.castView(view, R.id.llToolChoicePhoto, "field 'llToolChoicePhoto'");
    // llBoth is both stored and clickable, so one lookup serves the field and the listener.
    // llBackground and llForeground below work the same way.
    view = finder.findRequiredView(source, R.id.llBoth, "field 'llBoth' and method 'onBothChoice'");
    target.llBoth = (LinearLayout) finder.castView(view, R.id.llBoth, "field 'llBoth'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
    // onBothChoice once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // target is captured as a final parameter, so the listener keeps calling the instance
          // bound here.
          target.onBothChoice();
        }
      });
    view = finder.findRequiredView(source, R.id.llBackground, "field 'llBackground' and method 'onBackgroundChoice'");
    target.llBackground = (LinearLayout) finder.castView(view, R.id.llBackground, "field 'llBackground'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackgroundChoice();
        }
      });
    view = finder.findRequiredView(source, R.id.llForeground, "field 'llForeground' and method 'onForegroundChoice'");
    target.llForeground = (LinearLayout) finder.castView(view, R.id.llForeground, "field 'llForeground'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onForegroundChoice();
        }
      });
    // The foreground is cast to SmartImageView because the activity calls that type's touch, scale
    // and border methods on it.
    view = finder.findRequiredView(source, R.id.ivImageBackground, "field 'ivImageBackground'");
    target.ivImageBackground = (ImageView) finder.castView(view, R.id.ivImageBackground, "field 'ivImageBackground'");
    view = finder.findRequiredView(source, R.id.ivImageForeground, "field 'ivImageForeground'");
    target.ivImageForeground = (SmartImageView) finder.castView(view, R.id.ivImageForeground, "field 'ivImageForeground'");
    view = finder.findRequiredView(source, R.id.discreteSeekBarBlur, "field 'discreteSeekBarBlur'");
    target.discreteSeekBarBlur = (DiscreteSeekBar) finder.castView(view, R.id.discreteSeekBarBlur, "field 'discreteSeekBarBlur'");
    // From here on the tool buttons are looked up only to attach click listeners and get no field,
    // which is why reset does not touch them.
    view = finder.findRequiredView(source, R.id.llToolPhoto, "method 'onChangePhoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChangePhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolBlur, "method 'onShowBlurTool'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // These handlers pass the clicked view on, so the activity can recolour that same button
          // when it toggles its panel.
          target.onShowBlurTool(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llToolFrame, "method 'onShowFrameTool'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onShowFrameTool(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llToolEffect, "method 'onEffect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEffect(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llToolOrientation, "method 'onOrientation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onOrientation();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolSplash, "method 'onSplash'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSplash(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llToolCrop, "method 'onCrop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCrop(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llToolSave, "method 'onSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSave();
        }
      });
  }

  /**
   * Clears the eleven view fields so the activity drops its references into the hierarchy.
   * Listeners already set on the views stay attached.
   */
  @Override public void reset(T target) {
    target.rlMainScreen = null;
    target.llSubToolBlur = null;
    target.llSubToolEffect = null;
    target.llSubToolAutomatic = null;
    target.llToolChoicePhoto = null;
    target.llBoth = null;
    target.llBackground = null;
    target.llForeground = null;
    target.ivImageBackground = null;
    target.ivImageForeground = null;
    target.discreteSeekBarBlur = null;
  }
}
