/*
 * Passes fromStart as false, so with min 0 and max 100 on 200 pixels the value 0 maps to offset +
 * 200 and 100 maps to offset.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

/**
 * Linear calculator that maps the minimum of the visible range to the far end of the viewport, as a
 * Y axis shows it (minimum at the bottom).
 */
public final class DoubleCoordinateCalculator extends CoordinateCalculatorBase {
    public DoubleCoordinateCalculator(int viewportDimension, double min, double max, boolean isXAxis, boolean isHorizontalAxis, boolean flipCoordinates, int offset) {
        super(viewportDimension, min, max, isHorizontalAxis, flipCoordinates, offset, false);
    }
}
