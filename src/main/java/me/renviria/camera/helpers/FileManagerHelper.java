/*
 * Resolves the app's photo folders under the shared public Pictures directory, creating them on
 * demand, and lists files. The two folder getters try mkdir and, when it fails, create the
 * Pictures root and try once more. They return the File whether or not the folder ends up
 * existing. getNextFileName names PNG files in the temporary folder, and getInternalFiles lists an
 * app-private directory.
 */
package me.renviria.camera.helpers;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileManagerHelper {
    public static final String PHOTO_PATH = "chu.camera";
    public static final String PHOTO_PATH_TMP = PHOTO_PATH + "-tmp";

    /**
     * Builds a relative path string under the standard Pictures directory name, not an absolute
     * path.
     */
    public final static String getMyPhotoPath() {
        return Environment.DIRECTORY_PICTURES + "/"+PHOTO_PATH;
    }

    public static File getDirectoryPictures()   {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    public static File getPhotoFramePath()  {
        File photofile = new File(getDirectoryPictures(), PHOTO_PATH);
        try {
            // mkdir also returns false when the folder already exists, so every call after the
            // first runs the retry as well; both mkdir calls then return false and the existing
            // folder is returned.
            if (!photofile.mkdir()) {
                createRootPictures();
                photofile.mkdir();
            }
        } catch (Exception e) {
            createRootPictures();
            photofile.mkdir();
        }
        return photofile;
    }

    public static File getPhotoFramePathTmp()  {
        File photofile = new File(getDirectoryPictures(), PHOTO_PATH_TMP);
        try {
            if (!photofile.mkdir()) {
                createRootPictures();
                photofile.mkdir();
            }
        } catch (Exception e) {
            createRootPictures();
            photofile.mkdir();
        }
        return photofile;
    }

    /**
     * Creates only the Pictures directory itself, one level deep; any failure is swallowed.
     */
    private static void createRootPictures()   {
        try {
            // A File built with an empty child name refers to the parent directory itself.
            File mediaStorageDir = new File(getDirectoryPictures(), "");
            mediaStorageDir.mkdir();
        }catch (Exception ex){
        }
    }

    /**
     * listFiles returns null when the path is not a readable directory, which yields an empty list
     * instead; the order is whatever listFiles returns.
     */
    public static List<File> loadFilesFromPath(File directory) {
        File[] files = directory.listFiles();
        List<File> fileDatas = new ArrayList<>();
        if (files != null)
            for (int i = 0; i < files.length; i++) {
                fileDatas.add(files[i]);
            }
        return fileDatas;
    }

    /**
     * Same naming as BitmapHelper.getNextFileName: package name plus current milliseconds, so
     * calls within one millisecond collide.
     */
    public static File getNextFileName(Context context){
        return new File(getPhotoFramePathTmp(), context.getPackageName() + System.currentTimeMillis() + ".png" );
    }

    public static ArrayList<String> getInternalFiles(Context context, String folderName){
        ArrayList<String> vector = new ArrayList<String>();
        // getDir creates the private directory if it is missing, so a new folder yields an empty
        // list; entries are added as full paths.
        File mydir = context.getDir(folderName, Context.MODE_PRIVATE); //Creating an internal dir;
        File lister = mydir.getAbsoluteFile();
        for (File list : lister.listFiles()){
            vector.add(list.getPath());
        }

        return vector;
    }
}
