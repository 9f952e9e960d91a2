/*
 * Renders a filled and outlined rectangle sprite covering the canvas.
 */
package com.ixvevio.charting.visuals.pointmarkers;

import android.graphics.Canvas;
import android.graphics.Paint;

final class RectanglePointMarkerDrawer implements SpritePointMarker.ISpritePointMarkerDrawer {

    @Override
    public void onDraw(Canvas canvas, Paint strokePaint, Paint fillPaint) {
        float strokeThickness = strokePaint.getStrokeWidth();
        // Inset by half the stroke width so the centred stroke stays inside the canvas; stroke 3
        // on a 12x8 canvas gives (1.5,1.5)-(10.5,6.5). The fill is drawn before the stroke so the
        // outline stays visible.
        float hitRectOffset = strokeThickness / 2;
        float right = canvas.getWidth() - hitRectOffset;
        float bottom = canvas.getHeight() - hitRectOffset;

        canvas.drawRect(hitRectOffset, hitRectOffset, right, bottom, fillPaint);
        canvas.drawRect(hitRectOffset, hitRectOffset, right, bottom, strokePaint);
    }
}
