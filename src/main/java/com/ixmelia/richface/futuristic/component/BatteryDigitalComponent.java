/*
 * Shows the battery level as text such as 85% through the supplied PaintText, with no offset of
 * its own. Ambient frames reach it only when it was built with useAmbientMode, and then draw the
 * same text only while the shared ConfigData has fullAmbient set.
 */
package com.ixmelia.richface.futuristic.component;

import android.graphics.Canvas;

import com.ixmelia.richface.futuristic.common.ConfigData;
import com.ixmelia.richface.futuristic.common.DrawableComponent;
import com.ixmelia.richface.futuristic.common.IRichFaceComponent;
import com.ixmelia.richface.futuristic.common.PaintText;
import com.ixmelia.richface.futuristic.common.TranslatePosition;

public class BatteryDigitalComponent extends DrawableComponent implements IRichFaceComponent {

    private PaintText batteryPaintText;
    ConfigData configData;

    public BatteryDigitalComponent(ConfigData configData, PaintText batteryPaintText, boolean useAmbientMode, boolean roundScreen) {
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

        // mArgs[0] must be a non-null Integer; a negative value is printed as is, so -1 shows -1%.
        int batteryLevel = (Integer) mArgs[0];
        batteryPaintText.onDrawText(canvas, batteryLevel + "%", centerX, centerY, isRoundScreen());
    }
}
