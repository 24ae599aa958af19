/*
 * Robolectric tests that host the digital watch face service the way the Wear system would: they
 * build the service, create its engine, report visibility and ambient mode, and draw frames onto a
 * bitmap-backed canvas whose shadow records the texts, arcs, lines, circles and bitmaps drawn.
 * Phone settings reach the face through the in-process DataLayer, written by a second connected
 * client with DigitalWatchFaceUtil.putConfigDataItem. setUp clears the data layer, pins the zone
 * to UTC and fixes the clock, so drawn strings can be predicted, and tearDown restores the zone.
 * The helpers must be called in order: createFace or showFace before draw, and draw before texts,
 * paintOf or images.
 */
package com.ixmelia.richface.futuristic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.text.format.Time;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataLayer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.ixmelia.richface.futuristic.common.Constants;
import com.ixmelia.richface.futuristic.common.PreferencesUtil;
import com.ixmelia.richface.futuristic.manager.DigitalWatchFaceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Drives the watch face as the Wear system does: the service gives its engine, which is created,
 * shown, and asked to draw frames on a canvas that records what was drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceTest {

    /** 2024-03-09 10:05:07.250 UTC, the clock that android.text.format.Time reads. */
    private static final long NOW = 1709978707250L;
    /**
     * Path of the face's config data item; items put at any other path, such as "/other_data", are
     * expected to be ignored.
     */
    private static final String CONFIG = "/config_data";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Zone in force before setUp, restored in tearDown so that later tests in the same JVM do not
     * inherit UTC.
     */
    private TimeZone defaultZone;
    /**
     * Replaced by every createFace call, so a test that shows a face twice must keep the first
     * engine in a local variable.
     */
    private CanvasWatchFaceService.Engine engine;
    private Bitmap frame;
    /**
     * Shadow of the canvas from the most recent draw, read by texts, paintOf and the arc, line and
     * circle assertions; null until draw runs.
     */
    private ShadowLegacyCanvas drawn;

    @Before
    public void setUp() {
        // Clears data items and nodes left over from an earlier test so they cannot reach this
        // face.
        DataLayer.INSTANCE.reset();
        defaultZone = TimeZone.getDefault();
        // With UTC and the fixed instant, the minute (05), second (07) and day (09) are known in
        // advance; hour strings are built with hourNow from the same clock.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        SystemClock.setCurrentTimeMillis(NOW);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
    }

    private void createFace() {
        // buildService(...).create() runs the service's onCreate before the engine is asked for.
        DigitalFuturisticRichFaceService service = Robolectric.buildService(DigitalFuturisticRichFaceService.class).create().get();
        engine = service.onCreateEngine();
        // No surface holder is passed; frames are drawn through draw() instead of a surface.
        engine.onCreate(null);
    }

    /** The phone's settings reach the face when it connects on showing. */
    private void showFace(DataMap phoneConfig) {
        // The item is written before the face exists, so the face can only pick it up when it
        // connects while being shown.
        DigitalWatchFaceUtil.putConfigDataItem(connectPhone(), phoneConfig, CONFIG);
        showFace();
    }

    private void showFace() {
        createFace();
        engine.onVisibilityChanged(true);
        // Runs the queued main-looper tasks, such as connection callbacks, data reads and
        // broadcast receivers, so the face's state is settled before any assertion.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void draw() {
        // A fresh bitmap for each frame keeps images() limited to this frame; its 320 px square
        // puts the centre at 160,160, the origin of the minute-hand numbers.
        frame = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        engine.onDraw(canvas, new Rect(0, 0, 320, 320));
        // The shadow records each draw call made on this canvas, in order, so indexes such as
        // getDrawnArc(0) count from the first call.
        drawn = Shadow.extract(canvas);
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /**
     * Returns the paint of the first text event whose text matches exactly; if none matches it
     * fails with the full list of drawn texts.
     */
    private Paint paintOf(String text) {
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent event = drawn.getDrawnTextEvent(i);
            if (event.text.equals(text)) {
                return event.paint;
            }
        }
        throw new AssertionError(text + " not drawn in " + texts());
    }

    private boolean showsAmPm() {
        return texts().contains("AM") || texts().contains("PM");
    }

    private String images() {
        // Robolectric's bitmap description collects the names of the drawables drawn into it, for
        // example "drawable/bg scaled", so the tests check for substrings.
        return shadowOf(frame).getDescription();
    }

    private GoogleApiClient connectPhone() {
        // the phone is another device: a node of its own
        GoogleApiClient phone = new GoogleApiClient.Builder(new ContextWrapper(context)).addApi(Wearable.API).build();
        // Connects, then idles so the connection completes and the node exists before any item is
        // put through it.
        phone.connect();
        idle();
        return phone;
    }

    private void batteryChanged(int level) {
        // Sticky, so a receiver registered later still gets the last level; only the "level" extra
        // is set.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
        idle();
    }

    private static String hourNow(String pattern) {
        // Formats the current instant in the default locale and zone, the same instant the face
        // draws; "hh" gives a zero-padded 12-hour hour.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    private static DataMap map(String key, int value) {
        DataMap map = new DataMap();
        map.putInt(key, value);
        return map;
    }

    private static DataMap map(String key, boolean value) {
        DataMap map = new DataMap();
        map.putBoolean(key, value);
        return map;
    }

    @Test
    public void showsTimeHandsSecondsRingAndDate() {
        showFace();
        draw();

        List<String> texts = texts();
        String amPm = Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
        assertTrue(texts.toString(), texts.contains(hourNow("hh") + ":05"));
        // Seven seconds must appear zero-padded as "07".
        assertTrue("zero-padded seconds", texts.contains("07"));
        assertTrue(texts.contains(amPm));
        assertTrue(texts.contains(hourNow("EEE").toUpperCase()));
        assertTrue(texts.contains(hourNow("MMMM").toUpperCase() + " 09"));
        // black ring, then the seconds arcs: 7 s sweep 42 degrees from twelve o'clock
        assertEquals(360f, drawn.getDrawnArc(0).sweepAngle, 0.01f);
        // 7 s × 6 degrees per second = 42 degrees, starting at -90, which is twelve o'clock in
        // Canvas angles.
        assertEquals(42f, drawn.getDrawnArc(1).sweepAngle, 0.01f);
        assertEquals(-90f, drawn.getDrawnArc(1).startAngle, 0.01f);
        // the minute hand points at 5 minutes: 30 degrees, 132 px long
        ShadowCanvas.LinePaintHistoryEvent minuteHand = drawn.getDrawnLine(0);
        // For a 132 px hand at 30 degrees: stopX = 160 + 132·sin 30° = 226 and stopY = 160 −
        // 132·cos 30° ≈ 45.7.
        assertEquals(160f + 66f, minuteHand.stopX, 0.5f);
        assertEquals(160f - 114.3f, minuteHand.stopY, 0.5f);
        assertTrue(images().contains("drawable/bg scaled"));
        assertTrue(images().contains("drawable/black scaled"));
    }

    @Test
    public void redrawsEverySecondOrEvery80MsWithSmoothSeconds() {
        showFace();
        // Time from now until the next task on the main looper; in normal mode the redraw must
        // fall within the next whole second.
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue("next whole second: " + delay, delay > 0 && delay <= 1000);

        // Hiding the first engine stops its timer, so the next scheduled task is the one from the
        // second engine, which uses smooth seconds.
        CanvasWatchFaceService.Engine first = engine;
        showFace(map(Constants.KEY_SMOOTH_SECOND, true));
        first.onVisibilityChanged(false);
        delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertEquals(80, delay);
    }

    @Test
    public void twentyFourHourFormatDropsTheMarker() {
        showFace(map(Constants.KEY_USE_24H_FORMAT, true));
        draw();

        assertTrue(texts().toString(), texts().contains(hourNow("HH") + ":05"));
        assertFalse(showsAmPm());
    }

    @Test
    public void ambientModeDimsWhitensDropsSecondsAndStopsTheTimer() {
        showFace();
        engine.onAmbientModeChanged(true);
        draw();

        assertFalse("no seconds in ambient", texts().contains("07"));
        // No arcs at all means the seconds ring is skipped in ambient mode.
        assertEquals(0, drawn.getArcPaintHistoryCount());
        assertTrue(texts().contains(hourNow("hh") + ":05"));
        // The text "0" must be drawn with a white paint in ambient mode.
        assertEquals(Color.WHITE, paintOf("0").getColor());
        assertTrue(images().contains("drawable/bg_dim scaled"));
        assertFalse("battery texts only in full ambient", texts().contains("0%"));
        // Duration.ZERO means nothing is scheduled on the looper, so the redraw timer has stopped.
        assertEquals(java.time.Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // The test releases the lock itself, so isHeld afterwards can only be true if leaving
        // ambient acquires it again.
        wakeLock.release();
        engine.onAmbientModeChanged(false);
        assertTrue("screen held on leaving ambient", wakeLock.isHeld());
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
    }

    @Test
    public void fullAmbientKeepsBatteryTextsAndImages() {
        DataMap config = map(Constants.KEY_FULL_AMBIENT, true);
        // The phone level comes from the config (60) and the watch level from a broadcast (90);
        // both texts must survive full ambient.
        config.putInt(Constants.KEY_PHONE_BATTERY_LEVEL, 60);
        showFace(config);
        batteryChanged(90);
        engine.onAmbientModeChanged(true);
        draw();

        assertTrue(texts().toString(), texts().contains("90%"));
        assertTrue(texts().contains("60%"));
        assertTrue(images().contains("drawable/bg_dim_full scaled"));
        // 90 falls in the l6 band and 60 maps to r4.
        assertTrue(images().contains("drawable/l6 scaled"));
        assertTrue(images().contains("drawable/r4 scaled"));
    }

    @Test
    public void watchBatteryBandsPickImagesAndShowPercent() {
        showFace();
        int[] levels = {1, 2, 16, 17, 32, 33, 50, 51, 66, 67, 82, 83, 100};
        // The pairs probe each band edge: 16 gives l1 and 17 gives l2, 32 gives l2 and 33 gives
        // l3, and so on up to 83 and 100, both l6.
        String[] bands = {"l1", "l1", "l1", "l2", "l2", "l3", "l3", "l4", "l4", "l5", "l5", "l6", "l6"};
        for (int i = 0; i < levels.length; i++) {
            batteryChanged(levels[i]);
            draw();
            assertTrue(levels[i] + "%", texts().contains(levels[i] + "%"));
            assertTrue(levels[i] + " -> " + bands[i], images().contains("drawable/" + bands[i] + " scaled"));
        }

        batteryChanged(0);
        draw();
        assertTrue(texts().contains("0%"));
        // At 0 the percent text is still drawn, but no watch battery image of any band is.
        assertFalse(images().contains("drawable/l"));
    }

    @Test
    public void phoneBatteryFromConfigPicksImageOrShowsDashes() {
        GoogleApiClient phone = connectPhone();
        DigitalWatchFaceUtil.putConfigDataItem(phone, map(Constants.KEY_PHONE_BATTERY_LEVEL, 1), CONFIG);
        showFace();
        draw();
        assertTrue(texts().toString(), texts().contains("1%"));
        assertTrue(images().contains("drawable/r1 scaled"));

        // A put after showing reaches the running face as a data change, and idle delivers it.
        DigitalWatchFaceUtil.putConfigDataItem(phone, map(Constants.KEY_PHONE_BATTERY_LEVEL, 45), CONFIG);
        idle();
        draw();
        assertTrue(texts().toString(), texts().contains("45%"));
        assertTrue(images().contains("drawable/r3 scaled"));

        // A level of -1 shows "--" and no phone battery image.
        DigitalWatchFaceUtil.putConfigDataItem(phone, map(Constants.KEY_PHONE_BATTERY_LEVEL, -1), CONFIG);
        idle();
        draw();
        assertTrue(texts().toString(), texts().contains("--"));
        assertFalse(images().contains("drawable/r"));
    }

    @Test
    public void startupConfigFillsOnlyMissingKeysWritesBackAppliesAndStores() {
        GoogleApiClient phone = connectPhone();
        // The config holds only two keys; the face is expected to add defaults for the others and
        // write the result back.
        DataMap config = map(Constants.KEY_TEXT_COLOR, Color.GREEN);
        config.putInt(Constants.KEY_PHONE_BATTERY_LEVEL, 45);
        DigitalWatchFaceUtil.putConfigDataItem(phone, config, CONFIG);
        showFace();
        draw();

        // The first circle is painted with the configured text colour.
        assertEquals(Color.GREEN, drawn.getDrawnCircle(0).paint.getColor());
        DataItem item = Wearable.DataApi.getDataItem(phone, android.net.Uri.parse("wear://*" + CONFIG)).await().getDataItem();
        DataMap written = DataMapItem.fromDataItem(item).getDataMap();
        // The two given keys plus the defaults the face filled in make seven.
        assertEquals(7, written.keySet().size());
        assertEquals(Color.GREEN, written.getInt(Constants.KEY_TEXT_COLOR));
        assertEquals(Constants.DEFAULT_BG_COLOR_VALUE, written.getInt(Constants.KEY_BG_COLOR));
        assertEquals(5000, written.getInt(Constants.KEY_SCREEN_TIME));
        assertEquals(Color.GREEN, PreferencesUtil.getConfigData(context).getTextColor());

        // stored, and loaded again at the next create, before any connection
        DataLayer.INSTANCE.reset();
        createFace();
        draw();
        assertTrue(texts().contains("45%"));
    }

    @Test
    public void laterChangesApplyOnlyTheirKeysAndIgnoreOtherPathsAndDeletions() {
        GoogleApiClient phone = connectPhone();
        showFace();

        DigitalWatchFaceUtil.putConfigDataItem(phone, map(Constants.KEY_USE_24H_FORMAT, true), CONFIG);
        idle();
        draw();
        assertTrue(texts().contains(hourNow("HH") + ":05"));
        assertFalse(showsAmPm());
        // Applying the 24-hour key must leave the text colour at its default.
        assertEquals("other keys kept", Constants.DEFAULT_TEXT_COLOR_VALUE, drawn.getDrawnCircle(0).paint.getColor());

        // A put at another path must not switch off 24-hour format.
        DigitalWatchFaceUtil.putConfigDataItem(phone, map(Constants.KEY_USE_24H_FORMAT, false), "/other_data");
        idle();
        // the config item deleted, its event handed over before the put's own change arrives
        PutDataMapRequest request = PutDataMapRequest.create(CONFIG);
        request.getDataMap().putBoolean(Constants.KEY_USE_24H_FORMAT, false);
        DataItem item = Wearable.DataApi.putDataItem(phone, request.asPutDataRequest()).await().getDataItem();
        ((DataApi.DataListener) engine).onDataChanged(new DataEventBuffer(new DataEvent(DataEvent.TYPE_DELETED, item)));
        draw();
        assertFalse(showsAmPm());
        // The stored preferences still hold 24-hour format after the deletion.
        assertTrue(PreferencesUtil.getConfigData(context).isUse24hFormat());
    }

    @Test
    public void stepsAndHeartRateFromSensorsAreDrawn() {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor steps = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        Sensor heartRate = ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE);
        // Sensors are added before showFace so the face finds them when it registers its
        // listeners.
        shadowOf(sensorManager).addSensor(steps);
        shadowOf(sensorManager).addSensor(heartRate);
        showFace();

        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(steps, new float[]{5000}).build(), steps);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(steps, new float[]{5000}).build(), steps);
        // Counter readings of 5000, 5000 and 5012 must lead to "13" being drawn as the step text.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(steps, new float[]{5012}).build(), steps);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(heartRate, new float[]{72.9f}).build(), heartRate);
        draw();
        assertTrue(texts().toString(), texts().contains("13"));
        // A heart rate of 72.9 is drawn as "72", cut down to a whole number rather than rounded.
        assertTrue(texts().contains("72"));

        engine.onVisibilityChanged(false);
        assertTrue("sensors stop while hidden", shadowOf(sensorManager).getListeners().isEmpty());
        engine.onVisibilityChanged(true);
        // Showing the face again must register both listeners, one for steps and one for heart
        // rate.
        assertEquals(2, shadowOf(sensorManager).getListeners().size());
    }

    @Test
    public void asksEveryConnectedPhoneForAllDataUntilOneSendSucceeds() throws InterruptedException {
        connectPhone();
        showFace();

        // The request runs asynchronously, so the log is polled until the success message appears.
        assertNotNull(awaitLog("Success!! sent to: "));
        assertEquals(1, logs("Requesting all config data").size());

        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        idle();
        // Gives any background send time to log a second request before the count is checked.
        Thread.sleep(200);
        assertEquals("no more after a success", 1, logs("Requesting all config data").size());
    }

    /**
     * Collects messages with the given prefix from all of ShadowLog's tags.
     */
    private static List<String> logs(String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith(prefix)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    /**
     * Polls up to 100 times at 20 ms, about 2 s in all, and returns null if no message ever
     * appears.
     */
    static String awaitLog(String prefix) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<String> found = logs(prefix);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void timeZoneBroadcastRebasesTheTime() {
        showFace();
        // The zone arrives as the "time-zone" extra; Kathmandu is UTC+5:45, so minute 05 becomes
        // 50.
        context.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Kathmandu"));
        idle();
        draw();

        Time kathmandu = new Time("Asia/Kathmandu");
        kathmandu.setToNow();
        // Reads the minute in the new zone on its own, as a check of the expected 50.
        assertEquals(50, kathmandu.minute);
        // The drawn time must carry the new zone's minute.
        assertTrue(texts().toString(), texts().contains(hourNow("hh") + ":50"));
    }
}
