/*
 * Renders three screenshots in one test under Robolectric's native graphics: the phone settings
 * screen, then the watch face in interactive and in ambient mode. The clock and a battery
 * broadcast are set before each app starts, so its first drawing reads them. The main looper is
 * idled after each start, so posted work has run before anything is drawn. No watch face host runs
 * here, so the engine is driven by hand through the calls a host makes: create, visible, draw,
 * ambient, draw.
 */
package com.ixmelia.richface.futuristic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the phone app and the watch face in their host, Robolectric, doing the host's part, and
 * writes what a person would see to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class StartApps {

    @Test
    public void start() throws IOException {
        File out = new File("target/start");
        // An existing folder is kept; if the folder cannot be made, the first save throws an
        // IOException.
        out.mkdirs();

        // The host's clock, which the face reads through android.text.format.Time, set to now
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The phone's battery, as the system broadcasts it
        batteryChanged(76);
        MainActivity phone = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = phone.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which comes from the screen qualifiers
        // in @Config.
        Bitmap phoneScreen = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(phoneScreen));
        save(phoneScreen, new File(out, "phone.png"));

        DigitalFuturisticRichFaceService service = Robolectric.buildService(DigitalFuturisticRichFaceService.class).create().get();
        CanvasWatchFaceService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);
        engine.onVisibilityChanged(true);
        // The watch's battery
        batteryChanged(42);
        shadowOf(Looper.getMainLooper()).idle();

        save(drawFrame(engine), new File(out, "face.png"));
        // The same engine is switched to ambient, so the second frame differs from the first only
        // in its mode.
        engine.onAmbientModeChanged(true);
        save(drawFrame(engine), new File(out, "face-ambient.png"));
        System.out.println("Wrote " + out.getAbsolutePath() + "/phone.png, face.png and face-ambient.png");
    }

    private static void batteryChanged(int level) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private static Bitmap drawFrame(CanvasWatchFaceService.Engine engine) {
        Bitmap frame = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        // A watch screen is black where the face draws nothing
        frame.eraseColor(Color.BLACK);
        engine.onDraw(new Canvas(frame), new Rect(0, 0, 320, 320));
        return frame;
    }

    private static void save(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
