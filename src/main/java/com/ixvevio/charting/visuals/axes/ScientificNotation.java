/*
 * Lists the label notations that a numeric axis can choose from.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * How numeric axis labels write large and small values: plainly, normalized with a power of ten,
 * with an E exponent, or as a power of the logarithmic base.
 */
public enum ScientificNotation {
    None, Normalized, E, LogarithmicBase
}
