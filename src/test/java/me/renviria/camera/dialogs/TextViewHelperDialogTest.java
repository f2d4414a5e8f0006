/*
 * Robolectric test of the add-text dialog. addText opens the dialog from llToolAddText, types the
 * text, and lets a callback style the dialog's own view. It then confirms and waits for a new
 * child in rlLayer tagged as a TEXT layer, returning that child's bitmap. The test checks font,
 * bold, italic, underline, size and colour on the EditText, then the rendered layer, and also the
 * layer from an empty text.
 */
package me.renviria.camera.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.stream.IntStream;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.activities.PhotoEditorActivity;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.FastBitmapProcessingHelper;
import me.renviria.camera.models.LayerModel;

@RunWith(RobolectricTestRunner.class)
public class TextViewHelperDialogTest {

    private static Bitmap addText(PhotoEditorActivity editor, String text, View.OnClickListener style) throws Exception {
        ViewGroup rlLayer = editor.findViewById(R.id.rlLayer);
        // The child count taken before adding is the index the new layer is expected at.
        int layers = rlLayer.getChildCount();
        editor.findViewById(R.id.llToolAddText).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText editText = dialog.getCustomView().findViewById(R.id.editText);
        editText.setText(text);
        style.onClick(dialog.getCustomView());
        // The EditText must be laid out before confirming; the empty-text case relies on this for
        // a layer that still has a size.
        TestSupport.waitFor(() -> editText.getWidth() > 0);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(() -> rlLayer.getChildCount() == layers + 1
                && LayerModel.LayerType.TEXT.toString().equals(rlLayer.getChildAt(layers).getTag()));
        return TestSupport.shownBitmap(rlLayer.getChildAt(layers));
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void addTextStylesTheTextAndLaysItsPictureOnTheCanvas() throws Exception {
        PhotoEditorActivity editor = TestSupport.open(PhotoEditorActivity.class,
                ConstantsHelper.EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_EDITOR).get();

        Bitmap bitmap = addText(editor, "Ab", view -> {
            EditText text = view.findViewById(R.id.editText);
            Typeface plain = text.getTypeface();
            ((Spinner) view.findViewById(R.id.spinner)).setSelection(1);
            // The spinner reports a selection through posted work, so the looper is idled before
            // the typeface is compared.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotEquals(plain, text.getTypeface());
            view.findViewById(R.id.ivBold).performClick();
            view.findViewById(R.id.ivItalic).performClick();
            // Bold and italic toggle independently, so their styles combine: both on gives
            // BOLD_ITALIC, italic off leaves BOLD, bold off leaves NORMAL.
            assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());
            view.findViewById(R.id.ivItalic).performClick();
            assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
            view.findViewById(R.id.ivBold).performClick();
            assertEquals(Typeface.NORMAL, text.getTypeface().getStyle());
            // Bold is turned back on here so the next step can show that changing the font keeps
            // it.
            view.findViewById(R.id.ivBold).performClick();
            // Another font keeps the bold that is on.
            ((Spinner) view.findViewById(R.id.spinner)).setSelection(0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
            view.findViewById(R.id.ivUnderline).performClick();
            assertTrue((text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
            ((SeekBar) view.findViewById(R.id.discreteSeekBarAlpha)).setProgress(40);
            // The bar's progress is a size in sp, so 40 becomes 40 × scaledDensity pixels in the
            // EditText.
            assertEquals(40 * view.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
            view.findViewById(R.id.ivColor).performClick();
            TestSupport.pickColour(0, 128, 0);
            assertEquals(Color.rgb(0, 128, 0), text.getCurrentTextColor());
        });
        // At least one pixel of exactly rgb(0, 128, 0) shows the chosen colour reached the layer
        // picture.
        assertTrue(IntStream.of(FastBitmapProcessingHelper.getIntBitmap(bitmap)).anyMatch(pixel -> pixel == Color.rgb(0, 128, 0)));

        // An empty text gives a clear layer of the text box's size.
        Bitmap empty = addText(editor, "", view -> { });
        assertTrue(empty.getWidth() > 0);
        // Every pixel with alpha 0 means the empty text draws nothing on its layer.
        assertTrue(IntStream.of(FastBitmapProcessingHelper.getIntBitmap(empty)).allMatch(pixel -> Color.alpha(pixel) == 0));
    }
}
