/*
 * Common contract of fill styles: a base colour and setup of a paint against bounds.
 */
package com.ixvevio.drawing.common;

import android.graphics.Paint;

/**
 * Base fill style. Subclasses set up a Paint for a fill laid over the given bounds.
 */
public abstract class BrushStyle extends Style {

    public abstract int getColor();

    /**
     * The four ints are the bounds of the fill; SolidBrush passes zeros for all of them.
     */
    public abstract void initPaint(Paint paint, int x, int y, int width, int height);
}
