/*
 * Draws strokes in one colour that is fixed when the pen is built.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;

import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.drawing.utility.ColorUtil;

/**
 * A pen of one colour; its alpha is the colour's alpha scaled by the opacity.
 */
final class SolidPen extends CanvasPen<SolidPenStyle> {

    SolidPen(final SolidPenStyle penStyle, final float opacity) {
        super(penStyle, opacity);
        // preDraw is empty, so this colour, with its alpha scaled by opacity, is used for every
        // stroke the pen draws.
        paint.setColor(ColorUtil.argb(penStyle.color, opacity));
    }

    @Override
    protected void preDraw(final Canvas canvas) {
        // The paint is complete from construction: a solid colour does not depend on the canvas.
    }
}
