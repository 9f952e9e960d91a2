/*
 * Makes the base interactivity helper logarithmic by overriding only its two scale conversions,
 * from values to exponents and back. Both conversions are delegated to the logarithmic coordinate
 * calculator passed in.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.coordinateCalculators.ILogarithmicCoordinateCalculator;

/**
 * Interactivity helper of a logarithmic axis: scrolling, zooming and clipping work on the
 * exponents of the values, so a pixel offset changes the range by a ratio.
 */
public class LogarithmicAxisInteractivityHelper extends AxisInteractivityHelper<Double> {
    /**
     * The same calculator is also handed to the base class as a plain coordinate calculator. This
     * field keeps its logarithmic type so the exponent calls can be made.
     */
    private final ILogarithmicCoordinateCalculator logarithmicCalculator;

    public LogarithmicAxisInteractivityHelper(ILogarithmicCoordinateCalculator coordinateCalculator) {
        super(coordinateCalculator);
        this.logarithmicCalculator = coordinateCalculator;
    }

    @Override
    protected double toScale(double value) {
        // Turns a value into its exponent. fromScale below is the inverse.
        return logarithmicCalculator.toExponent(value);
    }

    @Override
    protected double fromScale(double value) {
        return logarithmicCalculator.fromExponent(value);
    }
}
