/*
 * Finds the nearest segment of a stacked column series by point distance, using both this series'
 * y coordinates and those of the series beneath it, then records the index.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;

public class NearestStackedColumnPointProvider extends NearestXPointProviderBase<StackedColumnRenderPassData> {

    public NearestStackedColumnPointProvider() {
        super(StackedColumnRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo hitTestResult, float pointX, float pointY, float hitTestRadius) {
        // prevSeriesYCoords marks where each stacked segment begins, so the search can measure
        // distance to the segment and not to a column rising from the axis.
        final int nearestIndex = HitTestUtil.findNearestIndexByPointDistance(currentRenderPassData.xCoords, currentRenderPassData.yCoords,
                currentRenderPassData.prevSeriesYCoords, currentRenderPassData.isDataSortedAscending(),
                pointX, pointY, hitTestRadius);
        HitTestUtil.setHitTestInfo(hitTestResult, pointX, pointY, hitTestRadius, currentRenderPassData, nearestIndex);
    }
}
