/*
 * Single-value set; DefaultAxisLayoutManager decides where the title area lies.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * Where the axis title sits; Auto places it on the outer side of the tick labels.
 */
public enum AxisTitlePlacement {
    Auto
}
