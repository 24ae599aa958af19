package com.ixmelia.richface.futuristic.weather.model;

/**
 * How long the watch screen stays on after it wakes. The constants are in the order of
 * R.array.screenTimes, since the spinner position indexes values().
 */
public enum ScreenTimeType {
    S_5(5000),
    S_10(10000),
    S_15(15000),
    S_30(30000),
    S_60(60000);

    private final int screenTime;

    ScreenTimeType(int screenTime) {
        this.screenTime = screenTime;
    }

    /**
     * @return the screen time in milliseconds
     */
    public int getScreenTime() {
        return screenTime;
    }

    /**
     * A time that no type has gives the first position, S_5.
     */
    public static int getTypePositionByTime(int screenTime) {
        for (ScreenTimeType type : values()) {
            if (type.getScreenTime() == screenTime) {
                return type.ordinal();
            }
        }
        return 0;
    }
}
