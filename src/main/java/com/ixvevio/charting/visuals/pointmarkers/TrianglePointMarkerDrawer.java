package com.ixvevio.charting.visuals.pointmarkers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

final class TrianglePointMarkerDrawer implements SpritePointMarker.ISpritePointMarkerDrawer {

    private final Path path = new Path();

    @Override
    public void onDraw(Canvas canvas, Paint strokePaint, Paint fillPaint) {

        // The path is reused between calls and must be cleared first.
        path.reset();

        float strokeThickness = strokePaint.getStrokeWidth();
        float hitRectOffset = strokeThickness / 2;
        int width = canvas.getWidth();
        // The apex is raised by the inset so its stroke stays inside the bitmap.
        float height = canvas.getHeight() - hitRectOffset;

        path.moveTo(hitRectOffset, hitRectOffset);
        path.lineTo(width - hitRectOffset, hitRectOffset);
        // Integer division: for an odd width, e.g. 9, the apex sits at 4 rather than 4.5.
        path.lineTo(width / 2, height);
        path.close();

        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }
}
