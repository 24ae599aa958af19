/*
 * Draws the weekday and a "month day" text, each centred horizontally on the face, using two
 * PaintText styles. Ambient mode reuses the interactive drawing unchanged. Callers pass the
 * weekday, the day-of-month text and the month name as objects[0], objects[1] and objects[2], all
 * Strings.
 */
package com.ixmelia.richface.futuristic.component;

import android.graphics.Canvas;

import com.ixmelia.richface.futuristic.common.ConfigData;
import com.ixmelia.richface.futuristic.common.DrawableComponent;
import com.ixmelia.richface.futuristic.common.IRichFaceComponent;
import com.ixmelia.richface.futuristic.common.PaintText;
import com.ixmelia.richface.futuristic.common.TranslatePosition;

public class MonthDateAndWeekDayDigitalComponent extends DrawableComponent implements IRichFaceComponent {

    ConfigData configData;
    private PaintText mCurrentWeekDayText;
    private PaintText mCurrentWeekDateText;




    public MonthDateAndWeekDayDigitalComponent(
            ConfigData configData,
            PaintText mCurrentWeekDayText,
            PaintText mCurrentWeekDateText,
            boolean useAmbientMode,
            boolean isRoundScreen) {
        super(useAmbientMode, TranslatePosition.getDefault(), isRoundScreen);

        this.configData = configData;
        this.mCurrentWeekDayText = mCurrentWeekDayText;
        this.mCurrentWeekDateText = mCurrentWeekDateText;
    }

    @Override
    public void drawComponentAmbientMode(Canvas canvas, int midWidth, int midHeight, Object... objects) {
        drawComponentInteractiveMode(canvas, midWidth, midHeight, objects);
    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int midWidth, int midHeight, Object... objects) {

        String currentWeekDay = (String) objects[0];
        String currentMonthDayText = (String) objects[1];
        String currentMonthName = (String) objects[2];



        // Each text is shifted left by half its measured width so that its middle sits on
        // midWidth. The int cast binds before the division, so a width of 81.6 becomes 81 / 2 =
        // 40.
        float width2 = mCurrentWeekDayText.measureText(currentWeekDay);
        int moveLeft2 = (int) width2 / 2;

        float width = mCurrentWeekDateText.measureText(currentMonthName + " " + currentMonthDayText);
        int moveLeft = (int) width / 2;


        // Both calls pass the same y, midHeight, so this method applies no vertical offset between
        // the two texts.
        mCurrentWeekDateText.onDrawText(canvas, currentMonthName + " " + currentMonthDayText,
                midWidth - moveLeft,
                midHeight,
                isRoundScreen());

        mCurrentWeekDayText.onDrawText(canvas,  currentWeekDay,
                (midWidth - moveLeft2),
                midHeight,
                isRoundScreen()
                );
    }


}
