/*
 * Batches many primitives of one colour into a single call on a render context.
 */
package com.ixvevio.drawing.common;

/**
 * Draws a run of coordinates (lines, rects, triangles...) on a render context with a pen or brush.
 */
public interface IDrawingContext {

    void draw(IRenderContext2D renderContext, IPathColor pathColor, float[] polygon, int polygonOffset, int count);
}
