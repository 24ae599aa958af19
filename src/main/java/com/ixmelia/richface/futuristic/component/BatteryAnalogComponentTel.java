/*
 * Battery gauge drawn right of centre with the same paints and rounding as the left-side one, its
 * geometry mirrored in X. It has no level check, so the backing line is drawn on every interactive
 * frame whatever the value. The ambient hook throws, so only a component built with useAmbientMode
 * false skips ambient frames instead of failing.
 */
package com.ixmelia.richface.futuristic.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.ixmelia.richface.futuristic.common.DrawableAnalogComponent;
import com.ixmelia.richface.futuristic.common.IRichFaceComponent;
import com.ixmelia.richface.futuristic.common.TranslatePosition;

public class BatteryAnalogComponentTel extends DrawableAnalogComponent implements IRichFaceComponent {

    private Paint progressPaint = new Paint();
    private Paint progressPaintBg;

    public BatteryAnalogComponentTel(Drawable dInteractive, boolean useAmbientMode, TranslatePosition translatePosition,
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
        // mArgs[0] must be a non-null Integer or the unboxing below fails.
        Integer battery = (Integer) mArgs[0];

            // Int arithmetic drops the fraction first: 25% gives 950 / 100 = 9 and levelDraw -67,
            // so the level line runs from centerY + 76 up to centerY + 67; 0% gives -76 and a line
            // that ends where it starts.
            float levelBat = battery * 38 / 100;
            float levelDraw = min + levelBat;

            // Square screens: 25% gives 875 / 100 = 8 and levelDrawS -59, so the line ends at
            // centerY + 59 from a start at centerY + 65.
            float levelBatS = battery * 35 / 100;
            float levelDrawS = minS + levelBatS;

            if (isRoundScreen()) {
                canvas.save();
                canvas.drawLine(centerX + 60, centerY + 76, centerX + 60, centerY - 38, progressPaintBg);
                canvas.drawLine(centerX + 60, centerY + 76, centerX + 60, centerY - levelDraw, progressPaint);
                canvas.restore();
            } else {
                canvas.save();
                canvas.drawLine(centerX + 56, centerY + 65, centerX + 56, centerY - 35, progressPaintBg);
                canvas.drawLine(centerX + 56, centerY + 65, centerX + 56, centerY - levelDrawS, progressPaint);
                canvas.restore();
        }
    }
}
