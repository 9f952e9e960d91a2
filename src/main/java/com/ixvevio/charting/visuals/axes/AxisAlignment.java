/*
 * Plain values; DefaultAxisLayoutManager.getActualAlignment turns Auto into a concrete side.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * The side of the series area an axis is placed on; Auto puts an X axis at the bottom and a Y
 * axis on the right.
 */
public enum AxisAlignment {
    Auto, Left, Top, Right, Bottom
}
