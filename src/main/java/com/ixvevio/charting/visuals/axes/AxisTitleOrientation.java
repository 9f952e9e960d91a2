/*
 * Single-value set; DefaultAxisTitleRenderer picks the turn from the resolved axis side.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * How the axis title is turned; Auto draws it horizontally on a horizontal axis and turned along
 * the axis on a vertical one.
 */
public enum AxisTitleOrientation {
    Auto
}
