/*
 * Binds PhotoModifierActivity to its inflated layout through ButterKnife. inject looks up three
 * views by id and stores them in the activity's package-visible fields. It then attaches click
 * listeners to ten tool buttons, and each listener forwards to the matching handler on the
 * activity. reset clears only the three stored fields. inject must run after the layout is set,
 * because every lookup is required and fails if its view is absent.
 */
package me.renviria.camera.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.renviria.camera.R;
import me.renviria.camera.views.MergerImageView;

/**
 * The type bound lets inject write the activity's fields and call its handlers directly, so those
 * members cannot be private.
 */
public class PhotoModifierActivity$$ViewInjector<T extends me.renviria.camera.activities.PhotoModifierActivity> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the source view tree. The quoted
    // description only feeds that error message.
    view = finder.findRequiredView(source, R.id.llSubToolEffect, "field 'llSubToolEffect'");
    // castView converts the found view to the field's declared type, here LinearLayout, and
    // reports the same description if the types do not match.
    target.llSubToolEffect = finder.castView(view, R.id.llSubToolEffect, "field 'llSubToolEffect'");
    view = finder.findRequiredView(source, R.id.llSubToolAutomatic, "field 'llSubToolAutomatic'");
    target.llSubToolAutomatic = finder.castView(view, R.id.llSubToolAutomatic, "field 'llSubToolAutomatic'");
    view = finder.findRequiredView(source, R.id.ivImageModifier, "field 'ivImageModifier'");
    target.ivImageModifier = finder.castView(view, R.id.ivImageModifier, "field 'ivImageModifier'");
    // This view is looked up only to attach a listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.llToolPhoto, "method 'onChangePhoto'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onChangePhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolFrame, "method 'onShowFrameTool'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Handlers that recolor their own button receive the clicked view p0. onChangePhoto,
          // onOrientation and onSave take no argument.
          target.onShowFrameTool(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llToolTexture, "method 'onShowTextureTool'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onShowTextureTool(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llToolLight, "method 'onShowLightTool'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onShowLightTool(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llToolEffect, "method 'onEffect'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEffect(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llToolOrientation, "method 'onOrientation'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onOrientation();
        }
      });
    view = finder.findRequiredView(source, R.id.llToolSplash, "method 'onSplash'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSplash(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llToolMore, "method 'onMore'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMore(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llToolCrop, "method 'onCrop'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCrop(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llToolSave, "method 'onSave'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSave();
        }
      });
  }

  /**
   * Clears only the fields that inject assigned; the listener wiring stays on the views.
   */
  @Override public void reset(T target) {
    target.llSubToolEffect = null;
    target.llSubToolAutomatic = null;
    target.ivImageModifier = null;
  }
}
