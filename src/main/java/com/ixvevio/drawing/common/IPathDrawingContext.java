package com.ixvevio.drawing.common;

/**
 * A path drawn point by point: begun at a start point, extended by moveTo, drawn on end.
 */
public interface IPathDrawingContext {

    /**
     * Each method returns the context, so calls can be chained and finished with end.
     */
    IPathDrawingContext begin(IPathColor color, float x, float y);

    IPathDrawingContext moveTo(float x, float y);

    IPathDrawingContext moveToPoints(float[] points, int startIndex, int count);

    void end();
}
