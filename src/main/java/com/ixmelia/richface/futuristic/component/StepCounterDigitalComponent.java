/*
 * Draws the current step count as whole-number text at the face centre with one PaintText style,
 * and draws the same text in ambient mode.
 */
package com.ixmelia.richface.futuristic.component;

import android.graphics.Canvas;

import com.ixmelia.richface.futuristic.common.DrawableComponent;
import com.ixmelia.richface.futuristic.common.IRichFaceComponent;
import com.ixmelia.richface.futuristic.common.PaintText;
import com.ixmelia.richface.futuristic.common.TranslatePosition;

public class StepCounterDigitalComponent extends DrawableComponent implements IRichFaceComponent {

    private PaintText stepsPaintText;

    public StepCounterDigitalComponent(PaintText stepsPaintText, boolean useAmbientMode, boolean isRoundScreen) {
        super(useAmbientMode, TranslatePosition.getDefault(), isRoundScreen);

        this.stepsPaintText = stepsPaintText;
    }

    @Override
    public void drawComponentAmbientMode(Canvas canvas, int midWidth, int midHeight, Object... objects) {
        drawComponentInteractiveMode(canvas, midWidth, midHeight, objects);
    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int midWidth, int midHeight, Object... objects) {
        Float steps = (Float) objects[0];
        // objects[0] must be a Float, or the cast throws ClassCastException. intValue truncates
        // toward zero, so 1234.9 is shown as "1234".
        stepsPaintText.onDrawText(canvas, String.valueOf(steps.intValue()), midWidth, midHeight, isRoundScreen());
    }
}
