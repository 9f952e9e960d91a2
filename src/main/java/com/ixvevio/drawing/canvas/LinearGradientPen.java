/*
 * Strokes with a linear gradient by handing the style's gradient to applyBrush each time the pen
 * is prepared for a canvas.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;

import com.ixvevio.drawing.common.LinearGradientPenStyle;

/**
 * A pen whose stroke is coloured by a linear gradient laid over the whole canvas.
 */
final class LinearGradientPen extends CanvasPen<LinearGradientPenStyle> {

    LinearGradientPen(final LinearGradientPenStyle penStyle, final float opacity) {
        super(penStyle, opacity);
    }

    @Override
    protected void preDraw(final Canvas canvas) {
        // The shader is set up again for each canvas, because the paint alone does not fix the
        // area the gradient covers.
        applyBrush(paint, canvas, style.gradientStyle);
    }
}
