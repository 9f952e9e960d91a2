/*
 * Gives every shader-based brush the same fill sequence: find the bounds of the primitive, let
 * initPaint set the paint against them, then draw with the shared paint.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

/**
 * Base of the gradient and texture brushes: before each fill their style lays its shader over the filled
 * primitive's bounds or over the whole canvas, as the texture mapping mode says.
 */
abstract class ShaderBrush<T extends BrushStyle> extends CanvasBrush<T> {

    /**
     * Reused for every path so that each drawPath call avoids allocating a new rect.
     */
    private final RectF pathBounds = new RectF();

    ShaderBrush(final T brushStyle, final float opacity, final TextureMappingMode textureMappingMode) {
        super(brushStyle, opacity, textureMappingMode);
    }

    @Override
    public final void fillRect(final Canvas canvas, final RectF rect) {
        // initPaint must run before the draw, or the shape would be filled with the shader left by
        // the previous primitive.
        initPaint(canvas, rect);
        canvas.drawRect(rect, paint);
    }

    @Override
    public final void fillOval(final Canvas canvas, final RectF rect) {
        initPaint(canvas, rect);
        canvas.drawOval(rect, paint);
    }

    @Override
    public final void drawPath(final Canvas canvas, final Path dataPoints) {
        // Paths carry no rect of their own, so their bounds are computed first and then serve as
        // the area of a per-primitive shader.
        dataPoints.computeBounds(pathBounds, true);
        initPaint(canvas, pathBounds);
        canvas.drawPath(dataPoints, paint);
    }
}
