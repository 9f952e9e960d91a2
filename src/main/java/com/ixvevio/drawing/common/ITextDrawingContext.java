/*
 * Batches text drawing so the font and colour are set once for many strings.
 */
package com.ixvevio.drawing.common;

/**
 * Draws several strings with one font and colour, between begin and end.
 */
public interface ITextDrawingContext {

    ITextDrawingContext begin(IFont font, int textColor);

    /**
     * Returns the context so several drawText calls can be chained before end.
     */
    ITextDrawingContext drawText(float x, float y, String text);

    void end();
}
