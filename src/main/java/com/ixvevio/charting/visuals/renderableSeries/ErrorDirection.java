/*
 * Two stateless constants; Vertical is declared first and has ordinal zero.
 */
package com.ixvevio.charting.visuals.renderableSeries;

/**
 * The axis error bars run along: Vertical bars span Y values, Horizontal bars span X values.
 */
public enum ErrorDirection {
    Vertical,
    Horizontal
}
