/*
 * Fills cursor info for a fixed-size error-bar series, whose high and low bounds are not read per
 * point but derived from the series' error sizes and error type around each Y value. The update
 * reads X, computes Y, high and low through the series' Y math, then records the point's pixel
 * position, swapping axes on vertical charts.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.ErrorType;
import com.ixvevio.charting.visuals.renderableSeries.FastFixedErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.data.numerics.math.IMath;

public class FixedErrorBarsSeriesInfo extends XySeriesInfo<FastFixedErrorBarsRenderableSeries> {
    public Comparable<?> highValue;
    public Comparable<?> lowValue;

    public FixedErrorBarsSeriesInfo(FastFixedErrorBarsRenderableSeries renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean interpolate) {
        super.update(hitTestInfo, interpolate);

        final IXyDataSeriesValues dataSeries = (IXyDataSeriesValues) renderableSeries.getDataSeries();
        if (dataSeries != null) {
            xValue = (Comparable<?>) dataSeries.getXValues().get(dataSeriesIndex);

            // Each bound is read from its own error size.
            final double errorHigh = renderableSeries.getErrorHigh();
            final double errorLow = renderableSeries.getErrorLow();
            final ErrorType errorType = renderableSeries.getErrorType();
            setErrorValues(dataSeries, dataSeriesIndex, errorLow, errorHigh, errorType);

            final ErrorBarsRenderPassData renderPassData = (ErrorBarsRenderPassData)renderableSeries.getCurrentRenderPassData();
            if (renderPassData.isVerticalChart()) {
                xyCoordinate.set(renderPassData.yCoords.get(hitTestInfo.pointSeriesIndex), renderPassData.xCoords.get(hitTestInfo.pointSeriesIndex));
            } else {
                xyCoordinate.set(renderPassData.xCoords.get(hitTestInfo.pointSeriesIndex), renderPassData.yCoords.get(hitTestInfo.pointSeriesIndex));
            }
        }
    }

    /**
     * Called with the data-series index. It also overwrites yValue with the raw Y at that index
     * and converts both bounds back to the series' Y type through its math.
     */
    private <TY extends Comparable<TY>> void setErrorValues(IXyDataSeriesValues<?, TY> dataSeriesValues, int pointSeriesIndex, double errorLow, double errorHigh, ErrorType errorType) {
        final IMath<TY> yMath = dataSeriesValues.getYMath();
        final TY yValue = dataSeriesValues.getYValues().get(pointSeriesIndex);
        final double yPrimitive = yMath.toDouble(yValue);

        final double highValuePrimitive = calculateErrorBound(errorHigh, errorType, yPrimitive);
        // The low error is negated so the low bound lies below the value, as the bars are drawn.
        final double lowValuePrimitive = calculateErrorBound(-errorLow, errorType, yPrimitive);

        this.yValue = yValue;
        this.highValue = yMath.fromDouble(highValuePrimitive);
        this.lowValue = yMath.fromDouble(lowValuePrimitive);
    }

    private static double calculateErrorBound(double errorBarSize, ErrorType errorType, double yPrimitive) {
        // Relative errors scale with the value's magnitude, while absolute ones are taken as they
        // are. The sign is split off and reapplied, so a zero size yields the value itself. For y
        // = 50 and a relative size of 0.1 the bound is 55; a low size of 0.2 arrives as -0.2 and
        // gives 50 - 10 = 40.
        final double errorPrimitive = errorType == ErrorType.Relative ? Math.abs(errorBarSize * yPrimitive) : Math.abs(errorBarSize);
        final double errorDirection = Math.signum(errorBarSize);

        // Because the magnitude is absolute, for y = -50 and a relative size of 0.1 the high bound
        // is -45, still above the value.
        return yPrimitive + errorDirection * errorPrimitive;
    }

    public final CharSequence getFormattedHighValue() {
        return formatYCursorValue(highValue);
    }

    public final CharSequence getFormattedLowValue() {
        return formatYCursorValue(lowValue);
    }
}
