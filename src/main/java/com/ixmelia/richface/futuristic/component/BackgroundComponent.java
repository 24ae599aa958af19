/*
 * Static helper that draws one of two pre-scaled bitmaps with its top-left corner at the given
 * position: the normal background in interactive mode, the ambient one otherwise, with no Paint.
 */
package com.ixmelia.richface.futuristic.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BackgroundComponent {

    public static void drawInCanvas(Canvas canvas, boolean ambientMode, Bitmap mBackgroundScaledBitmap, Bitmap mBackgroundScaledBitmapAmbient, int positionX, int positionY) {

        if (!ambientMode) {

            canvas.drawBitmap(mBackgroundScaledBitmap, positionX, positionY, null);
        } else {

            canvas.drawBitmap(mBackgroundScaledBitmapAmbient, positionX, positionY, null);
        }
    }
}
