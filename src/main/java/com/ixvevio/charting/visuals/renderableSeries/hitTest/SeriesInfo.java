/*
 * Base tooltip data for one renderable series: its colour, name and data series type, plus the
 * data index and hit flags taken from a hit test. update(HitTestInfo, boolean) refreshes the
 * series fields first and then copies the hit fields. Subclasses extend it to read the values at
 * dataSeriesIndex. clear returns every field here to its unset state, with NaN coordinates and an
 * index of -1.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.model.dataSeries.DataSeriesType;
import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

public class SeriesInfo<T extends IRenderableSeries> implements IHitTestInfoUpdatable {
    public final T renderableSeries;
    public final PointF xyCoordinate = new PointF();

    /**
     * -1 means no data point has been resolved yet.
     */
    public int dataSeriesIndex = -1;
    public int seriesColor;

    public String seriesName;
    public DataSeriesType dataSeriesType;

    public boolean isHit = false;
    public boolean isWithinDataBounds;

    public SeriesInfo(T renderableSeries) {
        this.renderableSeries = renderableSeries;
    }

    /**
     * Gets whether the {@link IRenderableSeries} for this {@link SeriesInfo}
     * {@link IRenderableSeries#getIsVisible() is visible}
     */
    public final boolean isVisible() {
        return renderableSeries.getIsVisible();
    }

    public void update() {
        seriesColor = renderableSeries.getSeriesColor();

        final IDataSeries dataSeries = renderableSeries.getDataSeries();
        // Without a data series, the name and type are nulled so that no stale values from an
        // earlier series remain.
        if (dataSeries != null) {
            seriesName = dataSeries.getSeriesName();
            dataSeriesType = dataSeries.getDataSeriesType();
        } else {
            seriesName = null;
            dataSeriesType = null;
        }
    }

    @Override
    public void update(HitTestInfo hitInfo, boolean interpolate) {
        // The interpolate flag is ignored at this level.
        update();

        dataSeriesIndex = hitInfo.dataSeriesIndex;
        isHit = hitInfo.isHit;
        isWithinDataBounds = hitInfo.isWithinDataBounds;
    }

    @Override
    public final IRenderableSeries getRenderableSeries() {
        return renderableSeries;
    }

    @Override
    public void clear() {
        xyCoordinate.set(Float.NaN, Float.NaN);

        dataSeriesIndex = -1;
        seriesColor = 0x0;
        seriesName = null;
        dataSeriesType = null;

        isHit = false;
        isWithinDataBounds = false;
    }

    /**
     * Both formatters go through the series' own axes, so tooltip text matches the cursor labels
     * of those axes.
     */
    protected final CharSequence formatXCursorValue(Comparable<?> xValue) {
        return renderableSeries.getXAxis().formatCursorText(xValue);
    }

    protected final CharSequence formatYCursorValue(Comparable<?> yValue) {
        return renderableSeries.getYAxis().formatCursorText(yValue);
    }
}
