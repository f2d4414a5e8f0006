/*
 * Collects styled text from the user and returns it as a bitmap. The dialog's EditText is restyled
 * live by bold, italic and underline toggles, a colour picker, a size slider and a font spinner.
 * On OK, the EditText is captured through ImageHelper and passed to the OnResult callback. The
 * toggles keep their state in bBold, bItalic and bUnderline, and both the spinner listener and
 * onClick rebuild the typeface from those flags plus the selected font, so font and style stay
 * combined whichever control changed last. listTypeface and the spinner labels share indices, with
 * index 0 reserved for no custom font.
 */
package me.renviria.camera.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import me.renviria.camera.R;
import me.renviria.camera.adapters.SpinnerTextAdapter;
import me.renviria.camera.api.StaticApi;
import me.renviria.camera.helpers.ImageHelper;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class TextViewHelperDialog implements View.OnClickListener, DiscreteSeekBar.OnProgressChangeListener {
    public MaterialDialog dialog;
    EditText editText;
    ImageView ivBold, ivItalic, ivUnderline, ivTextColor;
    Spinner spinner;
    Context context;
    /**
     * Runs parallel to the spinner labels: entry i is the typeface for spinner position i, and the
     * null at 0 stands for the platform default.
     */
    ArrayList<Typeface> listTypeface;
    OnResult onResult;
    /**
     * Toggle states. All start false, matching the black, unhighlighted icons set in the
     * constructor.
     */
    boolean bBold, bItalic, bUnderline;
    /**
     * Paint flags the EditText had when the dialog was built. The underline toggle either adds to
     * this exact value or restores it.
     */
    int iCurrentPaint;
    private DiscreteSeekBar discreteSeekBar;

    public TextViewHelperDialog(Context context, OnResult onResult) {
        this.context = context;
        this.onResult = onResult;

        // Passing true to customView wraps the text layout in a scroll view.
        dialog = new MaterialDialog.Builder(context)
                .title(context.getString(R.string.dialog_add_text).toUpperCase())
                .customView(R.layout.dialog_text_helper, true)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The caret is hidden before capture so it is not visible when
                        // ImageHelper.loadBitmapFromView reads the EditText.
                        editText.setCursorVisible(false);

                        Bitmap bitmap = ImageHelper.loadBitmapFromView(editText);
                        TextViewHelperDialog.this.onResult.onBitmap(bitmap);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }
                })
                .build();
        View view = dialog.getCustomView();
        editText = (EditText) view.findViewById(R.id.editText);

        ivBold = (ImageView) view.findViewById(R.id.ivBold);
        ivItalic = (ImageView) view.findViewById(R.id.ivItalic);
        ivUnderline = (ImageView) view.findViewById(R.id.ivUnderline);
        ivTextColor = (ImageView) view.findViewById(R.id.ivColor);
        spinner = (Spinner) view.findViewById(R.id.spinner);

        ivBold.setOnClickListener(this);
        ivItalic.setOnClickListener(this);
        ivUnderline.setOnClickListener(this);
        ivTextColor.setOnClickListener(this);
        ivBold.setColorFilter(Color.BLACK);
        ivItalic.setColorFilter(Color.BLACK);
        ivUnderline.setColorFilter(Color.BLACK);

        // Read once, before any toggle can run, so the baseline never includes an underline added
        // by this class.
        iCurrentPaint = editText.getPaintFlags();

        discreteSeekBar = (DiscreteSeekBar) view.findViewById(R.id.discreteSeekBarAlpha);
        discreteSeekBar.setMax(100);
        discreteSeekBar.setMin(1);
        // The slider starts at 20 in the 1 to 100 range. It is set before the listener is
        // attached, so it does not call onProgressChanged, and the text keeps its layout size
        // until the slider moves.
        discreteSeekBar.setProgress(20);
        discreteSeekBar.setOnProgressChangeListener(this);

        // get list Font
        ArrayList<String> data = StaticApi.getListFont(context);
        ArrayList<String> strings = new ArrayList<String>();
        listTypeface = new ArrayList<Typeface>();

        for (int i = 0; i < data.size(); i++) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + data.get(i));

            listTypeface.add(tf);
            // The label is the name up to the first dot, so "name.ttf" becomes "name". Each name
            // is expected to contain a dot.
            String fontName = data.get(i).substring(0, data.get(i).indexOf("."));

            strings.add(fontName);
        }

        // Both lists get their extra entry at index 0 so labels and typefaces stay aligned. With
        // two fonts, spinner position 2 maps to the second font.
        strings.add(0, "None");
        listTypeface.add(0, null);

        //create the font adapter from the font names and typefaces
        SpinnerTextAdapter adapter = new SpinnerTextAdapter(context, R.layout.item_spinner, R.id.tvFontName, strings, listTypeface);

        //set the adapter to the spinner
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen font keeps the bold and italic that are switched on.
                editText.setTypeface(listTypeface.get(position), (bBold ? Typeface.BOLD : 0) | (bItalic ? Typeface.ITALIC : 0));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBold:
                // Each toggle flips its flag and swaps the highlight background and icon tint. The
                // font style itself is applied after the switch.
                bBold = !bBold;
                if (bBold) {
                    v.setBackgroundResource(R.drawable.background_tool_pressed);
                    ivBold.setColorFilter(Color.WHITE);
                } else {
                    v.setBackgroundResource(0);
                    ivBold.setColorFilter(Color.BLACK);
                }
                break;
            case R.id.ivItalic:
                bItalic = !bItalic;
                if (bItalic) {
                    v.setBackgroundResource(R.drawable.background_tool_pressed);
                    ivItalic.setColorFilter(Color.WHITE);
                } else {
                    v.setBackgroundResource(0);
                    ivItalic.setColorFilter(Color.BLACK);
                }
                break;
            case R.id.ivUnderline:
                bUnderline = !bUnderline;
                if (bUnderline) {
                    ivUnderline.setColorFilter(Color.WHITE);
                    v.setBackgroundResource(R.drawable.background_tool_pressed);
                    // Underline is set through paint flags because Typeface styles cover only bold
                    // and italic.
                    editText.setPaintFlags(iCurrentPaint
                            | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    v.setBackgroundResource(0);
                    ivUnderline.setColorFilter(Color.BLACK);
                    editText.setPaintFlags(iCurrentPaint);
                }
                break;

            case R.id.ivColor:
                // The picker starts from the current text colour. Its choice is applied later in
                // the callback, after this method has returned.
                ColorSelectorDialog csd = new ColorSelectorDialog(context, editText.getCurrentTextColor(), new ColorSelectorDialog.OnSelectedColor() {
                    @Override
                    public void colorSelected(int color) {
                        editText.setTextColor(color);
                    }
                });
                csd.show();
                break;
        }

        // This runs after every click, the colour button included. It reapplies the style from
        // bBold and bItalic to the font chosen in the spinner. setTextSize with a bare value
        // uses sp, so a value of 20 means 20sp.
        Typeface typeface = listTypeface.get(spinner.getSelectedItemPosition());

        // With both flags on, the style is BOLD_ITALIC, and with only bBold it is BOLD. For the
        // None entry, a null typeface makes TextView use the default typeface in that style.
        if (bBold && bItalic)
            editText.setTypeface(typeface, Typeface.BOLD_ITALIC);
        else if (bBold)
            editText.setTypeface(typeface, Typeface.BOLD);
        else if (bItalic)
            editText.setTypeface(typeface, Typeface.ITALIC);
        else
            editText.setTypeface(typeface, Typeface.NORMAL);

        editText.invalidate();
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // The slider value is used as is, so the text size spans the slider's 1 to 100.
        editText.setTextSize(value);
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    /**
     * Receives the rendered text, once per press of the OK button.
     */
    public interface OnResult {
        public void onBitmap(Bitmap bitmap);
    }
}
