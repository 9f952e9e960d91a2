/*
 * Fills cursor info for an error-bar series. After the inherited update, it reads raw X, Y, high
 * and low values from the data series and stores the point's pixel position from the current
 * render pass data. When the series has no data series, only the inherited update takes effect.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IHlDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.FastErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;

public class ErrorBarsSeriesInfo extends HlSeriesInfo<FastErrorBarsRenderableSeries> {
    public ErrorBarsSeriesInfo(FastErrorBarsRenderableSeries renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean interpolate) {
        super.update(hitTestInfo, interpolate);

        final IHlDataSeriesValues dataSeries = (IHlDataSeriesValues) renderableSeries.getDataSeries();
        if (dataSeries != null) {
            // Values come from the data-series index, while the pixel position below uses the
            // point-series index.
            xValue = (Comparable<?>) dataSeries.getXValues().get(dataSeriesIndex);
            yValue = (Comparable<?>) dataSeries.getYValues().get(dataSeriesIndex);
            highValue = (Comparable<?>) dataSeries.getHighValues().get(dataSeriesIndex);
            lowValue = (Comparable<?>) dataSeries.getLowValues().get(dataSeriesIndex);

            final ErrorBarsRenderPassData renderPassData = (ErrorBarsRenderPassData) renderableSeries.getCurrentRenderPassData();
            // On vertical charts the stored pair is swapped so that its first member holds the Y
            // coordinate.
            if (renderPassData.isVerticalChart()) {
                xyCoordinate.set(renderPassData.yCoords.get(hitTestInfo.pointSeriesIndex), renderPassData.xCoords.get(hitTestInfo.pointSeriesIndex));
            } else {
                xyCoordinate.set(renderPassData.xCoords.get(hitTestInfo.pointSeriesIndex), renderPassData.yCoords.get(hitTestInfo.pointSeriesIndex));
            }
        }
    }
}
