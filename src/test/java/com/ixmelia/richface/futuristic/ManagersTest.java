/*
 * Tests two watch-side managers under Robolectric. The step counter is fed fake TYPE_STEP_COUNTER
 * events, and its daily count is read through a listener. The ping asks a phone node for config
 * over the data layer and is checked through the log lines it writes. Stored step state and log
 * history build up over the course of each test.
 */
package com.ixmelia.richface.futuristic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Sensor;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataLayer;
import com.google.android.gms.wearable.Wearable;
import com.ixmelia.richface.futuristic.common.CountStepListener;
import com.ixmelia.richface.futuristic.common.PreferencesUtil;
import com.ixmelia.richface.futuristic.manager.PingConnectionManager;
import com.ixmelia.richface.futuristic.manager.StepCounterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Starts at -1, so an expected 0 proves the listener was really called.
     */
    private float steps = -1;

    private void stepSensor(StepCounterManager manager, float total) {
        manager.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER), new float[]{total}).build());
    }

    @Test
    public void dailyStepCountStartsOverOnANewDayOrALowerTotal() {
        StepCounterManager manager = new StepCounterManager(context, new CountStepListener() {
            @Override
            public void storeStepCounts(float stepCounts) {
                steps = stepCounts;
            }
        });

        // The expected values show that after a start-over the next reading counts as one step,
        // not the gap: 5004 gives 1, not 4, and 5016 then gives 1 + 12 = 13.
        stepSensor(manager, 5000);
        assertEquals("nothing stored today: starts over", 0, steps, 0);
        stepSensor(manager, 5004);
        assertEquals("first count of the day", 1, steps, 0);
        stepSensor(manager, 5016);
        assertEquals("then the delta", 13, steps, 0);
        // 200 is below the stored 5016, so the count starts over at 1; 210 then adds 10, giving
        // 11.
        stepSensor(manager, 200);
        assertEquals("a lower raw total starts over", 1, steps, 0);
        stepSensor(manager, 210);
        assertEquals(11, steps, 0);

        // Moving the stored time a whole day back puts the next reading on a new day; it resets
        // the count to 0 and keeps 230 as the new raw baseline.
        PreferencesUtil.storeLastStepCountTime(context, System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        stepSensor(manager, 230);
        assertEquals("a new day starts over", 0, steps, 0);
        assertEquals(230, PreferencesUtil.getLastTotalStepCounts(context), 0);
    }

    private static int logCount(String message) throws InterruptedException {
        // Gives work on other threads time to log before counting; the count covers every log line
        // of the test so far.
        Thread.sleep(300);
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith(message)) {
                count++;
            }
        }
        return count;
    }

    private static GoogleApiClient connect(Context context) {
        GoogleApiClient client = new GoogleApiClient.Builder(context).addApi(Wearable.API).build();
        client.connect();
        shadowOf(Looper.getMainLooper()).idle();
        return client;
    }

    @Test
    public void pingRequestsAgainUntilASendSucceedsThenNoMore() throws InterruptedException {
        DataLayer.INSTANCE.reset();
        GoogleApiClient watch = connect(context);
        PingConnectionManager ping = new PingConnectionManager(context);

        ping.requestData(watch);
        assertEquals("no phone reached", 0, logCount("Success!!"));

        // Wrapping the context gives a second node, standing for the phone, so the next request
        // has a peer.
        connect(new ContextWrapper(context));
        ping.requestData(watch);
        assertEquals(2, logCount("Requesting all config data"));
        assertEquals(1, logCount("Success!!"));

        ping.requestData(watch);
        // The request count is still two, so once a send has succeeded requestData does not ask
        // again.
        assertEquals(2, logCount("Requesting all config data"));
    }
}
