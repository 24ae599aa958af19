/*
 * Draws a heart-rate reading as whole-number text through the supplied PaintText, with no offset
 * of its own.
 */
package com.ixmelia.richface.futuristic.component;

import android.graphics.Canvas;

import com.ixmelia.richface.futuristic.common.DrawableComponent;
import com.ixmelia.richface.futuristic.common.IRichFaceComponent;
import com.ixmelia.richface.futuristic.common.PaintText;
import com.ixmelia.richface.futuristic.common.TranslatePosition;

public class HeartRateDigitalComponent extends DrawableComponent implements IRichFaceComponent {

    private PaintText heartRatePaintText;

    public HeartRateDigitalComponent(PaintText heartRatePaintText, boolean useAmbientMode, boolean roundScreen) {
        super(useAmbientMode, TranslatePosition.getDefault(), roundScreen);
        this.heartRatePaintText = heartRatePaintText;
    }

    /**
     * Ambient frames draw exactly what interactive ones do, so showing the rate in ambient depends
     * only on the useAmbientMode flag.
     */
    @Override
    public void drawComponentAmbientMode(Canvas canvas, int centerX, int centerY, Object... mArgs) {

        drawComponentInteractiveMode(canvas, centerX, centerY, mArgs);
    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int centerX, int centerY, Object... mArgs) {

        // mArgs[0] must be a Float, so an Integer fails the cast; intValue truncates toward zero,
        // so 72.9 shows 72.
        Float heartRate = (Float) mArgs[0];
        heartRatePaintText.onDrawText(canvas, String.valueOf(heartRate.intValue()), centerX, centerY, isRoundScreen());
    }
}
