/*
 * Draws a minute hand by rotating a drawable about the face centre in proportion to the current
 * minute. It uses the ambient drawable in ambient mode and the interactive one otherwise.
 */
package com.ixmelia.richface.futuristic.component;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.ixmelia.richface.futuristic.common.DrawableAnalogComponent;
import com.ixmelia.richface.futuristic.common.IRichFaceComponent;
import com.ixmelia.richface.futuristic.common.TranslatePosition;

public class MinuteAnalogComponent extends DrawableAnalogComponent implements IRichFaceComponent {


    public MinuteAnalogComponent(Drawable dInteractive, boolean useAmbientMode, Drawable dAmbient, boolean isRoundScreen) {
        super(dInteractive, useAmbientMode, TranslatePosition.getDefault(), dAmbient, isRoundScreen);
    }

    @Override
    public void drawComponentAmbientMode(Canvas canvas, int midWidth, int midHeight, Object... objects) {

        // objects[0] must be an Integer minute, or the cast throws ClassCastException.
        Integer currentMinutes = (Integer) objects[0];

        canvas.save();
        // Float division gives a fraction of a full turn, so minute 15 becomes 360 * 0.25 = 90
        // degrees. The save and restore pair keeps this rotation from reaching later drawing.
        canvas.rotate(360f * (currentMinutes / 60f), midWidth, midHeight);
        drawInCanvas(canvas, getdAmbient(),
                midWidth,
                midHeight);
        canvas.restore();

    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int midWidth, int midHeight, Object... objects) {

        Integer currentMinutes = (Integer) objects[0];

        canvas.save();
        canvas.rotate(360f * (currentMinutes /60f), midWidth, midHeight);
        drawInCanvas(canvas, getdInteractive(),
                midWidth,
                midHeight);
        canvas.restore();

    }

}
