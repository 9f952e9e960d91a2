/*
 * A single callback that receives the changed series, so one listener can watch several.
 */
package com.ixvevio.charting.visuals.renderableSeries;

/**
 * Told when the visibility or selection of a pie or donut series changes.
 */
public interface PieRenderableSeriesChangeListener {
    void onRenderableSeriesChanged(IPieRenderableSeries renderableSeries);
}
