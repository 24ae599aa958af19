/*
 * Mutable holder for seven watch-face settings, filled through the constructor and then read or
 * changed one field at a time. The digital battery components store the instance they are given
 * and read fullAmbient from it on every ambient frame, so a setter call on that instance shows up
 * on the next draw.
 */
package com.ixmelia.richface.futuristic.common;

public class ConfigData {

    private boolean use24hFormat;
    private int backgroundColor;
    private int batteryLevel;
    private int textColor;
    private int screenTime;
    private boolean smoothSeconds;
    /**
     * When true, the digital battery components draw their text in ambient frames as well; when
     * false they draw nothing there.
     */
    private boolean fullAmbient;

    /**
     * Stores each argument as given, with no range or colour checks; parameters follow the field
     * order, and with several adjacent ints a swapped argument still compiles.
     */
    public ConfigData(boolean use24hFormat, int backgroundColor, int batteryLevel, int textColor,
                       int screenTime, boolean smoothSeconds, boolean fullAmbient) {
        this.use24hFormat = use24hFormat;
        this.backgroundColor = backgroundColor;
        this.batteryLevel = batteryLevel;
        this.textColor = textColor;
        this.screenTime = screenTime;
        this.smoothSeconds = smoothSeconds;
        this.fullAmbient = fullAmbient;
    }

    public boolean isUse24hFormat() {
        return use24hFormat;
    }

    public void setUse24hFormat(boolean use24hFormat) {
        this.use24hFormat = use24hFormat;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getScreenTime() {
        return screenTime;
    }

    public void setScreenTime(int screenTime) {
        this.screenTime = screenTime;
    }


    /**
     * Debug text with all seven fields, listed with textColor ahead of batteryLevel rather than in
     * constructor order.
     */
    @Override
    public String toString() {
        return "ConfigData{" +
                ", use24hFormat=" + use24hFormat +
                ", backgroundColor=" + backgroundColor +
                ", textColor=" + textColor +
                ", batteryLevel=" + batteryLevel +
                ", screenTime=" + screenTime +
                ", smoothSeconds=" + smoothSeconds +
                ", fullAmbient=" + fullAmbient +
                '}';
    }

    public boolean isSmoothSeconds() {
        return smoothSeconds;
    }

    public void setSmoothSeconds(boolean smoothSeconds) {
        this.smoothSeconds = smoothSeconds;
    }

    public boolean isFullAmbient() {
        return fullAmbient;
    }

    public void setFullAmbient(boolean fullAmbient) {
        this.fullAmbient = fullAmbient;
    }
}
