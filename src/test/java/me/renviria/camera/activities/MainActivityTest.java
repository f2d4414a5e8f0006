/*
 * Boots the main screen under Robolectric and checks three things: it runs inside the app's own
 * application class, it shows the home fragment titled Home, and it fills the shared data
 * singleton and the saved preferences from the settings the test server returns.
 */
package me.renviria.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import me.renviria.camera.RenviriaApplication;
import me.renviria.camera.TestSupport;
import me.renviria.camera.fragments.MainFragment;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void startShowsHomeAndLoadsTheSettingsFromTheServer() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(activity.getApplication() instanceof RenviriaApplication);
        assertNotNull(RenviriaApplication.getAppContext());
        boolean homeShown = false;
        // Each fragment is OR-ed into the flag, so the check passes once any visible MainFragment
        // is found, whatever order the manager lists them in.
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            homeShown |= fragment instanceof MainFragment && fragment.isVisible();
        }
        assertTrue(homeShown);
        assertEquals("Home", activity.getTitle().toString());

        // The settings load may finish after setup returns, so the test waits for the model's
        // new-data flag before reading its lists.
        TestSupport.waitFor(() -> DataSingletonHelper.getInstance().myAdModel.isNewData);
        assertEquals(2, DataSingletonHelper.getInstance().myAdModel.listApps.size());
        assertEquals("f1", DataSingletonHelper.getInstance().myAdModel.listFramesOnline.get(0).frameCode);
        // The raw settings text is also kept in preferences, and this check only looks for an ads
        // key inside it.
        assertTrue(PreferenceHelper.getString(activity, "PREF_APP_SETTING", "").contains("\"ads\""));
    }
}
