/*
 * Turns the step-counter sensor's running total into a count for the current day. The last update
 * time, the daily count and the raw total are kept in preferences so the count survives restarts.
 * Each sensor event rebuilds today's count from those stored values and passes it to a
 * CountStepListener. The count resets when the stored time falls on an earlier calendar day or
 * when the raw total drops below the stored one.
 */
package com.ixmelia.richface.futuristic.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.ixmelia.richface.futuristic.common.CountStepListener;
import com.ixmelia.richface.futuristic.common.PreferencesUtil;

import java.util.Calendar;

public class StepCounterManager implements SensorEventListener {
    private static final String TAG = "StepCounterManager";
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private CountStepListener mCountStepListener;

    private Context mContext;


    /**
     * Today's step count, kept apart from the raw sensor total, which only goes to preferences.
     */
    private float stepCount = 0;
    private Calendar mLastUpdateTime;
    private Calendar mUpdateTime;

    public StepCounterManager(Context context, CountStepListener countStepListener) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        mCountStepListener = countStepListener;
        mContext = context;

        if (mSensor != null) {

            mSensorManager.registerListener(this, mSensor,
                    SensorManager.SENSOR_DELAY_UI);

        }

        mLastUpdateTime = Calendar.getInstance();
        mUpdateTime = Calendar.getInstance();
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // This local shadows the field. The raw total goes into calculateDailySteps, and
        // this.stepCount holds the daily result that is passed on.
        float stepCount = event.values[0];

        calculateDailySteps(stepCount);
        mCountStepListener.storeStepCounts(this.stepCount);
        Log.d(TAG, "sensor event: " + event.accuracy + " = " + this.stepCount);
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.d(TAG, "accuracy changed: " + accuracy);
    }

    public void onConnect() {
        mSensorManager.registerListener(this, mSensor,
                SensorManager.SENSOR_DELAY_UI);
    }

    public void onDisconnect() {
        mSensorManager.unregisterListener(this);
    }

    public float getStepCount() {
        // Reading the count also resets it when the last stored update fell on another day, so a
        // day with no sensor events shows zero.
        mLastUpdateTime.setTimeInMillis(PreferencesUtil.getLastStepCountTime(mContext));
        mUpdateTime.setTimeInMillis(System.currentTimeMillis());

        if(!isSameDay(mLastUpdateTime, mUpdateTime)) {
            resetStepCounter();
        }

        return stepCount;
    }

    public void resetStepCounter(){
        stepCount = 0;
        PreferencesUtil.storeLastStepCountTime(mContext, System.currentTimeMillis());
        PreferencesUtil.storeLastStepCounts(mContext, stepCount);
    }

    // Converts the sensor's cumulative total into a count of steps taken today
    private void calculateDailySteps(float sc) {
        mLastUpdateTime.setTimeInMillis(PreferencesUtil.getLastStepCountTime(mContext));
        mUpdateTime.setTimeInMillis(System.currentTimeMillis());


        if(isSameDay(mLastUpdateTime, mUpdateTime)) {
            float prevStepValue = PreferencesUtil.getLastStepCounts(mContext);
            float prevTotalStepValue = PreferencesUtil.getLastTotalStepCounts(mContext);


            // A raw total below the stored one, as when the sensor total starts again from zero,
            // starts today's count over.
            if(sc < prevTotalStepValue) {
                resetStepCounter();

                prevStepValue = 0;
                prevTotalStepValue = 0;
            }

            // For example, a stored daily count of 100 and a stored total of 5000 with a new total
            // of 5030 gives 100 + 30 = 130. A stored daily count of 0 gives 1 instead, counting
            // this event as the first step.
            if (prevStepValue == 0) {
                stepCount = 1;
            } else {
                stepCount = prevStepValue + (sc - prevTotalStepValue);
            }
        } else {
            resetStepCounter();
        }

        // The raw total is saved on every event, including after a reset, and becomes the baseline
        // for the next difference.
        PreferencesUtil.storeLastStepCountTime(mContext, System.currentTimeMillis());
        PreferencesUtil.storeLastStepCounts(mContext, stepCount);
        PreferencesUtil.storeLastTotalStepCounts(mContext, sc);


    }


    /**
     * Both the year and the day of the year must match, so the same day of the year in different
     * years counts as a different day.
     */
    private boolean isSameDay(Calendar lastDate, Calendar currentDate) {
        return lastDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) &&
                lastDate.get(Calendar.DAY_OF_YEAR) == currentDate.get(Calendar.DAY_OF_YEAR);
    }

}
