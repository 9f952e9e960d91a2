/*
 * Series info for a stacked collection that records only the hit result.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IStackedRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.StackedSeriesCollectionBase;

public class StackedSeriesInfo extends SeriesInfo<StackedSeriesCollectionBase<IStackedRenderableSeries>> {
    public StackedSeriesInfo(StackedSeriesCollectionBase<IStackedRenderableSeries> renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void update(HitTestInfo hitInfo, boolean interpolate) {
        // Unlike the base class, this does not call update(), so colour, name and data series type
        // are not read from the collection here.
        dataSeriesIndex = hitInfo.dataSeriesIndex;
        isHit = hitInfo.isHit;
        isWithinDataBounds = hitInfo.isWithinDataBounds;
    }
}
