/*
 * Base for watch-face components that fixes how a frame is dispatched: drawComponent chooses the
 * interactive or ambient hook a subclass implements. The class holds the state those hooks read,
 * namely the ambient flag, a screen-shape offset, the screen shape and a height shrink, and the
 * last two can be changed after construction through the interface setters. drawInCanvas gives
 * subclasses a shared way to centre a Drawable on a point.
 */
package com.ixmelia.richface.futuristic.common;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public abstract class DrawableComponent implements IRichFaceComponent {

    private boolean useAmbientMode;
    private TranslatePosition translatePosition;
    private int scaleSize = 0;
    private boolean roundScreen;

    public DrawableComponent(boolean useAmbientMode, TranslatePosition translatePosition, boolean roundScreen) {
        this.useAmbientMode = useAmbientMode;
        this.translatePosition = translatePosition;
        this.roundScreen = roundScreen;
    }

    protected void drawInCanvas(Canvas canvas, Drawable drawable, int centerX, int centerY) {

        int width = drawable.getIntrinsicWidth();
        // Only the height shrinks: a 100 px tall drawable with scaleSize 20 is drawn 80 px tall at
        // its full width, while 0 keeps the intrinsic size.
        int height = drawable.getIntrinsicHeight() - scaleSize;
        drawable.setBounds(centerX - (width / 2), centerY - (height / 2), (width / 2) + centerX, (height / 2) + centerY);
        drawable.draw(canvas);
    }

    protected abstract void drawComponentAmbientMode(Canvas canvas, int centerX, int centerY, Object... mArgs);

    protected abstract void drawComponentInteractiveMode(Canvas canvas, int centerX, int centerY, Object... mArgs);

    /**
     * Interactive frames always draw; ambient frames draw only when useAmbientMode was set,
     * otherwise nothing is drawn.
     */
    @Override
    public void drawComponent(Canvas canvas, int centerX, int centerY, boolean isAmbient, Object... mArgs) {
        if (!isAmbient) {
            drawComponentInteractiveMode(canvas, centerX, centerY, mArgs);
        } else if (useAmbientMode) {
            drawComponentAmbientMode(canvas, centerX, centerY, mArgs);
        }
    }

    public boolean isUseAmbientMode() {
        return useAmbientMode;
    }

    public TranslatePosition getTranslatePosition() {
        return translatePosition;
    }

    public boolean isRoundScreen() {
        return roundScreen;
    }

    @Override
    public void setRoundScreen(boolean roundScreen) {

        this.roundScreen = roundScreen;
    }

    @Override
    public void setScaleSize(int scaleSize) {
        this.scaleSize = scaleSize;
    }


}
