/*
 * Groups the app's shared constants in nested holders: activity request codes, intent extra keys,
 * enums for editor ratio, editor commands and tips, preference keys and a folder name. Every
 * member is a compile-time constant or an enum, so callers reach them as
 * ConstantsHelper.Holder.NAME without creating any instance.
 */
package me.renviria.camera.helpers;

public class ConstantsHelper {

    /**
     * The two ranges, 0 to 1 and 5000 to 5003, do not overlap, so one result handler can tell all
     * six apart.
     */
    public class RequestCodeConstants {
        public static final int REQUEST_CAMERA = 0;
        public static final int REQUEST_GALLERY = 1;
        public static final int ACTION_REQUEST_GALLERY = 5000;
        public static final int ACTION_REQUEST_GALLERY_FOREGROUND = 5001;
        public static final int ACTION_REQUEST_GALLERY_BACKGROUND = 5002;
        public static final int ACTION_REQUEST_GALLERY_BOTH = 5003;
    }

    /**
     * Each key's value is the same text as its constant name, so a key read in logs or bundles
     * names its constant directly.
     */
    public class ExtraConstants {
        public static final String EXTRA_FROM_PHOTO = "EXTRA_FROM_PHOTO";

        public static final String EXTRA_FROM_GRID = "EXTRA_FROM_GRID";
        public static final String EXTRA_FROM_GRID_SOURCE= "EXTRA_FROM_GRID_SOURCE";

        public static final String EXTRA_FROM_NICE_GRID = "EXTRA_FROM_NICE_GRID";
        public static final String EXTRA_FROM_NICE_GRID_SOURCE= "EXTRA_FROM_NICE_GRID_SOURCE";

        public static final String EXTRA_FROM_FRAME = "EXTRA_FROM_FRAME";
        public static final String EXTRA_FROM_PHOTO_EDITOR = "EXTRA_FROM_PHOTO_EDITOR";

        public static final String EXTRA_FROM_STAND_ALONE = "EXTRA_FROM_STAND_ALONE";
    }

    /**
     * The only static nested holder; the others are inner classes but hold only static constants,
     * so none of them needs an instance either.
     */
    public static class EnumConstants {
        public enum EditorRatioType {
            R3_4, R1_1, R4_3
        }

        public enum PhotoEditorCommandType {
            ACTION_EVENT_PHOTO_FRAME,
            ACTION_EVENT_PHOTO_GRID,
            ACTION_EVENT_PHOTO_BLENDER,
            ACTION_EVENT_PHOTO_IN_PHOTO,

            ACTION_EVENT_PHOTO_SQUARE,

            ACTION_PROMOTION,
            ACTION_COMMAND,
            ACTION_EVENT_PHOTO_EDITOR,
            ACTION_EVENT_PHOTO_MODIFIER,
            ACTION_EVENT_PHOTO_COLLAGE,
            ACTION_EVENT_PHOTO_CUT,
            ACTION_EVENT_PHOTO_BEAUTY,
            ACTION_EVENT_PHOTO_EDITOR_PHOTO,
            ACTION_EVENT_PHOTO_SCRAPBOOK,
            ACTION_EVENT_PHOTO_COLOR_SPLASH;
        }

        public enum TipType {
            TIP_LAYERS;
        }
    }
    
    /**
     * String keys; changing one of these values changes the key a setting is stored and looked up
     * under.
     */
    public class SettingConstants {
        public static final String PREF_APP_SETTING = "PREF_APP_SETTING";
        public static final String PREF_SETTING_PHOTO_FROM_GALLERY = "PREF_SETTING_PHOTO_FROM_GALLERY";
        public static final String PREF_SETTING_PHOTO_IS_PNG = "PREF_SETTING_PHOTO_IS_PNG";
        public static final String PREF_TIP_LAYERS = "PREF_TIP_LAYERS";
    }
    
    /**
     * Name of a folder, used as a plain string.
     */
    public class FolderData {
        public static final String FILE_DIR_PHOTO_IP = "PhotoIPs";
    }
}
