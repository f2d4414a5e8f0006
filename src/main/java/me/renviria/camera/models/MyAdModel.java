/*
 * Gathers promotion data: suggested and custom app lists, online frame and sticker lists, several
 * string settings, a count, and loading and new-data flags. Lists start empty, strings empty, the
 * count zero.
 */
package me.renviria.camera.models;

import java.util.ArrayList;
import java.util.List;

public class MyAdModel {
    public List<SuggestedAppModel> listApps = new ArrayList<>();
    public List<SuggestedAppModel> listMyCustomApps = new ArrayList<>();
    public List<FrameOnlineModel> listFramesOnline = new ArrayList<>();
    public List<StickerOnlineModel> listStickersOnline = new ArrayList<>();
    public String homeAdType = "";
    public String autoRandom = "";
    public String promotedPackage = "";
    public String promotedLink = "";
    public int photoIPCountSize = 0;
    public boolean isLoading, isNewData;
}
