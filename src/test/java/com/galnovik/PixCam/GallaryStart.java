package com.galnovik.PixCam;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: mvn test -Dtest=GallaryStart -Dphoto=/path/to/photo.jpg opens the screen on that
 * photo, prints the preview's size and writes the window to target/gallary.png.
 */
@RunWith(RobolectricTestRunner.class)
public class GallaryStart {

    /** The host's part: OpenGL ES 2.0 for GPUImage, then the screen with its "Gallery" extra. */
    static GallaryActivity start(String photo) {
        Context app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gles = new ConfigurationInfo();
        gles.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
        Intent intent = new Intent(app, GallaryActivity.class);
        if (photo != null) {
            intent.putExtra("Gallery", photo);
        }
        return Robolectric.buildActivity(GallaryActivity.class, intent).setup().get();
    }

    /** Glide and AsyncTask work on their own threads: idles the main looper until done, for 10 s at most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Runs what is due on the main looper in the next second: animations end, posted work runs. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void start() throws Exception {
        GallaryActivity activity = start(System.getProperty("photo"));
        GPUImageView preview = activity.findViewById(R.id.Gallary_Gpu);
        idleUntil(preview::isShown);
        idle();
        System.out.println("Preview: " + preview.getWidth() + " x " + preview.getHeight() + " px, shown: " + preview.isShown());

        View window = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        window.draw(canvas);
        // OpenGL draws nothing here: the preview's place gets what the renderer's stand-in gives.
        Bitmap rendered = preview.getGPUImage().getBitmapWithFilterApplied();
        if (rendered != null) {
            int[] at = new int[2];
            preview.getLocationInWindow(at);
            canvas.drawBitmap(rendered, null, new Rect(at[0], at[1], at[0] + preview.getWidth(), at[1] + preview.getHeight()), null);
        }
        try (FileOutputStream out = new FileOutputStream("target/gallary.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
