/*
 * Renders an ellipse sprite, fill first and then stroke on top, both inset by half the stroke
 * width.
 */
package com.ixvevio.charting.visuals.pointmarkers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

final class EllipsePointMarkerDrawer implements SpritePointMarker.ISpritePointMarkerDrawer {

    private final RectF bounds = new RectF();

    @Override
    public void onDraw(Canvas canvas, Paint strokePaint, Paint fillPaint) {

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        float strokeThickness = strokePaint.getStrokeWidth();

        // Android strokes are centred on the outline, so insetting by half the width keeps the
        // stroke inside the bitmap. A 10x10 canvas with stroke 2 gives bounds (1,1,9,9).
        float hitRectOffset = strokeThickness / 2;
        bounds.set(hitRectOffset, hitRectOffset, width - hitRectOffset, height - hitRectOffset);

        canvas.drawOval(bounds, fillPaint);
        canvas.drawOval(bounds, strokePaint);
    }
}
