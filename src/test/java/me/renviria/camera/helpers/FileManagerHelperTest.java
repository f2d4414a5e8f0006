/*
 * Checks under Robolectric where FileManagerHelper puts and lists photo files. It covers the
 * public photo folder and its tmp sibling, listing a folder with one file and a folder that does
 * not exist, the app-private folder, and the name of the next temporary file.
 */
package me.renviria.camera.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileManagerHelperTest {

    @Test
    public void photoFoldersAreMadeUnderPicturesAndListed() throws Exception {
        // Nothing here creates the folder, so getPhotoFramePath must create it for the isDirectory
        // check to pass.
        File photos = FileManagerHelper.getPhotoFramePath();
        File tmp = FileManagerHelper.getPhotoFramePathTmp();
        assertTrue(photos.isDirectory());
        assertEquals("chu.camera", photos.getName());
        assertEquals("chu.camera-tmp", tmp.getName());
        assertEquals(FileManagerHelper.getDirectoryPictures(), photos.getParentFile());
        // An empty file is enough, because only the count of listed files is checked.
        new FileOutputStream(new File(photos, "a.png")).close();
        List<File> files = FileManagerHelper.loadFilesFromPath(photos);
        assertEquals(1, files.size());
        // A path that does not exist yields an empty list, not an exception.
        assertEquals(0, FileManagerHelper.loadFilesFromPath(new File(photos, "missing")).size());
    }

    @Test
    public void internalFilesAreListedFromThePrivateFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Asking before anything is written gives an empty list.
        assertEquals(0, FileManagerHelper.getInternalFiles(context, "PhotoIPs").size());
        File dir = context.getDir("PhotoIPs", Context.MODE_PRIVATE);
        new FileOutputStream(new File(dir, "1demo.png")).close();
        ArrayList<String> files = FileManagerHelper.getInternalFiles(context, "PhotoIPs");
        assertEquals(1, files.size());
        // The entries are full paths, so only their ending is compared.
        assertTrue(files.get(0).endsWith("PhotoIPs/1demo.png"));
        // The next temporary file is named from the package name and placed in the tmp folder, not
        // in the private one.
        File next = FileManagerHelper.getNextFileName(context);
        assertTrue(next.getName().startsWith(context.getPackageName()));
        assertEquals("chu.camera-tmp", next.getParentFile().getName());
    }
}
