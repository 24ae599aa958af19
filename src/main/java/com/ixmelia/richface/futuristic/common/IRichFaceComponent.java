/*
 * Contract each watch-face part implements: draw around a centre, and accept screen shape and
 * scale.
 */
package com.ixmelia.richface.futuristic.common;

import android.graphics.Canvas;

public interface IRichFaceComponent {

    void drawComponent(Canvas canvas, int centerX, int centerY, boolean isAmbient, Object... mArgs);

    void setRoundScreen(boolean roundScreen);

    void setScaleSize(int scaleSize);
}
