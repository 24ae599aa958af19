/*
 * Subscribes to the device's default heart-rate sensor and passes each reading straight to a
 * HeartRateListener. The constructor registers it when the sensor exists, and onConnect and
 * onDisconnect register and unregister it again later.
 */
package com.ixmelia.richface.futuristic.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.ixmelia.richface.futuristic.common.HeartRateListener;

public class HeartRateCounterManager implements SensorEventListener {
    private static final String TAG = "HRCounterManager";
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private HeartRateListener mHeartRateListener;

    private Context mContext;


    private float heartRates = 0;

    public HeartRateCounterManager(Context context, HeartRateListener heartRateListener) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no heart-rate sensor, and in that case
        // the constructor skips registration.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
        mHeartRateListener = heartRateListener;
        mContext = context;

        if (mSensor != null) {

            mSensorManager.registerListener(this, mSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);

        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] holds the heart rate in beats per minute. It is forwarded without filtering
        // and is not kept here.
        float heartRate = event.values[0];

        mHeartRateListener.storeHeartRates(heartRate);
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.d(TAG, "accuracy changed: " + accuracy);
    }

    public void onConnect() {
        mSensorManager.registerListener(this, mSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void onDisconnect() {
        // Unregisters this listener from every sensor it was registered for.
        mSensorManager.unregisterListener(this);
    }


}
