/*
 * Two stateless constants; Relative is declared first and has ordinal zero.
 */
package com.ixvevio.charting.visuals.renderableSeries;

/**
 * How error values are read: Relative errors are fractions of the value, Absolute errors are data
 * units.
 */
public enum ErrorType {
    Relative,
    Absolute
}
