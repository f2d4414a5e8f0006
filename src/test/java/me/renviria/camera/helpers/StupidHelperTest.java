/*
 * Tests how StupidHelper.loadMyAd and loadMyAdIfNull fill the shared MyAdModel in
 * DataSingletonHelper from the settings JSON, falling back to the copy cached in preferences when
 * the request fails. Tests point API_SETTING_URL at a missing file or at a non-JSON resource to
 * force that fallback. setUp saves the real URL and tearDown restores it. Loading is asynchronous,
 * so each test waits until the model stops loading or is cleared to null.
 */
package me.renviria.camera.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.renviria.camera.TestSupport;
import me.renviria.camera.api.ConstantApi;
import me.renviria.camera.helpers.ConstantsHelper.EnumConstants.EditorRatioType;
import me.renviria.camera.models.MyAdModel;

/** The settings JSON rules and the cache rules of StupidHelper. */
@RunWith(RobolectricTestRunner.class)
public class StupidHelperTest {
    /**
     * One ad entry with the package name left to String.format. Single quotes keep it readable
     * here and are swapped for double quotes before use.
     */
    private static final String AD = "{'appName':'A','pubName':'P','icon':'i','description':'d',"
            + "'promotionPhoto':'p','promotionLink':'l','packageName':'%s'}";
    /**
     * The real setting URL, kept so tearDown and the reload test can restore it.
     */
    private String mSettingUrl;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        mSettingUrl = ConstantApi.API_SETTING_URL;
    }

    @After
    public void tearDown() {
        ConstantApi.API_SETTING_URL = mSettingUrl;
    }

    private static MyAdModel model() {
        return DataSingletonHelper.getInstance().myAdModel;
    }

    /** Caches the JSON, then loads while the server answers with an error. */
    private static MyAdModel loadWhileTheServerFails(String pCache) throws Exception {
        // PREF_APP_SETTING holds the cached settings JSON that a failed request falls back to.
        PreferenceHelper.saveString(RuntimeEnvironment.getApplication(), "PREF_APP_SETTING", pCache);
        ConstantApi.API_SETTING_URL = ConstantApi.SERVER_URL + "api/missing.json";
        StupidHelper.loadMyAd();
        // Done once the model is either dropped, because the cache could not be parsed, or no
        // longer loading.
        TestSupport.waitFor(() -> model() == null || !model().isLoading);
        return model();
    }

    @Test
    public void cachedSettingsAreParsedWhenTheServerFails() throws Exception {
        String self = "renviria.photo.grid.scrapbook";
        // The cache mixes good and bad entries. The assertions expect this package's own ad to be
        // left out of listApps, the custom app with only appName to be dropped, 'big' and 'many'
        // to read as 0, and the ratio list '4:3 1:1' to give R1_1.
        MyAdModel model = loadWhileTheServerFails(("{'ads':[" + String.format(AD, self) + "," + String.format(AD, "com.other")
                + "],'promotedLink':'http://x','homeAd':{'homeAdType':'custom','myCustomApps':[" + String.format(AD, self)
                + ",{'appName':'broken'}]},'frameSetting':{'myFrames':[{'frameCode':'f','ratio':'4:3','size':'big'},"
                + "{'ratio':'4:3 1:1','size':'7'}]},'photoIPSetting':{'countSize':'many'}}").replace('\'', '"'));
        // Data read from the cache is not marked new.
        assertFalse(model.isNewData);
        assertEquals(1, model.listApps.size());
        assertEquals("com.other", model.listApps.get(0).packageName);
        // Without promotedPackage the link after it is not read.
        assertEquals("", model.promotedLink);
        assertEquals("custom", model.homeAdType);
        assertEquals(1, model.listMyCustomApps.size());
        assertEquals(2, model.listFramesOnline.size());
        assertEquals("f", model.listFramesOnline.get(0).frameCode);
        assertEquals(0, model.listFramesOnline.get(0).size);
        assertEquals(EditorRatioType.R4_3, model.listFramesOnline.get(0).editorRatioType);
        assertEquals(7, model.listFramesOnline.get(1).size);
        assertEquals(EditorRatioType.R1_1, model.listFramesOnline.get(1).editorRatioType);
        assertEquals(0, model.photoIPCountSize);

        // "ads" is mandatory.
        assertNull(loadWhileTheServerFails("{\"photoIPSetting\":{\"countSize\":\"2\"}}"));

        // A body that is not settings JSON leaves the cache as it was and uses it.
        String cache = ("{'ads':[" + String.format(AD, "com.other") + "]}").replace('\'', '"');
        loadWhileTheServerFails(cache);
        // This URL answers with an image, so the body is not settings JSON.
        ConstantApi.API_SETTING_URL = ConstantApi.SERVER_URL + "api/res/app-invite.jpg";
        StupidHelper.loadMyAd();
        TestSupport.waitFor(() -> model() == null || !model().isLoading);
        // The model still comes from the cache, and the next line shows the cache was not
        // overwritten.
        assertEquals(1, model().listApps.size());
        assertEquals(cache, PreferenceHelper.getString(RuntimeEnvironment.getApplication(), "PREF_APP_SETTING", ""));
    }

    @Test
    public void loadMyAdIfNullReloadsOnlyWithoutFreshData() throws Exception {
        // No model and no cache: an empty model blocks other requests until the failure clears it.
        ConstantApi.API_SETTING_URL = ConstantApi.SERVER_URL + "api/missing.json";
        StupidHelper.loadMyAdIfNull();
        // The model is installed and marked loading before the request ends, which is what keeps a
        // second call from starting another request.
        assertTrue(model().isLoading);
        TestSupport.waitFor(() -> model() == null);

        ConstantApi.API_SETTING_URL = mSettingUrl;
        // A model that is still loading is left in place.
        MyAdModel loading = new MyAdModel();
        loading.isLoading = true;
        DataSingletonHelper.getInstance().myAdModel = loading;
        StupidHelper.loadMyAdIfNull();
        assertSame(loading, model());
        // A model that already holds new data is left in place.
        MyAdModel fresh = new MyAdModel();
        fresh.isNewData = true;
        DataSingletonHelper.getInstance().myAdModel = fresh;
        StupidHelper.loadMyAdIfNull();
        assertSame(fresh, model());

        // An empty model that is neither loading nor new triggers a real reload, whose answer here
        // lists two apps.
        DataSingletonHelper.getInstance().myAdModel = new MyAdModel();
        StupidHelper.loadMyAdIfNull();
        TestSupport.waitFor(() -> model().isNewData);
        assertEquals(2, model().listApps.size());
    }
}
