package me.renviria.camera.api;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.renviria.camera.helpers.ConstantsHelper;
import me.renviria.camera.helpers.DataSingletonHelper;
import me.renviria.camera.helpers.FileManagerHelper;
import me.renviria.camera.models.FrameOnlineModel;
import me.renviria.camera.models.MyAdModel;
import me.renviria.camera.models.StickerOnlineModel;

public class StaticApi {
    /**
     * Each constant's name is used as text inside file names, so renaming a constant changes which
     * files match it.
     */
    public enum PIPType {
        demo,
        mask,
        top
    }

    /**
     * Result order is bundled assets first, then downloaded files, then remote URLs not yet on
     * disk.
     */
    public static ArrayList<String> getPIPPhotos(Context context, PIPType pipType) {
        ArrayList<String> result = new ArrayList<String>();

        Resources res = context.getResources();
        AssetManager assets = res.getAssets();
        try {
            String[] fileList = assets.list("data");
            if (fileList != null)
                for (int i = 0; i < fileList.length; i++) {
                    // This is a plain substring test, so an asset such as 3.top.png is picked for
                    // PIPType.top.
                    if (fileList[i].contains(pipType.toString()))
                        result.add("file:///android_asset/data/" + fileList[i]);
                }
        } catch (IOException e) {
            e.printStackTrace();
        }

        ArrayList<String> downloaded = FileManagerHelper.getInternalFiles(context, ConstantsHelper.FolderData.FILE_DIR_PHOTO_IP);
        for (int i = 0; i < downloaded.size(); i++) {
            // Downloaded files must contain the full ".type.png" token. For example, 2.mask.png
            // matches mask but not top.
            if (downloaded.get(i).contains("." + pipType.toString() + ".png"))
                result.add(downloaded.get(i));
        }

        // The server's sets 1 to photoIPCountSize not downloaded yet come last, as remote URLs
        // (e.g. HOST_PHOTO_IP_URL + "1.demo.png") that PIPToolView offers for download.
        MyAdModel myAdModel = DataSingletonHelper.getInstance().myAdModel;
        // No ad model or a photoIPCountSize of 0 adds nothing. With a count of 3 and 2.mask.png
        // already stored, only the URLs for 1.mask.png and 3.mask.png are added.
        for (int i = 1; myAdModel != null && i <= myAdModel.photoIPCountSize; i++) {
            String name = i + "." + pipType.toString() + ".png";
            if (!new File(context.getDir(ConstantsHelper.FolderData.FILE_DIR_PHOTO_IP, Context.MODE_PRIVATE), name).exists())
                result.add(ConstantApi.HOST_PHOTO_IP_URL + name);
        }

        return result;
    }

    /**
     * Every file in overlays is returned without filtering, in the order the asset listing gives.
     */
    public static ArrayList<String> getOverlayPhotos(Context context) {
        ArrayList<String> result = new ArrayList<String>();

        Resources res = context.getResources();
        AssetManager am = res.getAssets();
        try {
            String[] fileList = am.list("overlays");
            if (fileList != null)
                for (int i = 0; i < fileList.length; i++) {
                    result.add("file:///android_asset/overlays/" + fileList[i]);
                }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static ArrayList<String> getFramePhotos(Context context, FrameOnlineModel frameOnlineModel) {
        ArrayList<String> result;
        // A null model means the bundled borders are used instead of an online set.
        if (frameOnlineModel == null) {
            result = getBorderPhotos(context);
        } else {
            result = new ArrayList<String>();

            // Frame code "abc" with size 2 gives HOST_FRAME_ORIGINAL_URL + "abc/abc(1).png" and
            // "abc/abc(2).png". A size of 0 or less gives an empty list.
            for (int i = 1; i <= frameOnlineModel.size; i++) {
                result.add(ConstantApi.HOST_FRAME_ORIGINAL_URL + frameOnlineModel.frameCode + "/" + frameOnlineModel.frameCode + "(" + i + ").png");
            }
        }

        return result;
    }

    /**
     * The name selects a subfolder of stickers. An unknown name gives no entries.
     */
    public static ArrayList<String> getStickerPhotos(Context context, String name) {
        ArrayList<String> result = new ArrayList<String>();

        Resources res = context.getResources();
        AssetManager am = res.getAssets();
        try {
            String[] fileList = am.list("stickers/" + name);
            if (fileList != null)
                for (int i = 0; i < fileList.length; i++) {
                    result.add("file:///android_asset/stickers/" + name + "/" + fileList[i]);
                }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The model must not be null. Code "s1" with size 2 gives HOST_STICKER_URL + "s1/1.png" and
     * "s1/2.png".
     */
    public static ArrayList<String> getStickerPhotosOnline(StickerOnlineModel stickerOnlineModel) {
        ArrayList<String> result = new ArrayList<String>();
        for (Integer i = 1; i <= stickerOnlineModel.size; i++) {
            result.add(ConstantApi.HOST_STICKER_URL + "" + stickerOnlineModel.stickerCode + "/" + i.toString() + ".png");
        }
        return result;
    }

    public static ArrayList<String> getNicePhotos(Context context) {
        ArrayList<String> result = new ArrayList<String>();

        Resources res = context.getResources();
        AssetManager am = res.getAssets();

        try {
            String[] fileList = am.list("photos");
            if (fileList != null)
                for (int i = 0; i < fileList.length; i++) {
                    // Only a top-level 0.png, matched case-insensitively, is added directly. Every
                    // other top-level entry is listed as a folder and its children are added one
                    // level deep.
                    if (fileList[i].toLowerCase().equals("0.png")) {
                        result.add("file:///android_asset/photos/" + fileList[i]);
                    } else {
                        String[] fileChildList = am.list("photos/" + fileList[i]);
                        if (fileChildList != null)
                            for (int j = 0; j < fileChildList.length; j++) {
                                result.add("file:///android_asset/photos/" + fileList[i] + "/" + fileChildList[j]);
                            }
                    }
                }
        } catch (IOException e) {
        } catch (Exception e) {
        }

        // Any exception ends the scan early, and the entries gathered before it are still
        // returned.
        return result;
    }

    /**
     * Also serves as the fallback list for getFramePhotos.
     */
    public static ArrayList<String> getBorderPhotos(Context context) {
        ArrayList<String> result = new ArrayList<String>();

        Resources res = context.getResources();
        AssetManager am = res.getAssets();
        try {
            String[] fileList = am.list("borders");
            if (fileList != null)
                for (int i = 0; i < fileList.length; i++) {
                    result.add("file:///android_asset/borders/" + fileList[i]);
                }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static ArrayList<String> getTexturePhotos(Context context) {
        ArrayList<String> result = new ArrayList<String>();

        Resources res = context.getResources();
        AssetManager am = res.getAssets();
        try {
            String[] fileList = am.list("textures");
            if (fileList != null)
                for (int i = 0; i < fileList.length; i++) {
                    result.add("file:///android_asset/textures/" + fileList[i]);

                }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static ArrayList<String> getLightPhotos(Context context) {
        ArrayList<String> result = new ArrayList<String>();

        Resources res = context.getResources();
        AssetManager am = res.getAssets();
        try {
            String[] fileList = am.list("lights");
            if (fileList != null)
                for (int i = 0; i < fileList.length; i++) {
                    result.add("file:///android_asset/lights/" + fileList[i]);

                }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Unlike the other listers, this returns bare file names without the asset URI prefix, so
     * callers must build the path themselves.
     */
    public static ArrayList<String> getListFont(Context context) {
        ArrayList<String> result = new ArrayList<String>();
        Resources res = context.getResources();
        AssetManager am = res.getAssets();
        try {
            String[] fileList = am.list("fonts");
            if (fileList != null)
                for (int i = 0; i < fileList.length; i++) {
                    result.add(fileList[i]);
                }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
