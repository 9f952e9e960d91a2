/*
 * The donut counterpart of the pie manager, typed on DonutRenderPassData so that onBeginDrawing
 * receives donut geometry.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.DonutRenderPassData;
import com.ixvevio.core.model.FloatValues;

import java.util.List;

/**
 * Draws the ring segments of a donut series.
 */
public interface IDonutDrawingManager extends IPieDonutDrawingManagerBase<DonutRenderPassData> {
    /**
     * Start angles and sweep angles are read per segment, in the same order as the segment list.
     */
    void drawDonutSegments(List<IPieSegment> segments, FloatValues segmentsStartAngles, FloatValues segmentsAngles, float selectedSegmentOffset);
}
