/*
 * Fills a caller's DataMap with six stored settings, each falling back to its default when unset,
 * adds the phone's battery as a percentage, and returns the same map. The battery comes from the
 * last sticky ACTION_BATTERY_CHANGED broadcast, read without registering a receiver, so it is a
 * snapshot taken at call time.
 */
package com.ixmelia.richface.futuristic;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.google.android.gms.wearable.DataMap;
import com.ixmelia.richface.futuristic.common.Constants;
import com.ixmelia.richface.futuristic.common.PreferencesUtil;
import com.ixmelia.richface.futuristic.weather.model.ScreenTimeType;

/**
 * Builds the config that the phone sends to the watch from the stored settings and the phone's
 * battery level.
 */
public class ConfigDataProvider {

    /**
     * The class has no fields, so sharing one instance carries no state between callers.
     */
    private static final ConfigDataProvider INSTANCE = new ConfigDataProvider();

    private ConfigDataProvider() {}

    public static ConfigDataProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The defaults are those of MainFragment.loadPrefs. The battery level is -1 when the phone
     * reports none.
     */
    public DataMap getDataMap(Context context, DataMap config) {
        config.putBoolean(Constants.KEY_USE_24H_FORMAT, PreferencesUtil.getPrefs(context, Constants.KEY_USE_24H_FORMAT, false));
        config.putInt(Constants.KEY_BG_COLOR, PreferencesUtil.getPrefs(context, Constants.KEY_BG_COLOR, Constants.DEFAULT_BG_COLOR_VALUE));
        config.putInt(Constants.KEY_TEXT_COLOR, PreferencesUtil.getPrefs(context, Constants.KEY_TEXT_COLOR, Constants.DEFAULT_TEXT_COLOR_VALUE));
        config.putInt(Constants.KEY_SCREEN_TIME, PreferencesUtil.getPrefs(context, Constants.KEY_SCREEN_TIME, ScreenTimeType.S_5.getScreenTime()));
        config.putBoolean(Constants.KEY_SMOOTH_SECOND, PreferencesUtil.getPrefs(context, Constants.KEY_SMOOTH_SECOND, false));
        config.putBoolean(Constants.KEY_FULL_AMBIENT, PreferencesUtil.getPrefs(context, Constants.KEY_FULL_AMBIENT, false));
        config.putInt(Constants.KEY_PHONE_BATTERY_LEVEL, getBatteryLevel(context));
        return config;
    }

    private int getBatteryLevel(Context context) {
        // With a null receiver, registerReceiver only returns the current sticky intent, or null
        // if none has been sent.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A missing extra reads as -1, and a scale of 0 would divide by zero, so both cases give
        // -1.
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // Percent by integer division: level 110 of scale 200 gives 11000 / 200 = 55, and level 3
        // of 7 gives 300 / 7 = 42, rounded down.
        return level * 100 / scale;
    }
}
