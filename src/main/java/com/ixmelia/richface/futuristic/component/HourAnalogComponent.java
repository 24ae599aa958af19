/*
 * Draws minute and hour hands as round-capped lines from the centre with the one Paint given to
 * the constructor, their lengths taken from centerX. It is built with useAmbientMode false and its
 * ambient hook is empty, so ambient frames show no hands.
 */
package com.ixmelia.richface.futuristic.component;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixmelia.richface.futuristic.common.DrawableAnalogComponent;
import com.ixmelia.richface.futuristic.common.IRichFaceComponent;
import com.ixmelia.richface.futuristic.common.TranslatePosition;

public class HourAnalogComponent extends DrawableAnalogComponent implements IRichFaceComponent {

    private Paint mHourPaint;

    /**
     * Configures the caller's Paint in place, so stroke width, cap and style change for anything
     * else drawing with that same object.
     */
    public HourAnalogComponent(boolean roundScreen, Paint timePaint, int strokeWidth) {
        super(false, TranslatePosition.getDefault(), roundScreen);
        this.mHourPaint = timePaint;
        this.mHourPaint.setStrokeWidth(strokeWidth);
        this.mHourPaint.setAntiAlias(true);
        this.mHourPaint.setStrokeCap(Paint.Cap.ROUND);
        this.mHourPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void drawComponentAmbientMode(Canvas canvas, int centerX, int centerY, Object... mArgs) {

    }

    @Override
    protected void drawComponentInteractiveMode(Canvas canvas, int centerX, int centerY, Object... mArgs) {

        Integer currentHours = (Integer) mArgs[0];
        Integer currentMinutes = (Integer) mArgs[1];

        float minLength = (centerX - 28);
        float hrLength = (centerX - 50);

        float minRot = currentMinutes / 30f * (float) Math.PI;

        // The hour angle adds the minute fraction, so 3:30 gives 3.5 / 6 * pi; 12 extra hours add
        // 2 pi, so 15:30 lands on the same angle.
        float hrRot = (currentHours + currentMinutes / 60f) / 6f * (float) Math.PI;

        float minX = (float) Math.sin(minRot) * minLength;
        // Cosine is negated because canvas y grows downward, so angle 0 points straight up.
        float minY = (float) (-Math.cos(minRot)) * minLength;

        canvas.drawLine(centerX, centerY, centerX + minX, centerY + minY, mHourPaint);

        float hrX = (float) Math.sin(hrRot) * hrLength;
        float hrY = (float) (-Math.cos(hrRot)) * hrLength;

        canvas.drawLine(centerX, centerY, centerX + hrX, centerY + hrY, mHourPaint);
    }


}
