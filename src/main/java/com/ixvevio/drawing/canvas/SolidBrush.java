/*
 * Sets up its paint once, in the constructor. Each fill then draws straight away with no per-call
 * work.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;
import com.ixvevio.drawing.utility.ColorUtil;

/**
 * A brush of one colour; its alpha is the colour's alpha scaled by the opacity.
 */
final class SolidBrush extends CanvasBrush<SolidBrushStyle> {

    SolidBrush(final SolidBrushStyle brushStyle, final float opacity, final TextureMappingMode textureMappingMode) {
        super(brushStyle, opacity, textureMappingMode);
        // A solid fill needs no bounds, so the style is set up against zero bounds.
        brushStyle.initPaint(paint, 0, 0, 0, 0);
        // This runs after initPaint, so the opacity-scaled colour replaces any colour the style
        // set.
        paint.setColor(ColorUtil.argb(brushStyle.color, opacity));
    }

    @Override
    public void fillRect(final Canvas canvas, final RectF rect) {
        // Nothing is recomputed per call; any change to the paint has to happen in the
        // constructor.
        canvas.drawRect(rect, paint);
    }

    @Override
    public void fillOval(final Canvas canvas, final RectF rect) {
        canvas.drawOval(rect, paint);
    }

    @Override
    public void drawPath(final Canvas canvas, final Path dataPoints) {
        canvas.drawPath(dataPoints, paint);
    }
}
