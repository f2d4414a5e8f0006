/*
 * Builds its whole layout in code: a preview strip 48 dp high above three labelled sliders, each
 * starting at one channel of the given colour. Every slider change repaints the preview from all
 * three current values. OK reads the same values through getColor, so the delivered colour is the
 * one the preview shows.
 */
package me.renviria.camera.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import me.renviria.camera.helpers.UIHelper;

/**
 * Picks an opaque colour with one slider per channel over a preview, starting from the given
 * colour. OK hands the colour to OnSelectedColor; Cancel drops it.
 */
public class ColorSelectorDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {
    private OnSelectedColor mOnSelectedColor;
    private View mPreview;
    private SeekBar mSeekBarRed, mSeekBarGreen, mSeekBarBlue;

    public interface OnSelectedColor {
        void colorSelected(int color);
    }

    public ColorSelectorDialog(Context context, int color, OnSelectedColor onSelectedColor) {
        super(context);
        mOnSelectedColor = onSelectedColor;
        setTitle("Select Color");

        // Padding and preview height are given in dp and converted to pixels, so they keep their
        // size across screen densities.
        int padding = UIHelper.getPxFromDp(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        mPreview = new View(context);
        layout.addView(mPreview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIHelper.getPxFromDp(context, 48)));
        mSeekBarRed = addChannel(layout, "R", Color.red(color));
        mSeekBarGreen = addChannel(layout, "G", Color.green(color));
        mSeekBarBlue = addChannel(layout, "B", Color.blue(color));
        setView(layout);
        // Called once by hand to paint the starting colour, because each setProgress runs before
        // its listener is attached and so fires no callback. Null is fine here because the method
        // ignores its arguments.
        onProgressChanged(null, 0, false);

        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mOnSelectedColor.colorSelected(getColor());
            }
        });
        // A null listener still adds the Cancel button. Pressing it only dismisses the dialog and
        // never calls OnSelectedColor.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    // A labelled 0..255 slider row for one channel.
    private SeekBar addChannel(LinearLayout layout, String label, int value) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvLabel = new TextView(getContext());
        tvLabel.setText(label);
        row.addView(tvLabel);
        SeekBar seekBar = new SeekBar(getContext());
        // With a maximum of 255, progress maps one to one to a channel byte. For example, progress
        // 128 gives 0x80.
        seekBar.setMax(255);
        seekBar.setProgress(value);
        // Listened to only once its start value is set, so no row reads a slider not yet built.
        seekBar.setOnSeekBarChangeListener(this);
        // A width of 0 with weight 1 lets the slider take all the row width the label leaves.
        row.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(row);
        return seekBar;
    }

    private int getColor() {
        // Example: sliders at 255, 128 and 0 give 0xFFFF8000, an opaque orange.
        return Color.rgb(mSeekBarRed.getProgress(), mSeekBarGreen.getProgress(), mSeekBarBlue.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mPreview.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
