/*
 * Paint carrying its own TranslatePosition, so each text element is shifted by a screen-shape
 * offset before it is drawn at the given point.
 */
package com.ixmelia.richface.futuristic.common;

import android.graphics.Canvas;
import android.graphics.Paint;

public class PaintText extends Paint {

    private TranslatePosition translatePosition;

    public PaintText(TranslatePosition tp) {
        this.translatePosition = tp;
    }

    public void onDrawText(Canvas canvas, String text, int centerX, int centerY, boolean roundScreen) {
        // save and restore confine the translate to this one string.
        canvas.save();
        canvas.translate(
                translatePosition.getTranslateX(roundScreen),
                translatePosition.getTranslateY(roundScreen)
        );
        canvas.drawText(text, centerX, centerY, this);
        canvas.restore();


    }

}
