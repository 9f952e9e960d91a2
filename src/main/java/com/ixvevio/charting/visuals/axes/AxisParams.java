/*
 * Plain public fields with no checks and only Java's defaults of false and zero; whoever fills
 * them keeps them consistent.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * The axis values a coordinate calculator is built from: direction, role, pixel length and offset
 * from the series area.
 */
public final class AxisParams {
    public boolean flipCoordinates;
    public boolean isXAxis;
    public boolean isHorizontalAxis;
    public int viewportDimension;
    public int offset;
}
