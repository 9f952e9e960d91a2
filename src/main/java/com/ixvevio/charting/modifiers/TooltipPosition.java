package com.ixvevio.charting.modifiers;

/**
 * Which side of the touch point a tooltip is shown on.
 */
public enum TooltipPosition {
    TopLeft, TopRight, BottomLeft, BottomRight
}
