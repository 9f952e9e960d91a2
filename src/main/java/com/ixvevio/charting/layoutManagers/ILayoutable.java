package com.ixvevio.charting.layoutManagers;

import android.graphics.Rect;

/**
 * An element that a layout manager places into a rectangle given in pixels.
 */
public interface ILayoutable {
    void layoutArea(int left, int top, int right, int bottom);

    /**
     * @return the rectangle the element was last laid out into
     */
    Rect getLayoutRect();

    int getLayoutWidth();

    int getLayoutHeight();
}
