/*
 * Passes fromStart as true, so with min 0 and max 100 on 200 pixels the value 0 maps to offset and
 * 100 maps to offset + 200.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

/**
 * Linear calculator that maps the minimum of the visible range to the start of the viewport, as an
 * X axis shows it (minimum on the left).
 */
public final class FlippedDoubleCoordinateCalculator extends CoordinateCalculatorBase {
    public FlippedDoubleCoordinateCalculator(int viewportDimension, double min, double max, boolean isXAxis, boolean isHorizontalAxis, boolean flipCoordinates, int offset) {
        super(viewportDimension, min, max, isHorizontalAxis, flipCoordinates, offset, true);
    }
}
