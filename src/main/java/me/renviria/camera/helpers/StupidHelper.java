/*
 * Routes editor commands to the screens that handle them and keeps a shared MyAdModel in
 * DataSingletonHelper filled from a settings JSON. loadMyAd first parses the copy cached in
 * preferences so data is there at once, then starts an asynchronous GET whose handler parses the
 * response and, if it parses, replaces the cache. The isLoading and isNewData flags on the model
 * record which of these steps last ran, and loadMyAdIfNull reads them to decide whether to request
 * again. Every parse goes through loadSettingAPI, which rebuilds the model from scratch and leaves
 * it null when the ads array cannot be read.
 */
package me.renviria.camera.helpers;

import android.app.Activity;
import android.content.Intent;

import com.aviary.android.feather.sdk.internal.filters.ToolLoaderFactory;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import me.renviria.camera.RenviriaApplication;
import me.renviria.camera.activities.PhotoAviaryActivity;
import me.renviria.camera.activities.PhotoBlenderActivity;
import me.renviria.camera.activities.PhotoCollageActivity;
import me.renviria.camera.activities.PhotoEditorActivity;
import me.renviria.camera.activities.PhotoInPhotoActivity;
import me.renviria.camera.activities.PhotoModifierActivity;
import me.renviria.camera.activities.PhotoSquareActivity;
import me.renviria.camera.activities.SelectionBasicGridActivity;
import me.renviria.camera.activities.SelectionFrameOnlineActivity;
import me.renviria.camera.activities.SelectionNiceGirdActivity;
import me.renviria.camera.activities.SelectionPhotoActivity;
import me.renviria.camera.activities.SelectionPhotoCutActivity;
import me.renviria.camera.api.ConstantApi;
import me.renviria.camera.models.FrameOnlineModel;
import me.renviria.camera.models.MyAdModel;
import me.renviria.camera.models.StickerOnlineModel;
import me.renviria.camera.models.SuggestedAppModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class StupidHelper {
    /**
     * Builds an Intent for the chosen command and starts it from pActivity; selection screens and
     * the photo-cut screen get a boolean extra naming the flow that opened them, while the other
     * screens get none.
     */
    public static void openCommand(Activity pActivity, ConstantsHelper.EnumConstants.PhotoEditorCommandType pType) {
        Intent intent = null;
        switch(pType) {
            case ACTION_EVENT_PHOTO_EDITOR_PHOTO:
                intent = new Intent(pActivity, SelectionPhotoActivity.class);
                intent.putExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_PHOTO, true);
                break;
            case ACTION_EVENT_PHOTO_BEAUTY:
                // The Aviary tool is passed through the shared singleton instead of an extra, so
                // it is set before startActivity; beauty uses red-eye and color splash uses the
                // splash tool on the same activity.
                DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.REDEYE;
                intent = new Intent(pActivity, PhotoAviaryActivity.class);
                break;
            case ACTION_EVENT_PHOTO_COLOR_SPLASH:
                DataSingletonHelper.getInstance().selectedTool = ToolLoaderFactory.Tools.SPLASH;
                intent = new Intent(pActivity, PhotoAviaryActivity.class);
                break;
            case ACTION_EVENT_PHOTO_CUT:
                intent = new Intent(pActivity, SelectionPhotoCutActivity.class);
                intent.putExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_STAND_ALONE, true);
                break;
            case ACTION_EVENT_PHOTO_MODIFIER:
                intent = new Intent(pActivity, PhotoModifierActivity.class);
                break;
            case ACTION_EVENT_PHOTO_IN_PHOTO:
                intent = new Intent(pActivity, PhotoInPhotoActivity.class);
                break;
            case ACTION_EVENT_PHOTO_BLENDER:
                intent = new Intent(pActivity, PhotoBlenderActivity.class);
                break;
            case ACTION_EVENT_PHOTO_COLLAGE:
                intent = new Intent(pActivity, PhotoCollageActivity.class);
                break;
            case ACTION_EVENT_PHOTO_FRAME:
                intent = new Intent(pActivity, SelectionFrameOnlineActivity.class);
                intent.putExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_FRAME, true);
                break;
            case ACTION_EVENT_PHOTO_SQUARE:
                intent = new Intent(pActivity, PhotoSquareActivity.class);
                break;
            case ACTION_EVENT_PHOTO_GRID:
                intent = new Intent(pActivity, SelectionBasicGridActivity.class);
                intent.putExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_GRID, true);
                break;
            case ACTION_EVENT_PHOTO_SCRAPBOOK:
                intent = new Intent(pActivity, SelectionNiceGirdActivity.class);
                intent.putExtra(ConstantsHelper.ExtraConstants.EXTRA_FROM_NICE_GRID, true);
                break;
            case ACTION_EVENT_PHOTO_EDITOR:
                intent = new Intent(pActivity, PhotoEditorActivity.class);
                break;
        }
        // A command type with no case above leaves intent null, and nothing is launched.
        if (intent != null) {
            pActivity.startActivity(intent);
        }
    }

    /**
     * Requests settings when none are held, or when the held model came from the cache (isNewData
     * false) and no request is marked as running; a model filled by a successful response is left
     * alone.
     */
    public static void loadMyAdIfNull() {
        if (DataSingletonHelper.getInstance().myAdModel == null) {
            loadMyAd();
        } else if (!DataSingletonHelper.getInstance().myAdModel.isNewData) {
            if (!DataSingletonHelper.getInstance().myAdModel.isLoading) {
                loadMyAd();
            }
        }
    }

    public static void loadMyAd() {
        try {
            // An empty string is the default, so a missing cache takes the same path as an empty
            // one and clears the model.
            String json = PreferenceHelper.getString(RenviriaApplication.getAppContext(), ConstantsHelper.SettingConstants.PREF_APP_SETTING, "");
            if (json != null) {
                if (json.length() > 0) {
                    loadSettingAPI(json);
                    // The cached data was just parsed, so it is marked as loading and not fresh;
                    // loadMyAdIfNull will not start another request while isLoading stays true.
                    if (DataSingletonHelper.getInstance().myAdModel != null) {
                        DataSingletonHelper.getInstance().myAdModel.isLoading = true;
                        DataSingletonHelper.getInstance().myAdModel.isNewData = false;
                    }
                } else {
                    DataSingletonHelper.getInstance().myAdModel = null;
                }
            } else {
                DataSingletonHelper.getInstance().myAdModel = null;
            }
        } catch (Exception e) {
            // Any exception while reading or parsing the cache drops the model, but the network
            // request below still runs.
            DataSingletonHelper.getInstance().myAdModel = null;
        }
        // Makes sure a model marked as loading exists before the request, so later loadMyAdIfNull
        // calls see a request running even when there was no cache.
        if (DataSingletonHelper.getInstance().myAdModel == null) {
            DataSingletonHelper.getInstance().myAdModel = new MyAdModel();
            DataSingletonHelper.getInstance().myAdModel.isLoading = true;
        }
        // The request is asynchronous: this method returns before the response, and the shared
        // handler below updates the singleton when the response arrives.
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(ConstantApi.API_SETTING_URL, asyncHttpResponseHandler);
    }

    /**
     * One handler instance serves every request that loadMyAd starts; it holds no per-request
     * state and writes only to the singleton and to preferences.
     */
    private static AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            String json = null;
            try {
                // The body is decoded as UTF-8 and parsed before anything is cached;
                // loadSettingAPI leaves the model null when the ads array cannot be read.
                json = new String(bytes, "UTF-8");
                loadSettingAPI(json);
                // Parsed server data is marked fresh and no longer loading, which stops
                // loadMyAdIfNull from requesting again.
                if (DataSingletonHelper.getInstance().myAdModel != null) {
                    DataSingletonHelper.getInstance().myAdModel.isLoading = false;
                    DataSingletonHelper.getInstance().myAdModel.isNewData = true;
                } else {
                    // A body that is not settings JSON counts as a failure: the cached copy is
                    // kept and used.
                    onFailure(i, headers, bytes, null);
                    return;
                }
            } catch (Exception e) {
                // An exception from decoding or parsing leaves no model and skips saving the body
                // to the cache.
                DataSingletonHelper.getInstance().myAdModel = null;
                return;
            }
            try {
                // The body is written to preferences only after it parsed into a model, so a body
                // that did not parse never replaces the cached copy; a failed save is ignored.
                PreferenceHelper.saveString(RenviriaApplication.getAppContext(), ConstantsHelper.SettingConstants.PREF_APP_SETTING, json);
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            try {
                // Falls back to the cached JSON, with the same empty-string default and null
                // handling as loadMyAd.
                String json = PreferenceHelper.getString(RenviriaApplication.getAppContext(), ConstantsHelper.SettingConstants.PREF_APP_SETTING, "");
                if (json != null) {
                    if (json.length() > 0) {
                        loadSettingAPI(json);
                        if (DataSingletonHelper.getInstance().myAdModel != null) {
                            // Loading ends but isNewData stays false, so the next loadMyAdIfNull
                            // call requests again.
                            DataSingletonHelper.getInstance().myAdModel.isLoading = false;
                            DataSingletonHelper.getInstance().myAdModel.isNewData = false;
                        }
                    } else {
                        DataSingletonHelper.getInstance().myAdModel = null;
                    }
                } else {
                    DataSingletonHelper.getInstance().myAdModel = null;
                }
            } catch (Exception e) {
                DataSingletonHelper.getInstance().myAdModel = null;
            }
        }
    };

    /**
     * The top-level object and its ads array are required: bad JSON, a missing ads key or a
     * missing field in any ad sets the model to null. The remaining sections are optional and each
     * sits in its own try, so a missing or malformed section leaves its fields at their defaults
     * without affecting the others.
     */
    private static void loadSettingAPI(String pJsonString) {
        JSONArray jsonArray;
        JSONObject jsonObject = null;
        // A fresh model replaces the old one before parsing, so nothing from an earlier load
        // survives, and a failure below leaves null instead of the previous data.
        DataSingletonHelper.getInstance().myAdModel = new MyAdModel();
        try {
            jsonObject = new JSONObject(pJsonString);
            jsonArray = jsonObject.getJSONArray("ads");
            for (int j = 0; j < jsonArray.length(); j++) {
                SuggestedAppModel suggestedAppItem = new SuggestedAppModel();
                suggestedAppItem.appName = jsonArray.getJSONObject(j).getString("appName");
                suggestedAppItem.pubName = jsonArray.getJSONObject(j).getString("pubName");
                suggestedAppItem.icon = jsonArray.getJSONObject(j).getString("icon");
                suggestedAppItem.description = jsonArray.getJSONObject(j).getString("description");
                suggestedAppItem.promotionPhoto = jsonArray.getJSONObject(j).getString("promotionPhoto");
                suggestedAppItem.promotionLink = jsonArray.getJSONObject(j).getString("promotionLink");
                suggestedAppItem.packageName = jsonArray.getJSONObject(j).getString("packageName");
                // Skip ads that promote this app itself
                if (suggestedAppItem.packageName != null) {
                    // This is a substring match, so a package name that merely contains this app's
                    // package name, such as the same name with a suffix, is skipped too.
                    if (suggestedAppItem.packageName.contains(RenviriaApplication.getAppContext().getPackageName())) {
                        continue;
                    }
                }
                DataSingletonHelper.getInstance().myAdModel.listApps.add(suggestedAppItem);
            }
        } catch (Exception e) {
            DataSingletonHelper.getInstance().myAdModel = null;
            return;
        }
        // The three fields share one try, so if promotedPackage is missing, promotedLink and
        // autoRandom are not read either and keep their defaults.
        try {
            DataSingletonHelper.getInstance().myAdModel.promotedPackage = jsonObject.getString("promotedPackage");
            DataSingletonHelper.getInstance().myAdModel.promotedLink = jsonObject.getString("promotedLink");
            DataSingletonHelper.getInstance().myAdModel.autoRandom = jsonObject.getString("autoRandom");
        } catch (Exception e) {
        }
        try {
            // homeAdType is stored before the array is read, and custom apps added before a bad
            // entry stay in the list when a later entry throws.
            JSONObject homeAdItem = jsonObject.getJSONObject("homeAd");
            DataSingletonHelper.getInstance().myAdModel.homeAdType = homeAdItem.getString("homeAdType");
            JSONArray myCustomApps = homeAdItem.getJSONArray("myCustomApps");
            for (int j = 0; j < myCustomApps.length(); j++) {
                SuggestedAppModel suggestedAppItem = new SuggestedAppModel();
                suggestedAppItem.appName = myCustomApps.getJSONObject(j).getString("appName");
                suggestedAppItem.pubName = myCustomApps.getJSONObject(j).getString("pubName");
                suggestedAppItem.icon = myCustomApps.getJSONObject(j).getString("icon");
                suggestedAppItem.description = myCustomApps.getJSONObject(j).getString("description");
                suggestedAppItem.promotionPhoto = myCustomApps.getJSONObject(j).getString("promotionPhoto");
                suggestedAppItem.promotionLink = myCustomApps.getJSONObject(j).getString("promotionLink");
                suggestedAppItem.packageName = myCustomApps.getJSONObject(j).getString("packageName");
                DataSingletonHelper.getInstance().myAdModel.listMyCustomApps.add(suggestedAppItem);
            }
        } catch (Exception e) {
        }
        try {
            JSONObject frameSetting = jsonObject.getJSONObject("frameSetting");
            JSONArray myFrames = frameSetting.getJSONArray("myFrames");
            for (int j = 0; j < myFrames.length(); j++) {
                FrameOnlineModel frameOnlineItem = new FrameOnlineModel();
                // Each frame field is read in its own try, so an entry missing some keys is still
                // added with those fields at their defaults.
                try {
                    frameOnlineItem.frameName = myFrames.getJSONObject(j).getString("frameName");
                } catch (Exception e) {
                }
                try {
                    frameOnlineItem.frameCode = myFrames.getJSONObject(j).getString("frameCode");
                } catch (Exception e) {
                }
                try {
                    // The size is read as a string and parsed, so a non-numeric value leaves the
                    // default.
                    frameOnlineItem.size = Integer.parseInt(myFrames.getJSONObject(j).getString("size"));
                } catch (Exception e) {
                }
                try {
                    frameOnlineItem.icon = myFrames.getJSONObject(j).getString("icon");
                } catch (Exception e) {
                }
                try {
                    String ratio = myFrames.getJSONObject(j).getString("ratio");
                    // Matching uses contains, and the 1:1 check is a separate if, so "3:4,1:1"
                    // ends as R1_1; a ratio that matches none leaves editorRatioType unset.
                    if (ratio.contains("3:4")) {
                        frameOnlineItem.editorRatioType = ConstantsHelper.EnumConstants.EditorRatioType.R3_4;
                    } else if (ratio.contains("4:3")) {
                        frameOnlineItem.editorRatioType = ConstantsHelper.EnumConstants.EditorRatioType.R4_3;
                    }
                    if (ratio.contains("1:1")) {
                        frameOnlineItem.editorRatioType = ConstantsHelper.EnumConstants.EditorRatioType.R1_1;
                    }
                } catch (Exception e) {
                }
                DataSingletonHelper.getInstance().myAdModel.listFramesOnline.add(frameOnlineItem);
            }
        } catch (Exception e) {
        }
        try {
            JSONObject stickerSetting = jsonObject.getJSONObject("stickerSetting");
            JSONArray myStickers = stickerSetting.getJSONArray("myStickers");
            for (int j = 0; j < myStickers.length(); j++) {
                StickerOnlineModel stickerOnlineItem = new StickerOnlineModel();
                try {
                    stickerOnlineItem.stickerName = myStickers.getJSONObject(j).getString("stickerName");
                } catch (Exception e) {
                }
                try {
                    stickerOnlineItem.stickerCode = myStickers.getJSONObject(j).getString("stickerCode");
                } catch (Exception e) {
                }
                try {
                    // Stickers follow the same per-field handling as frames, but only the name,
                    // code and size are read.
                    stickerOnlineItem.size = Integer.parseInt(myStickers.getJSONObject(j).getString("size"));
                } catch (Exception e) {
                }

                DataSingletonHelper.getInstance().myAdModel.listStickersOnline.add(stickerOnlineItem);
            }
        } catch (Exception e) {
        }
        try {
            JSONObject photoIPSetting = jsonObject.getJSONObject("photoIPSetting");
            // countSize comes as a string; a missing section or a non-numeric value falls to the
            // catch, which sets the count to 0.
            String coundSize = photoIPSetting.getString("countSize");
            DataSingletonHelper.getInstance().myAdModel.photoIPCountSize = Integer.parseInt(coundSize);
        } catch (Exception e) {
            try {
                DataSingletonHelper.getInstance().myAdModel.photoIPCountSize = 0;
            } catch (Exception e2) {
                DataSingletonHelper.getInstance().myAdModel = null;
            }
        }
    }

    /**
     * Returns true when any element contains pString as a substring, not only when they are equal:
     * ["a.b.c"] with "b.c" gives true. An empty list gives false.
     */
    public static boolean isContainString(ArrayList<String> pListString, String pString) {
        for (int i = 0; i < pListString.size(); i++) {
            if (pListString.get(i).contains(pString)) {
                return true;
            }
        }
        return false;
    }
}
