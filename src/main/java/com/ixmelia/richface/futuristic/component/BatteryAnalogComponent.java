/*
 * Draws a battery gauge left of centre as two thick vertical lines sharing a lower end: a black 50
 * px backing line and a grey 40 px level line whose upper end follows the percentage in the first
 * draw argument, with separate fixed geometry for round and square screens. The ambient hook
 * throws, so only a component built with useAmbientMode false skips ambient frames instead of
 * failing.
 */
package com.ixmelia.richface.futuristic.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.ixmelia.richface.futuristic.common.DrawableAnalogComponent;
import com.ixmelia.richface.futuristic.common.IRichFaceComponent;
import com.ixmelia.richface.futuristic.common.TranslatePosition;

public class BatteryAnalogComponent extends DrawableAnalogComponent implements IRichFaceComponent {

    private Paint progressPaint = new Paint();
    private Paint progressPaintBg;

    public BatteryAnalogComponent(Drawable dInteractive, boolean useAmbientMode, TranslatePosition translatePosition,
                                  Drawable dAmbient, boolean roundScreen) {
        super(dInteractive, useAmbientMode, translatePosition, dAmbient, roundScreen);

        progressPaint.setColor(Color.parseColor("#999999"));
        progressPaint.setStrokeWidth(40.0f);
        progressPaint.setAntiAlias(true);

        progressPaintBg = new Paint();
        progressPaintBg.setColor(Color.BLACK);
        progressPaintBg.setStrokeWidth(50.0f);
        progressPaintBg.setAntiAlias(true);
    }

    @Override
    public void drawComponentAmbientMode(Canvas canvas, int centerX, int centerY, Object... mArgs) {

        throw new UnsupportedOperationException("The method is not supported for battery component");
    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int centerX, int centerY, Object... mArgs) {

        float min = -76;
        float minS = -67;
        Integer battery = (Integer) mArgs[0];

        // mArgs[0] must be a non-null Integer, and a level of 0 or below draws nothing, not even
        // the backing line.
        if (battery > 0) {

            // Int arithmetic drops the fraction before widening: 50% gives 1900 / 100 = 19 and
            // levelDraw -57, so the level line runs from centerY + 76 up to centerY + 57; on
            // square screens 50% gives 17 and an end at centerY + 50.
            float levelBat = battery * 38 / 100;
            float levelDraw = min + levelBat;

            float levelBatS = battery * 35 / 100;
            float levelDrawS = minS + levelBatS;

            if (isRoundScreen()) {
                canvas.save();
                canvas.drawLine(centerX - 60, centerY + 76, centerX - 60, centerY - 38, progressPaintBg);
                canvas.drawLine(centerX - 60, centerY + 76, centerX - 60, centerY - levelDraw, progressPaint);
                canvas.restore();
            } else {
                canvas.save();
                canvas.drawLine(centerX - 56, centerY + 65, centerX - 56, centerY - 35, progressPaintBg);
                canvas.drawLine(centerX - 56, centerY + 65, centerX - 56, centerY - levelDrawS, progressPaint);
                canvas.restore();
            }
        }
    }
}
