package com.ixvevio.charting.modifiers;

/**
 * Where a marker is drawn relative to the touch point.
 */
public enum Placement {
    TopLeft, Top, TopRight, Left, Right, BottomLeft, Bottom, BottomRight
}
