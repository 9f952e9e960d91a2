/*
 * Adds a logarithmic base that can be read and set on an axis.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * A numeric axis with a logarithmic scale of the given base.
 */
public interface ILogarithmicNumericAxis extends IAxis {
    double getLogarithmicBase();

    void setLogarithmicBase(double value);
}
