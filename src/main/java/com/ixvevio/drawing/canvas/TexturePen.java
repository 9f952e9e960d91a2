/*
 * Strokes with a bitmap shader by applying the style's texture brush each time the pen is prepared
 * for a canvas.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;

import com.ixvevio.drawing.common.TexturePenStyle;

/**
 * A pen whose stroke is coloured by a bitmap stretched over the whole canvas.
 */
final class TexturePen extends CanvasPen<TexturePenStyle> {

    TexturePen(final TexturePenStyle penStyle, final float opacity) {
        super(penStyle, opacity);
    }

    @Override
    protected void preDraw(final Canvas canvas) {
        // Uses the style's inner texture brush style, not the pen style itself, as the source of
        // the shader.
        applyBrush(paint, canvas, style.textureBrushStyle);
    }
}
