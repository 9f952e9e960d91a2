package com.ixvevio.charting.layoutManagers;

/**
 * An element that a layout manager places into a rectangle given in pixels.
 */
public interface ILayoutable {
    void layoutArea(int left, int top, int right, int bottom);
}
