/*
 * Three stateless constants; Both is declared first and has ordinal zero.
 */
package com.ixvevio.charting.visuals.renderableSeries;

/**
 * Which sides of an error bar are drawn: both, only the high one or only the low one.
 */
public enum ErrorMode {
    Both,
    High,
    Low
}
