/*
 * Hit-tests a stacked column series using the column's pixel width and the top of the series
 * stacked below it.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;

public class StackedColumnHitProvider extends HitProviderBase<StackedColumnRenderPassData> {
    public StackedColumnHitProvider() {
        super(StackedColumnRenderPassData.class);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void update2D(HitTestInfo hitInfo) {
        int pointIndex = hitInfo.pointSeriesIndex;

        float barWidth = currentRenderPassData.columnPixelWidth;
        // The previous series' y coordinate at this point is passed to the bar test as the
        // column's base.
        float y0 = currentRenderPassData.prevSeriesYCoords.get(pointIndex);

        HitTestUtil.hitTestBar(hitInfo, currentRenderPassData, barWidth, y0);
    }

    @Override
    public void updateVertical(HitTestInfo hitInfo) {
        hitInfo.isWithinDataBounds = HitTestUtil.isInXRange(hitInfo.hitTestPoint, renderableSeries, currentRenderPassData);
        // A vertical hit needs the touch within half a column width of the point in x, so a 20 px
        // column accepts touches up to 10 px on either side.
        hitInfo.isHit = HitTestUtil.isWithinXDistance(hitInfo, (XSeriesRenderPassData) currentRenderPassData, currentRenderPassData.columnPixelWidth / 2);
    }
}
