/*
 * Two stateless constants; Gaps is declared first and has ordinal zero.
 */
package com.ixvevio.charting.visuals.renderableSeries;

/**
 * How a line treats NaN points: Gaps breaks the line there, ClosedLines joins the points either
 * side.
 */
public enum LineDrawMode {
    Gaps,
    ClosedLines
}
