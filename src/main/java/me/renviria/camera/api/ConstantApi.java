package me.renviria.camera.api;

public class ConstantApi {
    /**
     * The other URLs are concatenated from this base when the class loads, so reassigning it later
     * does not change them. The system property renviria.server.url, when set before then, replaces
     * the base (e.g. the stand-in server in stubs/server).
     */
    public static String SERVER_URL = System.getProperty("renviria.server.url", "https://assets.example/camera/");
    public static String HOST_FRAME_ORIGINAL_URL = SERVER_URL + "Photos/Frames/original/";
    public static String HOST_FRAME_THUMB_URL = SERVER_URL + "Photos/Frames/thumb/";
    public static String HOST_PHOTO_IP_URL = SERVER_URL + "Photos/PhotoIPs/";
    public static String HOST_STICKER_URL = SERVER_URL + "Photos/Stickers/";

    public static String DATA_APP_INVITE_URL = SERVER_URL + "api/res/app-invite.jpg";
    public static String API_SETTING_URL = SERVER_URL + "api/settings.json";
}
