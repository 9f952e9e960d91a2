/*
 * A single callback that receives the changed series, letting one listener watch many series.
 */
package com.ixvevio.charting.visuals.renderableSeries;

/**
 * Told when a property of a renderable series, such as its visibility or selection, changes.
 */
public interface RenderableSeriesChangeListener {
    void onRenderableSeriesChanged(IRenderableSeries renderableSeries);
}
