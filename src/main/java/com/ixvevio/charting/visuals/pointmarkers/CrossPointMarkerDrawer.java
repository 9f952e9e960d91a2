/*
 * Draws a plus-shaped cross across the whole sprite canvas with the stroke paint.
 */
package com.ixvevio.charting.visuals.pointmarkers;

import android.graphics.Canvas;
import android.graphics.Paint;

final class CrossPointMarkerDrawer implements SpritePointMarker.ISpritePointMarkerDrawer {

    /**
     * Reused buffer of two line segments with four floats each (x0, y0, x1, y1), as drawLines
     * expects.
     */
    private final float points[] = new float[8];

    @Override
    public void onDraw(Canvas canvas, Paint strokePaint, Paint fillPaint) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        float halfWidth = width * 0.5f;
        float halfHeight = height * 0.5f;

        // For a 10x6 canvas this gives (0,3)-(10,3) horizontally and (5,0)-(5,6) vertically.
        points[0] = 0f;
        points[1] = halfHeight;
        points[2] = width;
        points[3] = halfHeight;
        points[4] = halfWidth;
        points[5] = 0;
        points[6] = halfWidth;
        points[7] = height;

        canvas.drawLines(points, strokePaint);
    }
}
