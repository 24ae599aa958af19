/*
 * Drawing is checked two ways: the minute hand by reading pixels under native graphics, and the
 * battery bars by the draw calls that the legacy shadow canvas records. The remaining tests cover
 * the online check for each network type, the mapping from a screen time to a spinner position,
 * and a ConfigData round trip through preferences. Each test starts from the empty preferences and
 * default connectivity that Robolectric gives a fresh application.
 */
package com.ixmelia.richface.futuristic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixmelia.richface.futuristic.common.ConfigData;
import com.ixmelia.richface.futuristic.common.Constants;
import com.ixmelia.richface.futuristic.common.DeviceUtil;
import com.ixmelia.richface.futuristic.common.PreferencesUtil;
import com.ixmelia.richface.futuristic.common.TranslatePosition;
import com.ixmelia.richface.futuristic.component.BatteryAnalogComponent;
import com.ixmelia.richface.futuristic.component.BatteryAnalogComponentTel;
import com.ixmelia.richface.futuristic.component.MinuteAnalogComponent;
import com.ixmelia.richface.futuristic.weather.model.ScreenTimeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The parts that nothing in the apps draws or calls, and the rules that the settings rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void minuteHandDrawableTurnsToTheMinute() {
        ShapeDrawable hand = new ShapeDrawable();
        hand.getPaint().setColor(Color.RED);
        hand.setIntrinsicWidth(10);
        hand.setIntrinsicHeight(100);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);

        // Drawn about the centre (100, 100) at minute 15, a quarter turn, so the 100 px hand
        // should lie to the right of the centre.
        new MinuteAnalogComponent(hand, false, null, true).drawComponent(new Canvas(bitmap), 100, 100, false, 15);

        // A pixel 40 px right of the centre lies on the hand. A pixel 40 px above it keeps the
        // bitmap's transparent starting value, since nothing is drawn there.
        assertEquals("quarter past: lying across", Color.RED, bitmap.getPixel(140, 100));
        assertEquals(0, bitmap.getPixel(100, 60));
    }

    @Test
    public void batteryBarsFillWithTheLevel() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        // This test runs without native graphics, so the canvas is backed by the legacy shadow,
        // which records each drawLine with its coordinates.
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        TranslatePosition position = TranslatePosition.getDefault();

        new BatteryAnalogComponent(null, false, position, null, true).drawComponent(canvas, 160, 160, false, 0);
        assertEquals("no bar at 0", 0, drawn.getLinePaintHistoryCount());
        new BatteryAnalogComponent(null, false, position, null, true).drawComponent(canvas, 160, 160, false, 50);
        // The line history builds up over all three draws on this one canvas, so this index also
        // counts the lines of the earlier draws.
        ShadowCanvas.LinePaintHistoryEvent fill = drawn.getDrawnLine(1);
        assertEquals(100f, fill.startX, 0);
        assertEquals(236f, fill.startY, 0);
        // At level 50 the fill line runs up from y 236 to y 217, a span of 19 px, at x 100.
        assertEquals(217f, fill.stopY, 0);

        new BatteryAnalogComponentTel(null, false, position, null, false).drawComponent(canvas, 160, 160, false, 100);
        fill = drawn.getDrawnLine(3);
        assertEquals(216f, fill.startX, 0);
        // At level 100 the other component's fill ends at y 192, 32 px below the centre at 160.
        assertEquals(160f + 32f, fill.stopY, 0);
    }

    @Test
    public void onlineWithWifiOrMobile() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State up = NetworkInfo.State.CONNECTED;
        NetworkInfo.State down = NetworkInfo.State.DISCONNECTED;
        // A later setNetworkInfo for the same type replaces the earlier info, which is how each
        // step below brings one type up or down.
        NetworkInfo wifiDown = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, down);
        NetworkInfo mobileDown = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, down);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiDown);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileDown);
        assertFalse(DeviceUtil.isOnline(context));

        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, up));
        // One connected type is enough: mobile alone makes the device online, and below, wifi
        // alone does too.
        assertTrue(DeviceUtil.isOnline(context));

        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileDown);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, up));
        assertTrue(DeviceUtil.isOnline(context));
    }

    @Test
    public void screenTimePositionFollowsTheSpinnerOrder() {
        // Spinner positions are enum ordinals: the default time maps to 0, 30000 to S_30's ordinal
        // 3, and an unknown 1234 falls back to 0.
        assertEquals(0, ScreenTimeType.getTypePositionByTime(Constants.DEFAULT_SCREEN_TIME));
        assertEquals(3, ScreenTimeType.getTypePositionByTime(30000));
        assertEquals("unknown time: first entry", 0, ScreenTimeType.getTypePositionByTime(1234));
        String[] entries = context.getResources().getStringArray(R.array.screenTimes);
        // The string array needs one entry for each constant, or a spinner position could index
        // past the end of values().
        assertEquals(ScreenTimeType.values().length, entries.length);
    }

    @Test
    public void configDataStoredAndReadBack() {
        // Nothing is stored yet, so every field comes from the defaults in getConfigData.
        ConfigData defaults = PreferencesUtil.getConfigData(context);
        assertEquals(Constants.DEFAULT_BG_COLOR_VALUE, defaults.getBackgroundColor());
        assertEquals(Constants.DEFAULT_TEXT_COLOR_VALUE, defaults.getTextColor());
        assertEquals(Constants.DEFAULT_SCREEN_TIME, defaults.getScreenTime());
        assertFalse(defaults.isUse24hFormat());

        PreferencesUtil.storeConfigData(context, new ConfigData(true, Color.BLUE, 77, Color.GREEN, 15000, true, true));
        ConfigData read = PreferencesUtil.getConfigData(context);
        // Compared through toString, so the check covers each field that toString prints.
        assertEquals(new ConfigData(true, Color.BLUE, 77, Color.GREEN, 15000, true, true).toString(), read.toString());
    }
}
