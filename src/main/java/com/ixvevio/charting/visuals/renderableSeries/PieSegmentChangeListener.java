/*
 * A single callback that receives the changed segment, so one listener serves many.
 */
package com.ixvevio.charting.visuals.renderableSeries;

/**
 * Told when a pie segment changes, or when its selection changes.
 */
public interface PieSegmentChangeListener {
    void onPieSegmentChanged(IPieSegment segment);
}
