/*
 * Builds the settings screen: a blurred background image, a version line, a gallery checkbox and a
 * PNG/JPG choice. Each control starts from the value held by SettingsHelper and writes back to it
 * as soon as the user changes it. onCreateView inflates the layout and injects the views first,
 * because every field is null until then. The fragment itself listens to the checkbox, and an
 * anonymous listener on the radio group stores whether PNG is the checked button.
 */
package me.renviria.camera.fragments;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.commit451.nativestackblur.NativeStackBlur;

import me.renviria.camera.R;
import me.renviria.camera.helpers.SettingsHelper;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    @InjectView(R.id.ivBackground)
    ImageView ivBackground;

    @InjectView(R.id.tvVersion)
    TextView tvVersion;

    @InjectView(R.id.checkBoxChoiceFromGallery)
    CheckBox checkBoxChoiceFromGallery;

    @InjectView(R.id.rbFileType)
    RadioGroup rbFileType;

    @InjectView(R.id.rbPNG)
    RadioButton rbPNG;

    @InjectView(R.id.rbJPG)
    RadioButton rbJPG;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Fills the @InjectView fields from the inflated view; all field access below depends on
        // this having run.
        ButterKnife.inject(this, view);

        //Background
        Bitmap tmp = NativeStackBlur.process(BitmapFactory.decodeResource(getResources(), R.mipmap.pic_background), 40);
        // Shows a blurred copy of the decoded background resource rather than the resource itself.
        ivBackground.setImageBitmap(tmp);

        //Version
        String version = "Version 1.0 \u00a9 SAMPLE SOFTWARE INC.";

        tvVersion.setText(version);

        // The saved value is applied before the listener is attached, so loading it does not write
        // it straight back.
        checkBoxChoiceFromGallery.setChecked(SettingsHelper.isLoadPhotoFromGallery());
        checkBoxChoiceFromGallery.setOnCheckedChangeListener(this);

        // Exactly one of the two buttons is checked at start; checking one inside the RadioGroup
        // unchecks the other.
        if (SettingsHelper.isSavedPNG()) {
            rbPNG.setChecked(true);
        }
        else
        {
            rbJPG.setChecked(true);
        }

        // Attached after the initial check for the same reason as the checkbox: the start-up state
        // is not saved again.
        rbFileType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Saves from rbPNG's state rather than the checked id, so any change that leaves
                // PNG unchecked stores false, meaning JPG.
                SettingsHelper.setSavedPNG(rbPNG.isChecked());
            }
        });

        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the gallery checkbox is handled; a change from any other button with this listener
        // does nothing.
        switch (compoundButton.getId()) {
            case R.id.checkBoxChoiceFromGallery:
                SettingsHelper.setLoadPhotoFromGallery(b);
                break;
        }
    }
}
