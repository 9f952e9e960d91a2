/*
 * Groups stacked column series into one vertical stack and drives their column layout. Stacking
 * happens in the base collection, which calls updateXValuesPositions after summing Y values. That
 * call hands the per-X NaN flags to each member's column render data. On each render pass
 * internalUpdate works out one column pixel width from the first member's X pixel coordinates,
 * scales it by the data point width fraction and pushes it to every member. Cluster shifting is
 * forwarded unchanged to each member.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.drawing.common.IAssetManager2D;

public class VerticallyStackedColumnsCollection extends VerticallyStackedSeriesCollection<StackedColumnRenderableSeries> implements IStackedColumnRenderableSeries {
    /**
     * Fraction of the computed per-point pixel width that a column fills; it defaults to 0.8 and
     * invalidates the element when changed.
     */
    protected final SmartPropertyDouble dataPointWidthProperty;

    public VerticallyStackedColumnsCollection() {
        super();

        dataPointWidthProperty = new SmartPropertyDouble(invalidateElementCallback, 0.8);
    }

    public final double getDataPointWidth() {
        return dataPointWidthProperty.getValue();
    }

    public final void setDataPointWidth(double value) {
        dataPointWidthProperty.setStrongValue(value);
    }

    @Override
    public ISeriesRenderPassData getFirstRenderPassData() {
        // The first member stands for the whole stack, since stacking requires every member to
        // share the first member's X count; null when the collection is empty.
        return size() > 0 ? get(0).getCurrentRenderPassData() : null;
    }

    @Override
    public IDataSeries getFirstDataSeries() {
        return size() > 0 ? get(0).getDataSeries() : null;
    }

    @Override
    public void updateColumnPixelWidth(float pixelWidth) {
        StackedColumnRenderableSeries series;
        for (int i = 0; i < size(); ++i) {
            series = get(i);
            series.updateColumnPixelWidth(pixelWidth);
        }
    }

    @Override
    public void shiftColumnCenters(int[] xAxisDuplicatesCount, int[] xAxisDuplicatesIndex, float clusterPixelWidth, float clusterSeparationPixelWidth) {
        StackedColumnRenderableSeries series;
        for (int i = 0; i < size(); i++) {
            series = get(i);
            series.shiftColumnCenters(xAxisDuplicatesCount, xAxisDuplicatesIndex, clusterPixelWidth, clusterSeparationPixelWidth);
        }
    }

    @Override
    protected final void updateXValuesPositions(int[] pointHasYValues) {
        StackedColumnRenderPassData data;
        for (int i = 0; i < size(); ++i) {
            StackedColumnRenderableSeries series = get(i);
            data = (StackedColumnRenderPassData) series.getCurrentRenderPassData();
            data.updateXValuesPositions(pointHasYValues);
        }
    }

    @Override
    protected void internalUpdate(IAssetManager2D context, RenderPassState renderPassState) {
        // Width is taken from the first member only, and nothing is updated when there are no
        // members or no render data. For example, if the helper yields 50 px for the visible
        // spacing, the default 0.8 gives every column 40 px.
        StackedColumnRenderPassData data = null;
        if (size() > 0) {
            data = (StackedColumnRenderPassData) get(0).getCurrentRenderPassData();
        }
        if (data != null) {
            double columnPixelWidth = DrawingHelper.calculateDataPointWidth(data.xCoords, getXAxis().getAxisViewportDimension());
            columnPixelWidth *= getDataPointWidth();
            this.updateColumnPixelWidth((float) columnPixelWidth);
        }
    }
}
