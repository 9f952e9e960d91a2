/*
 * Fills rectangles described by the point array through the render context, casting the path color
 * to a brush.
 */
package com.ixvevio.drawing.common;

public final class RectFillDrawingContext implements IDrawingContext {

    @Override
    public void draw(IRenderContext2D renderContext, IPathColor brush, float[] polygon, int polygonOffset, int count) {
        renderContext.fillRects(polygon, polygonOffset, count, (IBrush2D)brush);
    }
}
