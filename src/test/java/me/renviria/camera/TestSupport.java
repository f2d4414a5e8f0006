package me.renviria.camera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import server.AssetServer;

/**
 * Shared by the job tests: the asset server stand-in, waiting on background work, test photos.
 */
public class TestSupport {
    private static final String SERVER_PROPERTY = "renviria.server.url";

    /**
     * Starts the asset server stand-in once per JVM and points the app at it. It must run before
     * ConstantApi loads, so tests call it from a static or @Before block.
     */
    public static String startServer() throws Exception {
        if (System.getProperty(SERVER_PROPERTY) == null) {
            int port = AssetServer.start(0, Paths.get("stubs/server/data")).getAddress().getPort();
            System.setProperty(SERVER_PROPERTY, "http://127.0.0.1:" + port + "/");
        }
        return System.getProperty(SERVER_PROPERTY);
    }

    /**
     * Runs the main looper and lets background threads work until the condition holds, for at
     * most ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /**
     * Writes a PNG photo of the given size: one colour on the left half, another on the right.
     */
    public static Uri writePhoto(File file, int width, int height, int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(left);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColor(right);
        canvas.drawRect(width / 2, 0, width, height, paint);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    public static Uri writePhoto(File file) throws Exception {
        return writePhoto(file, 120, 80, Color.RED, Color.BLUE);
    }
}
