/*
 * Concrete pie series: it pairs a PieRenderPassData with a PieHitProvider and draws through the
 * IPieDrawingManager found in its service container. Segments are drawn first and then, when label
 * drawing is on, the labels, all between the manager's begin and end calls.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;

import com.ixvevio.charting.visuals.renderableSeries.data.IPieDonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.PieRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IPieChartHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitProvider;

public class PieRenderableSeries extends PieDonutRenderableSeriesBase {
    public PieRenderableSeries() {
        this(new PieRenderPassData(), new PieHitProvider());
    }

	protected PieRenderableSeries(PieRenderPassData renderPassData, IPieChartHitProvider pieHitProvider) {
		super(renderPassData, pieHitProvider);
	}
	
	@Override
    protected void internalDraw(final Canvas canvas, IPieDonutRenderPassData renderPassDataToDraw) {
        // The cast holds because both constructors pass a PieRenderPassData to the base class.
        PieRenderPassData pieRenderPassDataToDraw = (PieRenderPassData) renderPassDataToDraw;
        IPieDrawingManager pieDrawingManager = this.getServices().getService(IPieDrawingManager.class);

        pieDrawingManager.onBeginDrawing(canvas, pieRenderPassDataToDraw);

        pieDrawingManager.drawPieSegments(getSegmentsCollection(), pieRenderPassDataToDraw.segmentsStartAngles,
                pieRenderPassDataToDraw.segmentsAngles, getSelectedSegmentOffset());

        if (this.getDrawLabels()) {
            // Labels are placed at 70% of the outer radius, for example 70 for a radius of 100,
            // and are given the same selected offset as the segments.
            pieDrawingManager.drawLabels(getSegmentsCollection(), pieRenderPassDataToDraw.segmentsStartAngles,
                    pieRenderPassDataToDraw.segmentsAngles, center, outerRadius * 0.7f, getSelectedSegmentOffset());
        }

        pieDrawingManager.onEndDrawing();
    }
}
