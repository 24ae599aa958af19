/*
 * Draws a digital clock through three PaintTexts that all receive the same centre point, so each
 * element's place comes from its own TranslatePosition. The first four draw arguments must be
 * hours, minutes and seconds as Integers and a format label as a String. Hours are shown as given
 * with no 12- or 24-hour conversion, so the caller picks the clock style. Ambient frames, when
 * enabled, draw hh:mm and the label; interactive frames add the seconds.
 */
package com.ixmelia.richface.futuristic.component;

import android.graphics.Canvas;

import com.ixmelia.richface.futuristic.common.DrawableComponent;
import com.ixmelia.richface.futuristic.common.IRichFaceComponent;
import com.ixmelia.richface.futuristic.common.PaintText;
import com.ixmelia.richface.futuristic.common.TranslatePosition;

public class HourDigitalComponent extends DrawableComponent implements IRichFaceComponent {

    private PaintText hour;
    private PaintText seconds;
    private PaintText hourFormat;
    /**
     * Scratch strings overwritten by every draw; they carry nothing from one frame to the next.
     */
    String currentHoursWrite;
    String currentMinutesWrite;
    String currentSecondsWrite;

    public HourDigitalComponent(PaintText hour, PaintText seconds, PaintText hourFormat, boolean useAmbientMode, boolean roundScreen) {
        super(useAmbientMode, TranslatePosition.getDefault(), roundScreen);
        this.hour = hour;
        this.seconds = seconds;
        this.hourFormat = hourFormat;
    }

    @Override
    public void drawComponentAmbientMode(Canvas canvas, int centerX, int centerY, Object... mArgs) {

        Integer currentHours = (Integer) mArgs[0];
        Integer currentMinutes = (Integer) mArgs[1];
        Integer currentSeconds = (Integer) mArgs[2];
        String hourFormatValue = (String) mArgs[3];

        // Values under 10 get a leading zero, so 7 hours and 5 minutes show as 07:05.
        if (currentHours < 10) {
            currentHoursWrite = "0" + currentHours;
        } else {
            currentHoursWrite = "" + currentHours;
        }


        if (currentMinutes < 10) {
            currentMinutesWrite = "0" + currentMinutes;
        } else {
            currentMinutesWrite = "" + currentMinutes;
        }

        if (currentSeconds < 10) {
            currentSecondsWrite = "0" + currentSeconds;
        } else {
            currentSecondsWrite = "" + currentSeconds;
        }


            // Only hours and minutes are drawn here; no seconds text appears in ambient.
            hour.onDrawText(canvas, currentHoursWrite + ":" + currentMinutesWrite, centerX, centerY, isRoundScreen());

        hourFormat.onDrawText(canvas, hourFormatValue, centerX, centerY, isRoundScreen());

    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int centerX, int centerY, Object... mArgs) {

        Integer currentHours = (Integer) mArgs[0];
        Integer currentMinutes = (Integer) mArgs[1];
        Integer currentSeconds = (Integer) mArgs[2];
        // The label is drawn as passed, with no formatting applied.
        String hourFormatValue = (String) mArgs[3];

        if (currentHours < 10) {
            currentHoursWrite = "0" + currentHours;
        } else {
            currentHoursWrite = "" + currentHours;
        }


        if (currentMinutes < 10) {
            currentMinutesWrite = "0" + currentMinutes;
        } else {
            currentMinutesWrite = "" + currentMinutes;
        }

        if (currentSeconds < 10) {
            currentSecondsWrite = "0" + currentSeconds;
        } else {
            currentSecondsWrite = "" + currentSeconds;
        }


        // All three texts get the same centre; the offset held by each PaintText is all that
        // positions it.
        hour.onDrawText(canvas, currentHoursWrite + ":" + currentMinutesWrite, centerX, centerY, isRoundScreen());

        seconds.onDrawText(canvas, currentSecondsWrite, centerX, centerY, isRoundScreen());

        hourFormat.onDrawText(canvas, hourFormatValue, centerX, centerY, isRoundScreen());

    }


}
