/*
 * Holds one OHLC bar's raw values for display after a hit test, taken at the data index set by the
 * base update. It anchors the on-screen marker at the bar's close coordinate. clear resets the
 * five values, and the formatting getters turn them into cursor text, with x formatted as an x
 * value and the prices as y values.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IOhlcDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;

public class OhlcSeriesInfo extends SeriesInfo<OhlcRenderableSeriesBase> {

    public OhlcSeriesInfo(OhlcRenderableSeriesBase renderableSeries) {
        super(renderableSeries);
    }

    /**
     * These five values hold the raw data series entries at dataSeriesIndex, not screen
     * coordinates.
     */
    @SuppressWarnings("WeakerAccess")
    public Comparable<?> xValue;

    @SuppressWarnings("WeakerAccess")
    public Comparable<?> openValue;

    @SuppressWarnings("WeakerAccess")
    public Comparable<?> highValue;

    @SuppressWarnings("WeakerAccess")
    public Comparable<?> lowValue;

    @SuppressWarnings("WeakerAccess")
    public Comparable<?> closeValue;

    @Override
    public void update(HitTestInfo hitTestInfo, boolean fillValues) {
        // The base update has to run first, since it sets the dataSeriesIndex read below.
        super.update(hitTestInfo, fillValues);

        final IOhlcDataSeriesValues dataSeries = (IOhlcDataSeriesValues)renderableSeries.getDataSeries();
        if (dataSeries == null) {
            return;
        }

        // Unlike the lerp info, these values are exact stored samples and are read whatever
        // fillValues is.
        this.xValue = (Comparable<?>) dataSeries.getXValues().get(this.dataSeriesIndex);
        this.openValue = (Comparable<?>) dataSeries.getOpenValues().get(this.dataSeriesIndex);
        this.highValue = (Comparable<?>) dataSeries.getHighValues().get(this.dataSeriesIndex);
        this.lowValue = (Comparable<?>) dataSeries.getLowValues().get(this.dataSeriesIndex);
        this.closeValue = (Comparable<?>) dataSeries.getCloseValues().get(this.dataSeriesIndex);

        final OhlcRenderPassData rpd = (OhlcRenderPassData) renderableSeries.getCurrentRenderPassData();

        // The marker position uses pointSeriesIndex, the render pass index, while the values use
        // dataSeriesIndex; on vertical charts the close and x coordinates are swapped.
        if (rpd.isVerticalChart()) {
            this.xyCoordinate.set(rpd.closeCoords.get(hitTestInfo.pointSeriesIndex), rpd.xCoords.get(hitTestInfo.pointSeriesIndex));
        } else {
            this.xyCoordinate.set(rpd.xCoords.get(hitTestInfo.pointSeriesIndex), rpd.closeCoords.get(hitTestInfo.pointSeriesIndex));
        }
    }

    @Override
    public void clear() {
        // The base state is cleared first, then the five values, so nothing from a previous hit is
        // left.
        super.clear();
        xValue = null;
        openValue = null;
        highValue = null;
        lowValue = null;
        closeValue = null;
    }

    /**
     * X is formatted with the x cursor formatter, and the four price values below all use the y
     * formatter.
     */
    public final CharSequence getFormattedXValue() {
        return formatXCursorValue(xValue);
    }

    public final CharSequence getFormattedOpenValue() {
        return formatYCursorValue(openValue);
    }

    public final CharSequence getFormattedHighValue() {
        return formatYCursorValue(highValue);
    }

    public final CharSequence getFormattedLowValue() {
        return formatYCursorValue(lowValue);
    }

    public final CharSequence getFormattedCloseValue() {
        return formatYCursorValue(closeValue);
    }

}
