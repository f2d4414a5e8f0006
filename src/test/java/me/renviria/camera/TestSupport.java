package me.renviria.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.aviary.android.feather.sdk.EditorActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import me.renviria.camera.activities.MainActivity;
import me.renviria.camera.activities.SelectionPhotoPlusActivity;
import me.renviria.camera.helpers.ConstantsHelper.EnumConstants.PhotoEditorCommandType;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.FileManagerHelper;
import me.renviria.camera.helpers.StupidHelper;
import server.AssetServer;

/**
 * Shared by the job tests: the asset server stand-in, the state a test starts from, waiting on
 * background work, test photos, and the steps a user takes between screens.
 */
public class TestSupport {
    private static final String SERVER_PROPERTY = "renviria.server.url";

    /**
     * Starts the asset server stand-in once per JVM and points the app at it. It must run before
     * ConstantApi loads, so tests call it from a static or @Before block.
     */
    public static String startServer() throws Exception {
        if (System.getProperty(SERVER_PROPERTY) == null) {
            int port = AssetServer.start(0, Paths.get("stubs/server/data")).getAddress().getPort();
            System.setProperty(SERVER_PROPERTY, "http://127.0.0.1:" + port + "/");
        }
        return System.getProperty(SERVER_PROPERTY);
    }

    /**
     * The state a test starts from (call it in @Before): the server stand-in running, the storage
     * mounted as on a phone, and what screens hand each other through DataSingletonHelper's
     * fields as a fresh start of the app has it.
     */
    public static void setUp() throws Exception {
        startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DataSingletonHelper fresh = ReflectionHelpers.callConstructor(DataSingletonHelper.class);
        for (Field field : DataSingletonHelper.class.getFields()) {
            field.set(DataSingletonHelper.getInstance(), field.get(fresh));
        }
    }

    /**
     * Runs the main looper and lets background threads work until the condition holds, for at
     * most ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, Duration.ZERO);
    }

    /**
     * As waitFor, but each round moves the main looper's clock on 50 ms, which delayed work such
     * as Picasso's batched deliveries waits for.
     */
    public static void waitWithClock(Callable<Boolean> condition) throws Exception {
        waitFor(condition, Duration.ofMillis(50));
    }

    private static void waitFor(Callable<Boolean> condition, Duration step) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /**
     * Writes a PNG photo of the given size: one colour on the left half, another on the right.
     */
    public static Uri writePhoto(File file, int width, int height, int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(left);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(right);
        canvas.drawRect(width / 2, 0, width, height, paint);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    public static Uri writePhoto(File file) throws Exception {
        return writePhoto(file, 120, 80, Color.RED, Color.BLUE);
    }

    /** Clicks and lets the click's posted work run (a bound click ignores the next until then). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts Home and waits for the server's settings it loads. */
    public static MainActivity startHome() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> DataSingletonHelper.getInstance().myAdModel.isNewData);
        return home;
    }

    /**
     * Starts Home with the server's settings loaded, clicks the command and returns the Intent it
     * starts (command_* buttons open after a 500 ms delay).
     */
    public static Intent openFromHome(int buttonId) throws Exception {
        MainActivity home = startHome();
        home.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens a command as Home does, through StupidHelper.openCommand, and builds its screen. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, PhotoEditorCommandType command) {
        return open(Robolectric.buildActivity(Activity.class).setup().get(), type, command);
    }

    public static <T extends Activity> ActivityController<T> open(Activity home, Class<T> type, PhotoEditorCommandType command) {
        StupidHelper.openCommand(home, command);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Clicks the tool, pauses its screen as a phone does when another opens, and builds that one. */
    public static <T extends Activity> T openFromTool(ActivityController<? extends Activity> controller, int tool, Class<T> type) {
        controller.get().findViewById(tool).performClick();
        controller.pause();
        return Robolectric.buildActivity(type, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
    }

    /** Answers the chooser the activity started for a result with the photo. */
    public static void pick(Activity activity, Uri photo) {
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
    }

    /** Passes the started editor stand-in's result, after Done or Back, back to the screen. */
    public static void finishEditor(Activity selection, Intent editorIntent, boolean done) {
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, editorIntent).setup().get();
        if (done) editor.findViewById(android.R.id.button1).performClick();
        else editor.onBackPressed();
        shadowOf(selection).receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /**
     * Runs a SelectionPhotoPlusActivity started with plusIntent as the user would: the picker
     * returns photo (none when the screen edits a Uri it was handed), the editor's Done saves it,
     * and the screen hands its result back through the singleton.
     */
    public static void selectThroughPlus(Intent plusIntent, Uri photo) {
        SelectionPhotoPlusActivity plus = Robolectric.buildActivity(SelectionPhotoPlusActivity.class, plusIntent).setup().get();
        if (photo != null) pick(plus, photo);
        finishEditor(plus, shadowOf(plus).getNextStartedActivityForResult().intent, true);
    }

    /** Taps the empty slot and picks a photo of one colour for it through the selection screen. */
    public static void fill(ActivityController<? extends Activity> controller, int slot, int layer, int colour) throws Exception {
        Activity activity = controller.get();
        activity.findViewById(slot).performClick();
        controller.pause();
        selectThroughPlus(shadowOf(activity).getNextStartedActivity(), writePhoto(
                new File(activity.getCacheDir(), colour + ".png"), 320, 320, colour, colour));
        controller.resume();
        ImageView view = activity.findViewById(layer);
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == colour);
    }

    /**
     * Runs the action and returns the one photo it saves into the app's photo folder, once
     * written and the saving dialog is closed.
     */
    public static Bitmap savedPhoto(Runnable action) throws Exception {
        File folder = FileManagerHelper.getPhotoFramePath();
        List<String> before = Arrays.asList(folder.list());
        action.run();
        Bitmap[] saved = new Bitmap[1];
        waitFor(() -> {
            List<String> added = new ArrayList<>(Arrays.asList(folder.list()));
            added.removeAll(before);
            return added.size() == 1 && !ShadowDialog.getLatestDialog().isShowing()
                    && (saved[0] = BitmapFactory.decodeFile(new File(folder, added.get(0)).getPath())) != null;
        });
        return saved[0];
    }

    /** The first view of the type in the tree under view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** The bitmap an ImageView, or a grid cell's image, shows; null when it shows none. */
    public static Bitmap shownBitmap(View view) {
        ImageView image = view instanceof ImageView ? (ImageView) view : (ImageView) view.findViewById(R.id.image);
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    /** The grid of the drawer's shown section (frames or stickers). */
    public static GridView shownGrid(Activity activity) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment.isVisible()) return ((PullToRefreshGridView) fragment.getView().findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        }
        return null;
    }

    /** Sets the colour dialog on top to r, g, b and presses OK. */
    public static void pickColour(int red, int green, int blue) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        int[] values = {red, green, blue};
        for (int i = 0; i < 3; i++)
            ((SeekBar) ((ViewGroup) rows.getChildAt(i + 1)).getChildAt(1)).setProgress(values[i]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
