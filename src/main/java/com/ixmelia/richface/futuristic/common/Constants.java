/*
 * Holds the keys, message paths and default values shared across the app. Most keys are built from
 * this class's fully qualified name plus a suffix, so they cannot clash with keys from other
 * classes in the same preference store. PATH_CONFIG_DATA is the path under which the settings
 * screen sends configuration. The private constructor keeps the class from being instantiated.
 */
package com.ixmelia.richface.futuristic.common;

import android.graphics.Color;

public class Constants {

    /**
     * With the class name as prefix, KEY_USE_24H_FORMAT becomes
     * "com.ixmelia.richface.futuristic.common.Constants.use_24h_format".
     */
    public static final String KEY_ROOT = Constants.class.getName() + ".";

    public static final int DEFAULT_SCREEN_TIME = 5000;

    /**
     * Unlike the keys below, these two are plain literals and carry no KEY_ROOT prefix.
     */
    public static final String KEY_PEER_CONNECTION = "KEY_PEER_CONNECTION";

    public static final String KEY_PEER_DISCONNECTION = "KEY_PEER_DISCONNECTION";

    /**
     * battery-related getting from phone
     **/
    public static final String PATH_PHONE_BATTERY = "/phone_battery";
    public static final String KEY_PHONE_BATTERY_LEVEL = KEY_ROOT + "level";
    public static final String KEY_PHONE_BATTERY_STATUS = KEY_ROOT + "status";
    public static final String KEY_PHONE_BATTERY_SCALE = KEY_ROOT + "scale";

    public static final String KEY_USE_24H_FORMAT = KEY_ROOT + "use_24h_format";

    public static final String KEY_USE_HEART_RATE = KEY_ROOT + "use_heart_rate";
    public static final String KEY_USE_STEP_COUNTER = KEY_ROOT + "use_step_counter";

    /**
     * parseColor turns a six-digit hex string into an opaque ARGB int, so "#D90000" becomes
     * 0xFFD90000.
     */
    public static final int DEFAULT_BG_COLOR_VALUE = Color.parseColor("#D90000");
    public static final int DEFAULT_TEXT_COLOR_VALUE = Color.parseColor("#00BFFF");

    public static final String KEY_BG_COLOR = KEY_ROOT + "key_bg_color";
    public static final String KEY_TEXT_COLOR = KEY_ROOT + "key_text_color";

    public static final String KEY_SMOOTH_SECOND = KEY_ROOT + "key_smooth_seconds";
    public static final String KEY_FULL_AMBIENT = KEY_ROOT + "key_full_ambient";
    public static final String KEY_SCREEN_TIME = KEY_ROOT + "key_screen_time";

    /**
     * Evaluates to "/com.ixmelia.richface.futuristic.common.Constants".
     */
    public static final String KEY_PATH =
            "/" + Constants.class.getName();

    public static final String PATH_ALL_DATA = "/all_data";

    public static final String PATH_CONFIG_DATA = "/config_data";

    private Constants() {}
}
