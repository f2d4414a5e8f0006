/*
 * Binds five views of SelectionPhotoCutActivity and wires four buttons to its handlers. Each field
 * is looked up as a required view and cast to its declared type, such as MergerImageView,
 * DiscreteSeekBar or CheckBox. The buttons are not stored in fields. Each one gets a listener that
 * forwards to onApply, onCrop, onResetCrop or onResetCrop2 on the target. reset clears only the
 * five view fields.
 */
package me.renviria.camera.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.renviria.camera.R;
import me.renviria.camera.views.MergerImageView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class SelectionPhotoCutActivity$$ViewInjector<T extends SelectionPhotoCutActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.llSubToolCrop, "field 'llSubToolCrop'");
        target.llSubToolCrop = finder.castView(view, R.id.llSubToolCrop, "field 'llSubToolCrop'");
        view = finder.findRequiredView(source, R.id.llRootCrop, "field 'llRootCrop'");
        target.llRootCrop = finder.castView(view, R.id.llRootCrop, "field 'llRootCrop'");
        view = finder.findRequiredView(source, R.id.ivImageModifier, "field 'ivImageModifier'");
        target.ivImageModifier = finder.castView(view, R.id.ivImageModifier, "field 'ivImageModifier'");
        view = finder.findRequiredView(source, R.id.discreteSeekBarAlpha, "field 'discreteSeekBarAlpha'");
        target.discreteSeekBarAlpha = finder.castView(view, R.id.discreteSeekBarAlpha, "field 'discreteSeekBarAlpha'");
        view = finder.findRequiredView(source, R.id.checkBoxNoneCrop, "field 'checkBoxNoneCrop'");
        target.checkBoxNoneCrop = finder.castView(view, R.id.checkBoxNoneCrop, "field 'checkBoxNoneCrop'");
        // Button views are looked up only to attach a listener. A missing button id still throws,
        // with the quoted method name in the message.
        view = finder.findRequiredView(source, R.id.btApply, "method 'onApply'");
        // ButterKnife's debouncing listener ignores clicks that come in right after an accepted
        // one, so a double tap runs onApply only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onApply();
            }
        });
        view = finder.findRequiredView(source, R.id.btCropPhoto, "method 'onCrop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCrop();
            }
        });
        // btReset and btReset2 go to separate handlers. Only onResetCrop2 also shows the sub tool
        // row again.
        view = finder.findRequiredView(source, R.id.btReset, "method 'onResetCrop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetCrop();
            }
        });
        view = finder.findRequiredView(source, R.id.btReset2, "method 'onResetCrop2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetCrop2();
            }
        });
    }

    /**
     * The button listeners are not removed here. Only the five field references are set to null.
     */
    @Override
    public void reset(T target) {
        target.llSubToolCrop = null;
        target.llRootCrop = null;
        target.ivImageModifier = null;
        target.discreteSeekBarAlpha = null;
        target.checkBoxNoneCrop = null;
    }
}
