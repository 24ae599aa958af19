/*
 * Extends the component base with one Drawable for interactive and one for ambient drawing,
 * exposed through getters. The protected constructor, used by the hour hands that draw with a
 * Paint instead, leaves both drawables null; the public one chains to it and then stores the pair.
 */
package com.ixmelia.richface.futuristic.common;

import android.graphics.drawable.Drawable;

public abstract class DrawableAnalogComponent extends DrawableComponent implements IRichFaceComponent {

    private Drawable dInteractive;
    private Drawable dAmbient;

    protected DrawableAnalogComponent(boolean useAmbientMode, TranslatePosition translatePosition, boolean roundScreen) {
        super(useAmbientMode, translatePosition, roundScreen);
    }

    public DrawableAnalogComponent(Drawable dInteractive, boolean useAmbientMode, TranslatePosition translatePosition,
                                   Drawable dAmbient, boolean roundScreen) {
        this(useAmbientMode, translatePosition, roundScreen);
        this.dInteractive = dInteractive;
        this.dAmbient = dAmbient;
    }

    public Drawable getdInteractive() {
        return dInteractive;
    }

    public Drawable getdAmbient() {
        return dAmbient;
    }
}
