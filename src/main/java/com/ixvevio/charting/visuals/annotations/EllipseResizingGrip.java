/*
 * A circular resizing grip: it draws a filled disc with an outlined, anti-aliased ring at the grip
 * position, and it reports a hit when a touch falls within its radius of that point.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvevio.drawing.utility.PointUtil;

public class EllipseResizingGrip implements IResizingGrip {
    private final Paint strokePaint;
    private final Paint fillPaint;
    private final float radius;


    public EllipseResizingGrip(int strokeColor, float strokeThickness, int backgroundColor, float radius) {
        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeThickness);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(backgroundColor);
        fillPaint.setStyle(Paint.Style.FILL);

        this.radius = radius;
    }

    @Override
    public void onDraw(Canvas canvas, float xDrawnCoord, float yDrawnCoord) {
        // The fill is drawn first so that the stroke ring stays visible on top of it.
        canvas.drawCircle(xDrawnCoord, yDrawnCoord, radius, fillPaint);
        canvas.drawCircle(xDrawnCoord, yDrawnCoord, radius, strokePaint);
    }

    @Override
    public boolean isHit(float xHitPoint, float yHitPoint, float xDrawnCoord, float yDrawnCoord) {
        // The test is strict: with radius 10, a touch exactly 10 away from the centre is not a
        // hit, while 9.9 is.
        return PointUtil.distance(xDrawnCoord, yDrawnCoord, xHitPoint, yHitPoint) < radius;
    }
}
