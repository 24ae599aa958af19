/*
 * Holds separate X and Y offsets for round and square screens and hands back the pair matching the
 * shape the caller passes in.
 */
package com.ixmelia.richface.futuristic.common;

public class TranslatePosition {

    private int translateRoundX;
    private int translateRoundY;
    private int translateSquareX;
    private int translateSquareY;

    public TranslatePosition(int translateRoundX, int translateRoundY, int translateSquareX, int translateSquareY) {
        this.translateRoundX = translateRoundX;
        this.translateRoundY = translateRoundY;
        this.translateSquareX = translateSquareX;
        this.translateSquareY = translateSquareY;
    }

    /**
     * All-zero offsets, so drawing lands exactly on the given point.
     */
    public static TranslatePosition getDefault() {
        return new TranslatePosition(0, 0, 0, 0);
    }

    /**
     * For example new TranslatePosition(5, 0, 3, 0).getTranslateX(false) returns 3.
     */
    public int getTranslateX(boolean roundScreen) {
        return roundScreen ? this.translateRoundX : this.translateSquareX;
    }

    public int getTranslateY(boolean roundScreen) {
        return roundScreen ? this.translateRoundY : this.translateSquareY;
    }
}
