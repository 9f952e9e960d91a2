/*
 * Holds what a tooltip shows for the band point found by a hit test: the point's X, Y and Y1 data
 * values, screen positions on both lines, and the Y1 stroke color. update copies these from the
 * series' data series and current render-pass data after the base class has run its own update.
 * clear resets them, and the format methods pass the stored values to the base cursor formatters.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.model.dataSeries.IXyyDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.FastBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.drawing.common.PenStyle;

public class BandSeriesInfo extends SeriesInfo<FastBandRenderableSeries> {
    public int y1SeriesColor;
    public Comparable<?> y1Value;
    /**
     * Screen position of the Y1 line at the hit point, the partner of the inherited xyCoordinate.
     */
    public final PointF xy1Coordinate = new PointF();
    public Comparable<?> xValue;
    public Comparable<?> yValue;

    public BandSeriesInfo(FastBandRenderableSeries rSeries) {
        super(rSeries);
    }

    @Override
    public void update(HitTestInfo result, boolean isHit) {
        // Runs first, before the inherited dataSeriesIndex is used below to index the data series.
        super.update(result, isHit);
        IXyyDataSeriesValues hlDs = (IXyyDataSeriesValues) this.renderableSeries.getDataSeries();
        // With no data series, the values, coordinates and color keep whatever they held before.
        if (hlDs != null) {
            // Values are indexed by dataSeriesIndex and coordinates by result.pointSeriesIndex.
            // The first addresses the data series, the second the render-pass buffers.
            this.xValue = (Comparable) hlDs.getXValues().get(this.dataSeriesIndex);
            this.yValue = (Comparable) hlDs.getYValues().get(this.dataSeriesIndex);
            this.y1Value = (Comparable) hlDs.getY1Values().get(this.dataSeriesIndex);
            XyyRenderPassData renderPassData = (XyyRenderPassData) this.renderableSeries.getCurrentRenderPassData();
            // On a vertical chart the axes are swapped on screen, so the Y coordinate becomes the
            // screen x and the X coordinate the screen y.
            if (renderPassData.isVerticalChart()) {
                this.xyCoordinate.set(renderPassData.yCoords.get(result.pointSeriesIndex), renderPassData.xCoords.get(result.pointSeriesIndex));
                this.xy1Coordinate.set(renderPassData.y1Coords.get(result.pointSeriesIndex), renderPassData.xCoords.get(result.pointSeriesIndex));
            } else {
                this.xyCoordinate.set(renderPassData.xCoords.get(result.pointSeriesIndex), renderPassData.yCoords.get(result.pointSeriesIndex));
                this.xy1Coordinate.set(renderPassData.xCoords.get(result.pointSeriesIndex), renderPassData.y1Coords.get(result.pointSeriesIndex));
            }
            PenStyle penStyle = this.renderableSeries.getStrokeY1Style();
            // Without a Y1 stroke the color falls back to -1, which as an Android color int is
            // opaque white.
            this.y1SeriesColor = penStyle != null ? penStyle.getColor() : -1;
        }
    }

    @Override
    public void clear() {
        super.clear();
        // NaN marks the Y1 position as unset until the next update.
        this.xy1Coordinate.set(Float.NaN, Float.NaN);
        this.xValue = null;
        this.yValue = null;
        this.y1Value = null;
        this.y1SeriesColor = 0;
    }

    public final CharSequence getFormattedXValue() {
        return super.formatXCursorValue(this.xValue);
    }

    public final CharSequence getFormattedYValue() {
        return super.formatYCursorValue(this.yValue);
    }

    public final CharSequence getFormattedY1Value() {
        return super.formatYCursorValue(this.y1Value);
    }
}
