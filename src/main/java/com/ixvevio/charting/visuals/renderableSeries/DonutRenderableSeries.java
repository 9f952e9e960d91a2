package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;

import com.ixvevio.charting.model.PieSegmentCollection;
import com.ixvevio.charting.visuals.PieChartLayoutState;
import com.ixvevio.charting.visuals.renderableSeries.data.DonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.IPieDonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DonutHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IPieChartHitProvider;

/**
 * Represents a Donut chart which creates a ring chart
 */
public class DonutRenderableSeries extends PieDonutRenderableSeriesBase {

    /**
     * Defines the inner radius of the donut chart
     */
    protected float innerRadius;

    public DonutRenderableSeries() {
        this(new DonutRenderPassData(), new DonutHitProvider());
    }

    protected DonutRenderableSeries(DonutRenderPassData currentRenderPassData, IPieChartHitProvider hitProvider) {
        super(currentRenderPassData, hitProvider);
    }

    @Override
    protected void internalDraw(Canvas canvas, IPieDonutRenderPassData renderPassData) {
        DonutRenderPassData data = (DonutRenderPassData) getCurrentRenderPassData();
        IDonutDrawingManager manager = getServices().getService(IDonutDrawingManager.class);
        manager.onBeginDrawing(canvas, data);
        final PieSegmentCollection segmentsCollection = getSegmentsCollection();
        manager.drawDonutSegments(segmentsCollection, data.segmentsStartAngles, data.segmentsAngles, getSelectedSegmentOffset());
        if (getDrawLabels()) {
            // Labels sit halfway between the inner and outer radius, in the middle of the ring.
            manager.drawLabels(segmentsCollection, data.segmentsStartAngles, data.segmentsAngles, center, (innerRadius + outerRadius) * 0.5f, getSelectedSegmentOffset());
        }
        manager.onEndDrawing();
    }

    @Override
    public void updateLayoutPassData(PieChartLayoutState pieChartLayoutState) {
        // layout state has only one radius information
        // so, to have a proper 'donut' effect need to
        // assign it to inner radius and then call super
        // method to assign outerRadius property for the rest
        // of the code to be able to operate with the real radius
        innerRadius = pieChartLayoutState.outerRadius;
        super.updateLayoutPassData(pieChartLayoutState);
    }

    @Override
    protected void internalUpdateRenderPassData(IPieDonutRenderPassData renderPassDataToUpdate) {
        // Inner radius is copied after super so the pass data carries both radii.
        super.internalUpdateRenderPassData(renderPassDataToUpdate);
        ((DonutRenderPassData) renderPassDataToUpdate).innerRadius = innerRadius;
    }
}
