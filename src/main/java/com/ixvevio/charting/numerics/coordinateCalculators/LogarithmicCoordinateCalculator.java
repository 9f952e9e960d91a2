/*
 * Passes the base-logBase logarithms of min and max as the transformed ends, so the base class
 * maps exponents linearly and getDataValue raises logBase to the result. For example, base 10 from
 * 1 to 1000 on 300 pixels spans exponents 0 to 3. The value 100 has exponent 2, so, not from
 * start, it lands at offset + (1 - 2/3) * 300 = offset + 100.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

/**
 * Logarithmic calculator: spaces values by their exponent of the base and maps the minimum of the
 * visible range to the far end of the viewport.
 */
public class LogarithmicCoordinateCalculator extends CoordinateCalculatorBase implements ILogarithmicCoordinateCalculator {
    private final double logBase;
    private final double lnBase;

    public LogarithmicCoordinateCalculator(int viewportDimension, double min, double max, double logBase, boolean isXAxis, boolean isHorizontalAxis, boolean flipCoordinates, int offset) {
        this(viewportDimension, min, max, logBase, isHorizontalAxis, flipCoordinates, offset, false);
    }

    /**
     * Package-private so that the flipped subclass can pass fromStart as true.
     */
    LogarithmicCoordinateCalculator(int viewportDimension, double min, double max, double logBase, boolean isHorizontalAxis, boolean flipCoordinates, int offset, boolean fromStart) {
        super(viewportDimension, min, max, Math.log(min) / Math.log(logBase), Math.log(max) / Math.log(logBase), isHorizontalAxis, flipCoordinates, offset, fromStart);
        this.logBase = logBase;
        this.lnBase = Math.log(logBase);
    }

    @Override
    protected final double transform(double value) {
        return toExponent(value);
    }

    @Override
    protected final double inverseTransform(double value) {
        return fromExponent(value);
    }

    @Override
    public final double toExponent(double value) {
        // Zero gives negative infinity, and negative values give NaN.
        return Math.log(value) / lnBase;
    }

    @Override
    public final double fromExponent(double exponent) {
        return Math.pow(logBase, exponent);
    }
}
