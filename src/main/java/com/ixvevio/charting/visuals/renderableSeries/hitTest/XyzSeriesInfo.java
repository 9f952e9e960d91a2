/*
 * Tooltip data for an x-y-z series: the raw x, y and z values at the hit data index, and the
 * screen point of that data point. update lets the base copy dataSeriesIndex and the hit flags
 * first. It then reads all three values by that index and the coordinates from the current render
 * pass by pointSeriesIndex.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IXyzDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.XyzRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.XyzRenderPassData;

public class XyzSeriesInfo<TRenderableSeries extends XyzRenderableSeriesBase> extends SeriesInfo<TRenderableSeries> {
    public Comparable<?> xValue;
    public Comparable<?> yValue;
    public Comparable<?> zValue;

    public XyzSeriesInfo(TRenderableSeries renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void update(HitTestInfo hitInfo, boolean interpolate) {
        // This must precede the reads below, because it sets the dataSeriesIndex they use.
        super.update(hitInfo, interpolate);

        IXyzDataSeriesValues dataSeries = (IXyzDataSeriesValues) renderableSeries.getDataSeries();
        if (dataSeries != null) {
            xValue = (Comparable) dataSeries.getXValues().get(dataSeriesIndex);
            yValue = (Comparable) dataSeries.getYValues().get(dataSeriesIndex);
            // All three value lists are read at the same index.
            zValue = (Comparable) dataSeries.getZValues().get(dataSeriesIndex);

            XyzRenderPassData renderPassData = (XyzRenderPassData) renderableSeries.getCurrentRenderPassData();
            // For a vertical chart the y and x coordinate lists are swapped, so xyCoordinate is
            // still a screen (x, y) point.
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
        zValue = null;
    }

    /**
     * Only x and y have formatters here, so zValue is left for callers to format.
     */
    public final CharSequence getFormattedXValue() {
        return formatXCursorValue(xValue);
    }

    public final CharSequence getFormattedYValue() {
        return formatYCursorValue(yValue);
    }
}
