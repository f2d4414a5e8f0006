/*
 * Runs PhotoInPhotoActivity end to end and checks the Invert effect on the picked photo. It picks
 * a red and blue photo and waits for a PIPImageView to be added last to the main screen. It then
 * opens the effect tool and checks that the strip has one entry per FilterType and that the Invert
 * thumbnail is the demo image inverted. Finally it taps Invert and checks that both the foreground
 * photo and the background bitmap are inverted.
 */
package me.renviria.camera.views;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.activities.PhotoInPhotoActivity;
import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.FastBitmapProcessingHelper.FilterType;

@RunWith(RobolectricTestRunner.class)
public class EffectToolViewTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void effectStripShowsEachFilterAndAppliesTheTappedOneToThePhoto() throws Exception {
        PhotoInPhotoActivity activity = TestSupport.open(PhotoInPhotoActivity.class,
                ConstantsHelper.EnumConstants.PhotoEditorCommandType.ACTION_EVENT_PHOTO_IN_PHOTO).get();
        // A 120 x 80 photo in red and blue, written where the picker can find it.
        TestSupport.pick(activity, TestSupport.writePhoto(
                new File(Environment.getExternalStorageDirectory(), "DCIM/a.png"), 120, 80, Color.RED, Color.BLUE));
        ViewGroup screen = activity.findViewById(R.id.rlMainScreen);
        // The photo loads asynchronously, and the PIP view is only usable once it is the screen's
        // last child.
        TestSupport.waitFor(() -> screen.getChildAt(screen.getChildCount() - 1) instanceof PIPImageView);
        PIPImageView pip = (PIPImageView) screen.getChildAt(screen.getChildCount() - 1);

        activity.findViewById(R.id.llToolEffect).performClick();
        ViewGroup strip = activity.findViewById(R.id.llViewEffectTools);
        // The strip lists the filters in FilterType order, so an ordinal gives the entry's index.
        assertEquals(FilterType.values().length, strip.getChildCount());
        View invert = strip.getChildAt(FilterType.Invert.ordinal());
        ImageView thumb = invert.findViewById(R.id.ivDemo);
        TestSupport.waitFor(() -> thumb.getDrawable() != null);
        int demo = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.demo_effect).getPixel(60, 60);
        // Invert flips the colour channels and keeps alpha, which is an XOR with 0xFFFFFF. For
        // example, red 0xFFFF0000 becomes 0xFF00FFFF, which is cyan.
        assertEquals(demo ^ 0xFFFFFF, TestSupport.shownBitmap(thumb).getPixel(60, 60));

        // Both photos by default: each turns from red | blue to cyan | yellow.
        ViewGroup shape = (ViewGroup) pip.getChildAt(1);
        // The framed photo is the last child of the PIP view's second child.
        ImageView foreground = (ImageView) shape.getChildAt(shape.getChildCount() - 1);
        invert.performClick();
        TestSupport.waitFor(() -> TestSupport.shownBitmap(foreground).getPixel(10, 10) == Color.CYAN);
        TestSupport.waitFor(() -> pip.mBitmapBackground.getPixel(40, pip.getHeight() / 2) == Color.CYAN);
        // Blue 0xFF0000FF XOR 0xFFFFFF gives 0xFFFFFF00, which is yellow. Sampling 40 px in from
        // each side at mid height reads the two halves.
        assertEquals(Color.YELLOW, pip.mBitmapBackground.getPixel(pip.getWidth() - 40, pip.getHeight() / 2));
    }
}
