/*
 * Draws a seconds progress ring just inside the bounds of the drawing area. A full black
 * background circle is drawn first, then the same clockwise arc from 12 o'clock on five inset
 * rectangles, each sweeping in proportion to the current second. Nothing is drawn in ambient mode,
 * and the component is built with ambient use off. Interactive drawing expects a Float second in
 * objects[0] and the Integer bounds of the area in objects[1] and objects[2].
 */
package com.ixmelia.richface.futuristic.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ixmelia.richface.futuristic.common.DrawableComponent;
import com.ixmelia.richface.futuristic.common.IRichFaceComponent;
import com.ixmelia.richface.futuristic.common.TranslatePosition;

public class SecondCircleComponent extends DrawableComponent implements IRichFaceComponent {
    private static final String TAG = "SecondCircleComponent";
    /**
     * One rectangle is reset before each arc, so the arcs need no new RectF per frame.
     */
    private final RectF rect;
    private Paint colorPaint;
    private Paint paintBg;


    public SecondCircleComponent(boolean isRoundScreen, Paint foregroundPaint,
                                 int strokeWidth) {


        super(false, TranslatePosition.getDefault(), isRoundScreen);

        this.colorPaint = foregroundPaint;


        rect = new RectF();

        // The caller's Paint is changed in place, so every other user of that same Paint object
        // also gets this stroke width and stroke style.
        colorPaint.setStrokeWidth(strokeWidth);
        colorPaint.setAntiAlias(true);
        colorPaint.setStrokeCap(Paint.Cap.SQUARE);
        colorPaint.setStyle(Paint.Style.STROKE);

        paintBg = new Paint();
        paintBg.setColor(Color.BLACK);
        // The background stroke is a fixed 40 pixels, whatever strokeWidth is.
        paintBg.setStrokeWidth(40);
        paintBg.setAntiAlias(true);
        paintBg.setStrokeCap(Paint.Cap.SQUARE);
        paintBg.setStyle(Paint.Style.STROKE);

    }

    @Override
    public void drawComponentAmbientMode(Canvas canvas, int midWidth, int midHeight, Object... objects) {

    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int midWidth, int midHeight, Object... objects) {

        Float currentSeconds = (Float) objects[0];
        Integer maxXBound = (Integer) objects[1];
        Integer maxYBound = (Integer) objects[2];


        // outer ring: black background circle plus the seconds progress arc
        canvas.save();
        rect.set(0 + 4, 0 + 4, maxXBound - 4,
                maxYBound - 4);
        // Start angle -90 is 12 o'clock. At 15.0 seconds the sweep is 360 * 0.25 = 90 degrees,
        // ending at 3 o'clock.
        canvas.drawArc(rect, -90, 360, false, paintBg);
        canvas.drawArc(rect, -90,
                360 * (currentSeconds / 60), false,
                colorPaint);
        canvas.restore();

        canvas.save();
        // The insets 7, 10, 12 and 14 redraw the same arc on smaller rectangles, stacking the
        // strokes inward.
        rect.set(0 + 7, 0 + 7, maxXBound - 7,
                maxYBound - 7);

        canvas.drawArc(rect, -90,
                360 * (currentSeconds / 60), false,
                colorPaint);
        canvas.restore();

        canvas.save();
        rect.set(0 + 10, 0 + 10, maxXBound - 10,
                maxYBound - 10);

        canvas.drawArc(rect, -90,
                360 * (currentSeconds / 60), false,
                colorPaint);
        canvas.restore();

        canvas.save();
        rect.set(0 + 12, 0 + 12, maxXBound - 12,
                maxYBound - 12);

        canvas.drawArc(rect, -90,
                360 * (currentSeconds / 60), false,
                colorPaint);
        canvas.restore();

        canvas.save();
        rect.set(0 + 14, 0 + 14, maxXBound - 14,
                maxYBound - 14);

        canvas.drawArc(rect, -90,
                360 * (currentSeconds / 60), false,
                colorPaint);
        canvas.restore();

    }


}
