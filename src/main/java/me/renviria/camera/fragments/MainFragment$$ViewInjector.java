/*
 * Connects MainFragment to its layout views and click handlers. inject looks up each view by id
 * from source through finder and keeps three of them in the target's fields. For each clickable
 * view it attaches a DebouncingOnClickListener that passes the click to a method on the target.
 * reset clears those same three fields. inject must run after the layout is inflated, because
 * every lookup is required. Any view missing from source makes the binding fail, not return null.
 */
package me.renviria.camera.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.renviria.camera.R;

public class MainFragment$$ViewInjector<T extends me.renviria.camera.fragments.MainFragment>
    implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id fails here. The description string names
   * the field or method the id serves, for that failure's message.
   */
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each found view is stored or given its listener before
    // the next lookup replaces it.
    View view;
    // This view is bound twice: it is stored in a field and its clicks go to a handler. The
    // handler receives the clicked view p0.
    view = finder.findRequiredView(source, R.id.rlAllToolsFunction, "field 'rlAllToolsFunction' and method 'onOnToolsFunction'");
    target.rlAllToolsFunction = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // debounced. Rapid double taps therefore call the target only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onOnToolsFunction(p0);
        }
      });
    // The floating button is handled like rlAllToolsFunction. Both handlers in MainFragment toggle
    // the same tools panel.
    view = finder.findRequiredView(source, R.id.ivFloatAction, "field 'ivFloatAction' and method 'onFloatButtonClick'");
    target.ivFloatAction = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onFloatButtonClick(p0);
        }
      });
    // This view only becomes a field, with no listener. MainFragment animates it when the panel
    // opens or closes.
    view = finder.findRequiredView(source, R.id.vContainerAllTools, "field 'vContainerAllTools'");
    target.vContainerAllTools = view;
    // This binding is method-only, so the view is not kept. The handler takes no argument, so p0
    // is dropped.
    view = finder.findRequiredView(source, R.id.llPhotoInPhoto, "method 'onPhotoInPhoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onPhotoInPhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.llTemplate, "method 'onPhotoModifier'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onPhotoModifier();
        }
      });
    view = finder.findRequiredView(source, R.id.llScrapbook, "method 'onScrapbook'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onScrapbook();
        }
      });
    // The command_* ids each pass their click to the matching onCommand method. Those methods
    // first close the tools panel, then wait before opening a tool.
    view = finder.findRequiredView(source, R.id.command_editor, "method 'onCommandPhotoEditor'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCommandPhotoEditor();
        }
      });
    view = finder.findRequiredView(source, R.id.command_photo_ip, "method 'onCommandPhotoIP'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCommandPhotoIP();
        }
      });
    view = finder.findRequiredView(source, R.id.command_splash, "method 'onCommandPhotoSplash'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCommandPhotoSplash();
        }
      });
    view = finder.findRequiredView(source, R.id.command_beauty, "method 'onCommandPhotoBeauty'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCommandPhotoBeauty();
        }
      });
    view = finder.findRequiredView(source, R.id.command_frame, "method 'onCommandPhotoFrame'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCommandPhotoFrame();
        }
      });
    view = finder.findRequiredView(source, R.id.command_grid, "method 'onCommandPhotoGrid'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCommandPhotoGrid();
        }
      });
    view = finder.findRequiredView(source, R.id.command_blender, "method 'onCommandPhotoBlender'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCommandPhotoBlender();
        }
      });
    view = finder.findRequiredView(source, R.id.command_square, "method 'onCommandPhotoSquare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onCommandPhotoSquare();
        }
      });
    // The rl* photo buttons call their onClick methods, which open a tool or show an interstitial
    // right away.
    view = finder.findRequiredView(source, R.id.rlPhotoEditor, "method 'onClickPhotoEditor'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickPhotoEditor();
        }
      });
    view = finder.findRequiredView(source, R.id.rlPhotoBeauty, "method 'onClickPhotoBeauty'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickPhotoBeauty();
        }
      });
    view = finder.findRequiredView(source, R.id.rlPhotoFrame, "method 'onClickPhotoFrame'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickPhotoFrame();
        }
      });
    view = finder.findRequiredView(source, R.id.rlPhotoGrid, "method 'onClickPhotoGrid'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickPhotoGrid();
        }
      });
    // The last two bindings open outside pages and do not touch the shared command type.
    view = finder.findRequiredView(source, R.id.llPublisher, "method 'onClickPublisher'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClickPublisher();
        }
      });
    view = finder.findRequiredView(source, R.id.llFacebookPage, "method 'onOpenFacebookPage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onOpenFacebookPage();
        }
      });
  }

  /**
   * reset clears only the three fields that inject stored. The click listeners stay attached to
   * the views themselves.
   */
  @Override
  public void reset(T target) {
    target.rlAllToolsFunction = null;
    target.ivFloatAction = null;
    target.vContainerAllTools = null;
  }
}
