package com.ixvevio.charting.numerics.coordinateCalculators;

/**
 * A coordinate calculator of a logarithmic axis, which also converts values to exponents of its
 * base and back.
 */
public interface ILogarithmicCoordinateCalculator extends ICoordinateCalculator {
    /**
     * @return the exponent e for which base^e is the value
     */
    double toExponent(double value);

    /**
     * @return base^exponent
     */
    double fromExponent(double exponent);
}
