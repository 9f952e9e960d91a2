/*
 * Tooltip data for an x-y series: the raw x and y values at the hit data index, and the screen
 * point of that data point. update relies on the base to copy dataSeriesIndex and
 * pointSeriesIndex-based hit fields first. Values are then read from the data series by
 * dataSeriesIndex, and coordinates from the current render pass by pointSeriesIndex.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public class XySeriesInfo<TRenderableSeries extends XyRenderableSeriesBase> extends SeriesInfo<TRenderableSeries> {
    public Comparable<?> xValue;
    public Comparable<?> yValue;

    public XySeriesInfo(TRenderableSeries renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void update(HitTestInfo hitInfo, boolean interpolate) {
        // super.update must come first, because it sets dataSeriesIndex, which is read below.
        super.update(hitInfo, interpolate);

        IXyDataSeriesValues dataSeries = (IXyDataSeriesValues) renderableSeries.getDataSeries();
        if (dataSeries != null) {
            xValue = (Comparable) dataSeries.getXValues().get(dataSeriesIndex);
            yValue = (Comparable) dataSeries.getYValues().get(dataSeriesIndex);

            XyRenderPassData renderPassData = (XyRenderPassData) renderableSeries.getCurrentRenderPassData();
            // In a vertical chart the render pass keeps x along the screen's y axis. The two lists
            // are swapped so that xyCoordinate always holds a screen (x, y) point.
            if (renderPassData.isVerticalChart()) {
                xyCoordinate.set(renderPassData.yCoords.get(hitInfo.pointSeriesIndex), renderPassData.xCoords.get(hitInfo.pointSeriesIndex));
            } else {
                xyCoordinate.set(renderPassData.xCoords.get(hitInfo.pointSeriesIndex), renderPassData.yCoords.get(hitInfo.pointSeriesIndex));
            }
        }
    }

    @Override
    public void clear() {
        super.clear();

        xValue = null;
        yValue = null;
    }

    public final CharSequence getFormattedXValue() {
        return formatXCursorValue(xValue);
    }

    public final CharSequence getFormattedYValue() {
        return formatYCursorValue(yValue);
    }
}
