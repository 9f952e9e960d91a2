/*
 * Uses the package constructor of the logarithmic calculator with fromStart true: in base 10 from
 * 1 to 100 on 200 pixels, 10 maps to offset + 100.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

/**
 * Logarithmic calculator that maps the minimum of the visible range to the start of the viewport.
 */
public final class FlippedLogarithmicCoordinateCalculator extends LogarithmicCoordinateCalculator {
    public FlippedLogarithmicCoordinateCalculator(int viewportDimension, double min, double max, double logBase, boolean isXAxis, boolean isHorizontalAxis, boolean flipCoordinates, int offset) {
        super(viewportDimension, min, max, logBase, isHorizontalAxis, flipCoordinates, offset, true);
    }
}
