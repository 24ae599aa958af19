/*
 * Wraps the app's default SharedPreferences in typed getters and setters, and each call looks the
 * preferences up again from the context. Settings are read and written one key at a time or all
 * together as a ConfigData. Three private keys hold the step counter's last time, last step count
 * and last raw total. Every write goes through apply, so later reads see the value at once while
 * the disk write happens in the background.
 */
package com.ixmelia.richface.futuristic.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the settings and the step counter's state in the default shared preferences,
 * under the keys of Constants.
 */
public class PreferencesUtil {

    /**
     * These keys stay private, so the step counter's state can only be reached through the methods
     * below.
     */
    private static final String KEY_LAST_STEP_COUNT_TIME = Constants.KEY_ROOT + "last_step_count_time";
    private static final String KEY_LAST_STEP_COUNTS = Constants.KEY_ROOT + "last_step_counts";
    private static final String KEY_LAST_TOTAL_STEP_COUNTS = Constants.KEY_ROOT + "last_total_step_counts";

    private PreferencesUtil() {}

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void savePrefs(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void savePrefs(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * If a key was stored with another type, such as a boolean under an int key, SharedPreferences
     * throws ClassCastException instead of returning the default.
     */
    public static int getPrefs(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static boolean getPrefs(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * Missing keys get the defaults that the watch engine fills into a fetched config.
     */
    public static ConfigData getConfigData(Context context) {
        // The arguments must follow the order of the ConfigData constructor, which takes the
        // battery level third, between the background and text colours.
        return new ConfigData(
                getPrefs(context, Constants.KEY_USE_24H_FORMAT, false),
                getPrefs(context, Constants.KEY_BG_COLOR, Constants.DEFAULT_BG_COLOR_VALUE),
                getPrefs(context, Constants.KEY_PHONE_BATTERY_LEVEL, 0),
                getPrefs(context, Constants.KEY_TEXT_COLOR, Constants.DEFAULT_TEXT_COLOR_VALUE),
                getPrefs(context, Constants.KEY_SCREEN_TIME, Constants.DEFAULT_SCREEN_TIME),
                getPrefs(context, Constants.KEY_SMOOTH_SECOND, false),
                getPrefs(context, Constants.KEY_FULL_AMBIENT, false));
    }

    public static void storeConfigData(Context context, ConfigData configData) {
        // All seven values go into one editor, so a single apply commits them together and a
        // reader never sees half of a stored config.
        getPreferences(context).edit()
                .putBoolean(Constants.KEY_USE_24H_FORMAT, configData.isUse24hFormat())
                .putInt(Constants.KEY_BG_COLOR, configData.getBackgroundColor())
                .putInt(Constants.KEY_PHONE_BATTERY_LEVEL, configData.getBatteryLevel())
                .putInt(Constants.KEY_TEXT_COLOR, configData.getTextColor())
                .putInt(Constants.KEY_SCREEN_TIME, configData.getScreenTime())
                .putBoolean(Constants.KEY_SMOOTH_SECOND, configData.isSmoothSeconds())
                .putBoolean(Constants.KEY_FULL_AMBIENT, configData.isFullAmbient())
                .apply();
    }

    public static long getLastStepCountTime(Context context) {
        // Returns 0 when nothing is stored; ManagersTest shows the step counter then starts over
        // on its first reading.
        return getPreferences(context).getLong(KEY_LAST_STEP_COUNT_TIME, 0);
    }

    public static void storeLastStepCountTime(Context context, long time) {
        getPreferences(context).edit().putLong(KEY_LAST_STEP_COUNT_TIME, time).apply();
    }

    public static float getLastStepCounts(Context context) {
        // Stored as floats, the type of the values a step counter sensor event carries.
        return getPreferences(context).getFloat(KEY_LAST_STEP_COUNTS, 0);
    }

    public static void storeLastStepCounts(Context context, float stepCounts) {
        getPreferences(context).edit().putFloat(KEY_LAST_STEP_COUNTS, stepCounts).apply();
    }

    public static float getLastTotalStepCounts(Context context) {
        return getPreferences(context).getFloat(KEY_LAST_TOTAL_STEP_COUNTS, 0);
    }

    public static void storeLastTotalStepCounts(Context context, float totalStepCounts) {
        getPreferences(context).edit().putFloat(KEY_LAST_TOTAL_STEP_COUNTS, totalStepCounts).apply();
    }
}
