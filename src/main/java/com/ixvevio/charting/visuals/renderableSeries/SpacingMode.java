/*
 * Selects the unit in which a series' column spacing value is read.
 */
package com.ixvevio.charting.visuals.renderableSeries;

/**
 * How the spacing between side-by-side columns is given: Absolute in pixels, Relative as a fraction
 * of a column's width.
 */
public enum SpacingMode {
    Absolute,
    Relative
}
