/*
 * The pie counterpart of the xy rendered listener; it is passed the pie surface that drew.
 */
package com.ixvevio.charting.visuals;

/**
 * Told after each draw of a pie or donut chart surface.
 */
public interface ISciPieChartSurfaceRenderedListener {
    void onRendered(ISciPieChartSurface surface);
}
