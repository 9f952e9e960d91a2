/*
 * The pie counterpart of the donut manager, typed on PieRenderPassData.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.PieRenderPassData;
import com.ixvevio.core.model.FloatValues;

import java.util.List;

/**
 * Draws the segments of a pie series.
 */
public interface IPieDrawingManager extends IPieDonutDrawingManagerBase<PieRenderPassData> {
    /**
     * Like drawLabels, it takes start and sweep angles per segment, in the order of the segment
     * list, and belongs inside a drawing pass.
     */
    void drawPieSegments(List<IPieSegment> segments, FloatValues segmentsStartAngles, FloatValues segmentsAngles, float selectedSegmentOffset);
}
