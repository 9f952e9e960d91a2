/*
 * Outlines rectangles described by the point array through the render context, casting the path
 * color to a pen.
 */
package com.ixvevio.drawing.common;

public final class RectOutlineDrawingContext implements IDrawingContext {

    @Override
    public void draw(IRenderContext2D renderContext, IPathColor pen, float[] polygon, int polygonOffset, int count) {
        renderContext.drawRects(polygon, polygonOffset, count, (IPen2D)pen);
    }

}
