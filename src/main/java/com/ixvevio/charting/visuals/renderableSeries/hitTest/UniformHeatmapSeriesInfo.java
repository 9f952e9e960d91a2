/*
 * Tooltip data for one uniform heatmap cell: the cell's x and y indices, their axis values and the
 * z value. update first lets the base copy the hit's data index. It then splits that flat index
 * into separate x and y indices through the data series.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IUniformHeatmapDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.FastUniformHeatmapRenderableSeries;

public class UniformHeatmapSeriesInfo extends SeriesInfo<FastUniformHeatmapRenderableSeries> {
    public Comparable<?> xValue;
    public Comparable<?> yValue;
    public Comparable<?> zValue;

    public int xIndex = -1;
    public int yIndex = -1;

    public UniformHeatmapSeriesInfo(FastUniformHeatmapRenderableSeries renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void update(HitTestInfo hitInfo, boolean interpolate) {
        // This must run first, because it sets dataSeriesIndex, which the lookups below read.
        super.update(hitInfo, interpolate);

        IUniformHeatmapDataSeriesValues dataSeries = (IUniformHeatmapDataSeriesValues) renderableSeries.getDataSeries();
        if (dataSeries != null) {
            // The flat index becomes separate x and y indices, and the z value is read at that
            // pair.
            xIndex = dataSeries.getXIndex(dataSeriesIndex);
            xValue = dataSeries.getXValueAt(xIndex);

            yIndex = dataSeries.getYIndex(dataSeriesIndex);
            yValue = dataSeries.getYValueAt(yIndex);

            zValue = dataSeries.getZValueAt(xIndex, yIndex);

            // The tooltip anchors at the touch point itself, not at a cell position.
            xyCoordinate.set(hitInfo.hitTestPoint);
        }
    }

    @Override
    public void clear() {
        super.clear();

        xValue = null;
        yValue = null;
        zValue = null;

        // -1 marks both indices as unresolved, matching their initial values.
        xIndex = yIndex = -1;
    }

    public final CharSequence getFormattedXValue() {
        return formatXCursorValue(xValue);
    }

    public final CharSequence getFormattedYValue() {
        return formatYCursorValue(yValue);
    }
}
