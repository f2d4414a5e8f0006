/*
 * Binds the views of a PhotoEditorExtentActivity layout to the activity's fields as a ButterKnife
 * Injector, and clears them again. inject looks up each id in source through the Finder and
 * assigns the typed view to its field. reset sets the same nineteen fields back to null, so after
 * reset the activity must not use them until inject runs again.
 */
package me.renviria.camera.activities;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobeta.android.dslv.DragSortListView;
import uk.co.senab.photoview.PhotoView;

import me.renviria.camera.R;

/**
 * T is bounded by the activity so the code can write its package-private fields directly, which is
 * also why this class has to stay in the activity's package.
 */
public class PhotoEditorExtentActivity$$ViewInjector<T extends me.renviria.camera.activities.PhotoEditorExtentActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids makes
   * inject fail at that lookup with an error quoting the description string. Fields assigned
   * before the failing lookup stay set.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvStatusRatio, "field 'tvStatusRatio'");
    // castView checks the found view against the field's declared type. A layout view of a
    // different class fails here, with the same field description in the error.
    target.tvStatusRatio = finder.castView(view, R.id.tvStatusRatio, "field 'tvStatusRatio'");
    view = finder.findRequiredView(source, R.id.rlScreen, "field 'rlScreen'");
    target.rlScreen = finder.castView(view, R.id.rlScreen, "field 'rlScreen'");
    view = finder.findRequiredView(source, R.id.vNoneToolScreen, "field 'vNoneToolScreen'");
    // vNoneToolScreen is declared as a plain View, so the found view is assigned without castView.
    target.vNoneToolScreen = view;
    view = finder.findRequiredView(source, R.id.ivBackgroundImage, "field 'ivBackgroundImage'");
    target.ivBackgroundImage = finder.castView(view, R.id.ivBackgroundImage, "field 'ivBackgroundImage'");
    view = finder.findRequiredView(source, R.id.rlLayer, "field 'rlLayer'");
    target.rlLayer = finder.castView(view, R.id.rlLayer, "field 'rlLayer'");
    view = finder.findRequiredView(source, R.id.ivFrame, "field 'ivFrame'");
    target.ivFrame = finder.castView(view, R.id.ivFrame, "field 'ivFrame'");
    view = finder.findRequiredView(source, R.id.ivOverlay, "field 'ivOverlay'");
    target.ivOverlay = finder.castView(view, R.id.ivOverlay, "field 'ivOverlay'");
    view = finder.findRequiredView(source, R.id.rlPhotoFrame, "field 'rlPhotoFrame'");
    target.rlPhotoFrame = finder.castView(view, R.id.rlPhotoFrame, "field 'rlPhotoFrame'");
    view = finder.findRequiredView(source, R.id.llTools, "field 'llTools'");
    target.llTools = finder.castView(view, R.id.llTools, "field 'llTools'");
    view = finder.findRequiredView(source, R.id.llToolLayers, "field 'llToolLayers'");
    target.llToolLayers = finder.castView(view, R.id.llToolLayers, "field 'llToolLayers'");
    view = finder.findRequiredView(source, R.id.llToolBackgroundImage, "field 'llToolBackgroundImage'");
    target.llToolBackgroundImage = finder.castView(view, R.id.llToolBackgroundImage, "field 'llToolBackgroundImage'");
    view = finder.findRequiredView(source, R.id.llToolOverlay, "field 'llToolOverlay'");
    target.llToolOverlay = finder.castView(view, R.id.llToolOverlay, "field 'llToolOverlay'");
    // The id is llExtentToolContainer but the field is llHideView. The description string names
    // the field, so an error from this lookup mentions llHideView rather than the id.
    view = finder.findRequiredView(source, R.id.llExtentToolContainer, "field 'llHideView'");
    target.llHideView = finder.castView(view, R.id.llExtentToolContainer, "field 'llHideView'");
    view = finder.findRequiredView(source, R.id.dragSortListView, "field 'dragSortListView'");
    target.dragSortListView = finder.castView(view, R.id.dragSortListView, "field 'dragSortListView'");
    view = finder.findRequiredView(source, R.id.llLayers, "field 'llLayers'");
    target.llLayers = finder.castView(view, R.id.llLayers, "field 'llLayers'");
    view = finder.findRequiredView(source, R.id.llAds, "field 'llAds'");
    target.llAds = finder.castView(view, R.id.llAds, "field 'llAds'");
    view = finder.findRequiredView(source, R.id.llSubToolContain, "field 'llSubToolContain'");
    target.llSubToolContain = finder.castView(view, R.id.llSubToolContain, "field 'llSubToolContain'");
    view = finder.findRequiredView(source, R.id.rlTipContent, "field 'rlTipContent'");
    target.rlTipContent = finder.castView(view, R.id.rlTipContent, "field 'rlTipContent'");
    view = finder.findRequiredView(source, R.id.scrollMainTools, "field 'scrollMainTools'");
    target.scrollMainTools = finder.castView(view, R.id.scrollMainTools, "field 'scrollMainTools'");
  }

  /**
   * Mirrors inject field for field. A binding added to inject needs a matching null assignment
   * here, or reset leaves that view referenced from the activity.
   */
  @Override public void reset(T target) {
    target.tvStatusRatio = null;
    target.rlScreen = null;
    target.vNoneToolScreen = null;
    target.ivBackgroundImage = null;
    target.rlLayer = null;
    target.ivFrame = null;
    target.ivOverlay = null;
    target.rlPhotoFrame = null;
    target.llTools = null;
    target.llToolLayers = null;
    target.llToolBackgroundImage = null;
    target.llToolOverlay = null;
    target.llHideView = null;
    target.dragSortListView = null;
    target.llLayers = null;
    target.llAds = null;
    target.llSubToolContain = null;
    target.rlTipContent = null;
    target.scrollMainTools = null;
  }
}
