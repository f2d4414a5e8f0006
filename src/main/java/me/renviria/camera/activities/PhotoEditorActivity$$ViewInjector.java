/*
 * Connects the editor's toolbar rows to the activity's click handlers. The parent binder runs
 * first. Then each row is looked up by id through the finder and gets a debouncing listener that
 * calls one no-argument method on the target. Reset adds nothing beyond the parent's reset, since
 * this binder stores no fields of its own.
 */
package me.renviria.camera.activities;

import android.view.View;

import me.renviria.camera.R;

/**
 * The type bound lets every listener call the PhotoEditorActivity handlers directly on target,
 * while the parent binder handles the members PhotoEditorActivity inherits.
 */
public class PhotoEditorActivity$$ViewInjector<T extends me.renviria.camera.activities.PhotoEditorActivity> extends me.renviria.camera.activities.PhotoEditorExtentActivity$$ViewInjector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The parent's bindings must come first, because the inherited fields and views are bound
    // there.
    super.inject(finder, target, source);

    // This one local is reused for every row, because each view is needed only long enough to
    // attach its listener.
    View view;
    // findRequiredView fails when the id is missing from the source. The quoted text names the
    // handler that needed the view, so that failure points at the right method.
    view = finder.findRequiredView(source, R.id.llToolSave, "method 'onSaveToolClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSaveToolClick();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolLayers, "method 'onLayerClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLayerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolRatio, "method 'onRatioClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRatioClick();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolPhoto, "method 'onPhotoClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPhotoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolPhotoPlus, "method 'onPhotoPlusClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPhotoPlusClick();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolFrame, "method 'onFrameClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFrameClick();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolSticker, "method 'onStickerClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onStickerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolOverlay, "method 'onOverlayClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onOverlayClick();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolGird, "method 'onGirdClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onGirdClick();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolGirdPhoto, "method 'onNiceGirdClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNiceGirdClick();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolBackgroundColor, "method 'onBGColorClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBGColorClick();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolBackgroundImage, "method 'onBackgroundImageClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackgroundImageClick();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolAddText, "method 'onAddTextClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAddTextClick();
        }
      });
  }

  /**
   * Nothing is cleared beyond the parent's reset, because these listeners are not kept in fields.
   */
  @Override public void reset(T target) {
    super.reset(target);

  }
}
