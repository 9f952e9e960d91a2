/*
 * Generic base shared by the pie and donut managers. The two subinterfaces fix TRenderPassData to
 * PieRenderPassData or DonutRenderPassData, so each receives its own geometry type.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.ixvevio.core.model.FloatValues;

import java.util.List;

/**
 * Draws one pie or donut series on a Canvas: drawing calls must sit between onBeginDrawing, which
 * takes the geometry from the render pass data, and onEndDrawing.
 */
public interface IPieDonutDrawingManagerBase<TRenderPassData> {
    /**
     * Opens a drawing pass; the canvas passed here is the target of the calls that follow.
     */
    void onBeginDrawing(Canvas canvas, TRenderPassData renderPassData);

    /**
     * Writes each segment's percentage at distance size from the centre along the segment's middle
     * angle; selected segments move out by their offset.
     */
    void drawLabels(List<IPieSegment> segments, FloatValues segmentsStartAngles, FloatValues segmentsAngles, PointF center, float size, float selectedSegmentOffset);

    /**
     * Closes the pass opened by onBeginDrawing.
     */
    void onEndDrawing();
}
