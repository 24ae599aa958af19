/*
 * Shows the battery level as text through the supplied PaintText, with a placeholder for negative
 * values. Ambient frames reach it only when it was built with useAmbientMode, and then draw the
 * same text only while the shared ConfigData has fullAmbient set, read anew on each frame.
 */
package com.ixmelia.richface.futuristic.component;

import android.graphics.Canvas;

import com.ixmelia.richface.futuristic.common.ConfigData;
import com.ixmelia.richface.futuristic.common.DrawableComponent;
import com.ixmelia.richface.futuristic.common.IRichFaceComponent;
import com.ixmelia.richface.futuristic.common.PaintText;
import com.ixmelia.richface.futuristic.common.TranslatePosition;

public class BatteryDigitalComponentTel extends DrawableComponent implements IRichFaceComponent {

    private PaintText batteryPaintText;
    ConfigData configData;

    public BatteryDigitalComponentTel(ConfigData configData, PaintText batteryPaintText, boolean useAmbientMode, boolean roundScreen) {
        super(useAmbientMode, TranslatePosition.getDefault(), roundScreen);
        this.configData = configData;
        this.batteryPaintText = batteryPaintText;
    }

    @Override
    public void drawComponentAmbientMode(Canvas canvas, int centerX, int centerY, Object... mArgs) {

        if (configData.isFullAmbient()) {
            drawComponentInteractiveMode(canvas, centerX, centerY, mArgs);
        }
    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int centerX, int centerY, Object... mArgs) {

        // mArgs[0] must be a non-null Integer, or the unboxing fails before any text is drawn.
        int batteryLevel = (Integer) mArgs[0];
        String result;

        // A negative level means the value is not known yet
        if(batteryLevel < 0) {
            result = "--";
        } else {
            // Zero counts as known: 0 prints 0% and 42 prints 42%.
            result = batteryLevel + "%";
        }

        batteryPaintText.onDrawText(canvas, result, centerX, centerY, isRoundScreen());
    }
}
