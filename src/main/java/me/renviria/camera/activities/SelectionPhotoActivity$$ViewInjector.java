/*
 * Binds the five view fields of SelectionPhotoActivity from its layout, and clears them again.
 * inject looks up each view by id through the finder as a required view, then casts it to the
 * field's type. reset sets the same five fields back to null. The quoted text passed with each
 * lookup names the field in the error raised when the view is missing.
 */
package me.renviria.camera.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.renviria.camera.R;

public class SelectionPhotoActivity$$ViewInjector<T extends SelectionPhotoActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup runs in turn. If a view id is missing from the layout, the lookup throws, so
        // the activity cannot run with a null holder or choice field.
        view = finder.findRequiredView(source, R.id.rlTopHolder, "field 'rlTopHolder'");
        target.rlTopHolder = finder.castView(view, R.id.rlTopHolder, "field 'rlTopHolder'");
        view = finder.findRequiredView(source, R.id.rlBottomHolder, "field 'rlBottomHolder'");
        target.rlBottomHolder = finder.castView(view, R.id.rlBottomHolder, "field 'rlBottomHolder'");
        view = finder.findRequiredView(source, R.id.rlStepNumber, "field 'rlStepNumber'");
        target.rlStepNumber = finder.castView(view, R.id.rlStepNumber, "field 'rlStepNumber'");
        view = finder.findRequiredView(source, R.id.tvChoiceLibrary, "field 'tvChoiceLibrary'");
        target.tvChoiceLibrary = finder.castView(view, R.id.tvChoiceLibrary, "field 'tvChoiceLibrary'");
        view = finder.findRequiredView(source, R.id.tvChoiceCamera, "field 'tvChoiceCamera'");
        target.tvChoiceCamera = finder.castView(view, R.id.tvChoiceCamera, "field 'tvChoiceCamera'");
    }

    @Override
    public void reset(T target) {
        // Only fields are cleared here. The views themselves are left as they are.
        target.rlTopHolder = null;
        target.rlBottomHolder = null;
        target.rlStepNumber = null;
        target.tvChoiceLibrary = null;
        target.tvChoiceCamera = null;
    }
}
