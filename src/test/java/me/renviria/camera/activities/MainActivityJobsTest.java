/*
 * Drives the launcher screen under Robolectric: every test begins from TestSupport.setUp's fresh
 * state and a Home started with the server's settings loaded. Tests reach each job through a
 * drawer row (tap), an options-menu item or a click on a home view. They then read the intents the
 * shadow activity recorded, or the fragment, snackbar or dialog left showing. Delayed and posted
 * work runs only when the main looper is idled, so several asserts depend on the idling placed
 * before them. DataSingletonHelper carries state between screens, and tests both seed it and check
 * it.
 */
package me.renviria.camera.activities;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aviary.android.feather.sdk.internal.filters.ToolLoaderFactory.Tools;
import com.nispok.snackbar.Snackbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import me.renviria.camera.BuildConfig;
import me.renviria.camera.R;
import me.renviria.camera.TestSupport;
import me.renviria.camera.api.ConstantApi;
import me.renviria.camera.async.SaveBitmapAsyncTask;
import me.renviria.camera.fragments.GalleryFragment;
import me.renviria.camera.fragments.SettingsFragment;
import me.renviria.camera.helpers.ConstantsHelper.EnumConstants.PhotoEditorCommandType;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.FileManagerHelper;
import me.renviria.camera.helpers.SettingsHelper;
import me.renviria.camera.helpers.StupidHelper;

/** The jobs of the launcher: drawer, home commands, gallery, settings, menu and back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {

    /**
     * Runs before each test so that public singleton fields set by one test, such as selectedTool
     * or selectedFile, do not carry into the next.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /** Opens the drawer with the home button and taps the row showing the text, case and all. */
    private static void tap(Activity pActivity, String pText) {
        // Runs work posted by an earlier tap before the home button opens the drawer again.
        ShadowLooper.idleMainLooper();
        shadowOf(pActivity).clickMenuItem(android.R.id.home);
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches any view whose text contains pText in any case, so the loop
        // below keeps only an exact match.
        pActivity.getWindow().getDecorView().findViewsWithText(views, pText, View.FIND_VIEWS_WITH_TEXT);
        // The label sits inside the clickable row, so the match must have a parent with a click
        // listener, and that parent is what gets clicked.
        for (View view : views)
            if (((TextView) view).getText().toString().equals(pText) && ((View) view.getParent()).hasOnClickListeners()) {
                ((View) view.getParent()).performClick();
                // Runs the work the click posted, such as a fragment change, before the caller
                // asserts on it.
                ShadowLooper.idleMainLooper();
                return;
            }
        // Reached when no exact label has a clickable parent, for example when the drawer did not
        // open or the case differs.
        throw new AssertionError("no row " + pText);
    }

    /**
     * Tells which drawer section is showing: the first visible fragment, or null when none is
     * visible.
     */
    private static Fragment shown(Activity pActivity) {
        for (Fragment fragment : pActivity.getFragmentManager().getFragments())
            if (fragment.isVisible()) return fragment;
        return null;
    }

    /**
     * Reads the snackbar's message through the library's own text view id.
     */
    private static String text(Snackbar pSnackbar) {
        return ((TextView) pSnackbar.findViewById(com.nispok.snackbar.R.id.sb__text)).getText().toString();
    }

    /**
     * Share and mail actions start a chooser; this unwraps the intent the chooser offers, which is
     * carried as its EXTRA_INTENT.
     */
    private static Intent chosen(ShadowActivity pShadow) {
        return pShadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Checks that the Home row sets the title, and that the publisher row opens a web page when
     * nothing on the device handles the market search.
     */
    @Test
    public void drawerHoldsHomeAndThePublisherSection() throws Exception {
        MainActivity activity = TestSupport.startHome();
        tap(activity, "Home");
        assertEquals("Home", activity.getTitle().toString());
        tap(activity, "MORE APPS");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // No store app here: the publisher's page on the web. With one, the store's search.
        assertEquals("http://play.google.com/store/apps/developer?id=Renviria", intent.getDataString());
        // Registering a handler for the market search intent makes the same row open the store's
        // search instead of the web page.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Renviria")), store);
        activity = TestSupport.startHome();
        tap(activity, "MORE APPS");
        assertEquals("market://search?q=pub:Renviria", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Clicks every home command and checks the screen it starts, plus either its boolean extra or
     * the tool it writes to the singleton.
     */
    @Test
    public void homeCommandsOpenTheirScreens() throws Exception {
        MainActivity activity = TestSupport.startHome();
        View panel = activity.findViewById(R.id.rlAllToolsFunction);
        // The floating button toggles the tools panel. The first click shows it at once, and the
        // second hides it only after 500 ms of delayed work has run.
        activity.findViewById(R.id.ivFloatAction).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A bound click ignores the next one until its posted work runs (see TestSupport.click),
        // so idling here lets the second click through.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.ivFloatAction).performClick();
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals(View.GONE, panel.getVisibility());

        // Each row holds the view id to click and the activity it must start. The third entry is a
        // String naming a boolean extra that must be true, a Tools value selectedTool must then
        // hold, or null for no further check.
        Object[][] commands = {
                {R.id.command_editor, SelectionPhotoActivity.class, "EXTRA_FROM_PHOTO"},
                {R.id.command_photo_ip, PhotoInPhotoActivity.class, null},
                {R.id.command_splash, PhotoAviaryActivity.class, Tools.SPLASH},
                {R.id.command_beauty, PhotoAviaryActivity.class, Tools.REDEYE},
                {R.id.command_frame, SelectionFrameOnlineActivity.class, "EXTRA_FROM_FRAME"},
                {R.id.command_grid, SelectionBasicGridActivity.class, "EXTRA_FROM_GRID"},
                {R.id.command_blender, PhotoBlenderActivity.class, null},
                {R.id.command_square, PhotoSquareActivity.class, null},
                {R.id.rlPhotoEditor, SelectionNiceGirdActivity.class, "EXTRA_FROM_NICE_GRID"},
                {R.id.rlPhotoBeauty, PhotoAviaryActivity.class, Tools.REDEYE},
                {R.id.rlPhotoFrame, SelectionFrameOnlineActivity.class, "EXTRA_FROM_FRAME"},
                {R.id.rlPhotoGrid, SelectionBasicGridActivity.class, "EXTRA_FROM_GRID"},
                {R.id.llPhotoInPhoto, PhotoInPhotoActivity.class, null},
                {R.id.llTemplate, PhotoCollageActivity.class, null},
                {R.id.llScrapbook, SelectionNiceGirdActivity.class, "EXTRA_FROM_NICE_GRID"}};
        for (Object[] command : commands) {
            // No row expects EFFECTS, so seeding it shows that each Tools row writes its own tool
            // and does not keep a value left by an earlier row.
            DataSingletonHelper.getInstance().selectedTool = Tools.EFFECTS;
            activity.findViewById((Integer) command[0]).performClick();
            // Command views start their screen after a 500 ms delay, so the clock is moved on
            // before the started intent is read.
            ShadowLooper.idleMainLooper(500, MILLISECONDS);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) command[1]).getName(), intent.getComponent().getClassName());
            if (command[2] instanceof String)
                assertTrue(intent.getBooleanExtra((String) command[2], false));
            if (command[2] instanceof Tools)
                assertEquals(command[2], DataSingletonHelper.getInstance().selectedTool);
            // The queue must now be empty, so a click that started two screens fails here, and so
            // does an intent left over from an earlier row.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }

        activity.findViewById(R.id.llPublisher).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://search?q=pub:Renviria", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.llFacebookPage).performClick();
        assertEquals("https://www.facebook.com/100000000000000", shadowOf(activity).getNextStartedActivity().getDataString());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Checks the empty gallery's snackbar, then that saved photos are split over two lists and
     * that tapping one selects its file and opens the detail screen.
     */
    @Test
    public void galleryShowsTheSavedPhotosInTwoColumns() throws Exception {
        MainActivity activity = TestSupport.startHome();
        tap(activity, "Gallery");
        assertTrue(shown(activity) instanceof GalleryFragment);
        // With no saved photos the gallery shows a snackbar whose action returns to Home, as the
        // title check below shows.
        Snackbar snackbar = TestSupport.find(activity.getWindow().getDecorView(), Snackbar.class);
        assertEquals("No saved photos yet", text(snackbar));
        snackbar.findViewById(com.nispok.snackbar.R.id.sb__action).performClick();
        assertEquals("Home", activity.getTitle().toString());

        // Photos are written straight into the folder, and the gallery is reopened after each
        // write, so the lists are read from a fresh layout.
        File folder = FileManagerHelper.getPhotoFramePath();
        TestSupport.writePhoto(new File(folder, "a.png"));
        tap(activity, "Gallery");
        // The first child of listbuddies is the left column and the second is the right.
        ListView left = (ListView) ((ViewGroup) activity.findViewById(R.id.listbuddies)).getChildAt(0);
        ListView right = (ListView) ((ViewGroup) activity.findViewById(R.id.listbuddies)).getChildAt(1);
        assertEquals(1, left.getAdapter().getCount());
        assertEquals(new File(folder, "a.png"), right.getAdapter().getItem(0));

        tap(activity, "Home");
        TestSupport.writePhoto(new File(folder, "b.png"));
        TestSupport.writePhoto(new File(folder, "c.png"));
        tap(activity, "Gallery");
        left = (ListView) ((ViewGroup) activity.findViewById(R.id.listbuddies)).getChildAt(0);
        right = (ListView) ((ViewGroup) activity.findViewById(R.id.listbuddies)).getChildAt(1);
        // The expected order is taken from loadFilesFromPath itself. With three files, positions 0
        // and 2 land on the left (count 2, item 1 is files.get(2)) and position 1 on the right.
        List<File> files = FileManagerHelper.loadFilesFromPath(folder);
        assertEquals(2, left.getAdapter().getCount());
        assertEquals(files.get(2), left.getAdapter().getItem(1));
        assertEquals(1, right.getAdapter().getCount());
        // Tapping the right list's first row must select files.get(1) in the singleton.
        right.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(files.get(1), DataSingletonHelper.getInstance().selectedFile);
    }

    /**
     * Checks the settings defaults (picker not from the gallery, PNG saving), flips both, then
     * checks their effect on the photo picker and on a save.
     */
    @Test
    public void settingsChangeThePickerAndTheSavedFormat() throws Exception {
        MainActivity activity = TestSupport.startHome();
        // Settings open from the options menu; idling lets the fragment change complete before the
        // visible fragment is looked up.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof SettingsFragment);
        assertTrue(((TextView) activity.findViewById(R.id.tvVersion)).getText().toString().startsWith("Version 1.0"));
        CheckBox fromGallery = activity.findViewById(R.id.checkBoxChoiceFromGallery);
        assertFalse(fromGallery.isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.rbPNG)).isChecked());
        fromGallery.performClick();
        activity.findViewById(R.id.rbJPG).performClick();
        assertTrue(SettingsHelper.isLoadPhotoFromGallery());
        assertFalse(SettingsHelper.isSavedPNG());

        // With gallery picking on, the chooser the selection screen starts for a result wraps
        // ACTION_PICK.
        StupidHelper.openCommand(activity, PhotoEditorCommandType.ACTION_EVENT_PHOTO_EDITOR_PHOTO);
        Activity picker = Robolectric.buildActivity(SelectionPhotoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        // The save runs as an async task, and its confirmation snackbar is what the wait polls
        // for.
        new SaveBitmapAsyncTask(activity, bitmap, null).execute();
        TestSupport.waitFor(() -> TestSupport.find(activity.getWindow().getDecorView(), Snackbar.class) != null);
        File saved = FileManagerHelper.loadFilesFromPath(FileManagerHelper.getPhotoFramePath()).get(0);
        assertTrue(saved.getName().endsWith(".jpg"));
        // A JPEG file starts with the bytes 0xFF 0xD8, so this checks the file's content as well
        // as its .jpg name.
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // The confirmation names the folder under Pictures followed by the saved file's name.
        assertTrue(text(TestSupport.find(activity.getWindow().getDecorView(), Snackbar.class)).contains("Pictures/chu.camera/ " + saved.getName()));
    }

    /**
     * Checks the intent each options-menu item starts, including the promote item's fallbacks.
     */
    @Test
    public void menuItemsSendTheirIntents() throws Exception {
        MainActivity activity = TestSupport.startHome();
        ShadowActivity shadow = shadowOf(activity);
        String store = "market://details?id=renviria.photo.grid.scrapbook";
        shadow.clickMenuItem(R.id.action_rate_us);
        assertEquals(store, shadow.getNextStartedActivity().getDataString());

        // Promote first opens the store page of the promoted package from the server's settings.
        // Setting promotedPackage to "c" makes it open promotedLink instead, and with that null it
        // opens the app's own store page.
        shadow.clickMenuItem(R.id.action_promote);
        assertEquals("market://details?id=com.example.notes", shadow.getNextStartedActivity().getDataString());
        DataSingletonHelper.getInstance().myAdModel.promotedPackage = "c";
        shadow.clickMenuItem(R.id.action_promote);
        assertEquals("https://example.com/notes", shadow.getNextStartedActivity().getDataString());
        DataSingletonHelper.getInstance().myAdModel.promotedLink = null;
        shadow.clickMenuItem(R.id.action_promote);
        assertEquals(store, shadow.getNextStartedActivity().getDataString());
        assertEquals("Thanks for loving our app!", ShadowToast.getTextOfLatestToast());

        // Both invite and share go through a chooser. Invite's text is the share text plus a
        // newline and ConstantApi.DATA_APP_INVITE_URL.
        String shareText = activity.getString(R.string.str_share_content) + activity.getPackageName();
        shadow.clickMenuItem(R.id.action_invite_friends);
        assertEquals(shareText + "\n" + ConstantApi.DATA_APP_INVITE_URL, chosen(shadow).getStringExtra(Intent.EXTRA_TEXT));
        shadow.clickMenuItem(R.id.action_share_app);
        Intent share = chosen(shadow);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(shareText, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("A photo editor to try", share.getStringExtra(Intent.EXTRA_SUBJECT));
        shadow.clickMenuItem(R.id.action_pub);
        assertEquals("market://search?q=pub:Renviria", shadow.getNextStartedActivity().getDataString());
        // The bug report is a SENDTO intent inside a chooser: the address is the data's
        // scheme-specific part, and the body includes the device's SDK level.
        shadow.clickMenuItem(R.id.action_report_bugs);
        Intent mail = chosen(shadow);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@renviria.example", mail.getData().getSchemeSpecificPart());
        assertEquals("[Report Bugs] - Renviria Camera", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Android SDK: 35 ("));
    }

    /**
     * Checks that back on Home clears the temp folder and then asks before exiting, and that the
     * rating prompt shown on a later opening stops once a rating is given.
     */
    @Test
    public void backOnHomeClearsTheTempFilesAndAsksBeforeExit() throws Exception {
        MainActivity activity = TestSupport.startHome();
        File temp = new File(FileManagerHelper.getPhotoFramePathTmp(), "t.png");
        TestSupport.writePhoto(temp);
        activity.onBackPressed();
        // The file may go only after background or posted work has run, so the test waits for it
        // before reading the dialog.
        TestSupport.waitFor(() -> !temp.exists());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The exit dialog holds a two-page pager. Its negative button only closes the dialog and
        // leaves Home running, while the positive button finishes Home.
        assertEquals(2, ((ViewPager) dialog.getCustomView().findViewById(R.id.view_pager)).getAdapter().getCount());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.getCustomView().findViewById(R.id.view_pager).getVisibility());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());

        // From the third opening the rating prompt shows until the app is rated.
        activity = TestSupport.startHome();
        activity.onBackPressed();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The rating prompt is the same dialog with its pager hidden.
        assertEquals(View.GONE, dialog.getCustomView().findViewById(R.id.view_pager).getVisibility());
        ((RatingBar) dialog.getCustomView().findViewById(R.id.ratingBar)).setRating(5);
        // A rating of 5 alone opens the app's store page and finishes Home; no button is pressed.
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID,
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
        activity = TestSupport.startHome();
        activity.onBackPressed();
        // After rating, back builds a new dialog with the pager showing again, so it is the plain
        // exit dialog and not the rating prompt.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.getCustomView().findViewById(R.id.view_pager).getVisibility());
    }
}
