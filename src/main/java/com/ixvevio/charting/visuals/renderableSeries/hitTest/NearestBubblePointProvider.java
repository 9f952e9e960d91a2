/*
 * Finds the bubble nearest to a touch, searching the rendered x, y and z coordinates within the
 * hit radius, and writes that index into the hit result.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.BubbleRenderPassData;

public class NearestBubblePointProvider extends NearestXPointProviderBase<BubbleRenderPassData> {

    public NearestBubblePointProvider() {
        super(BubbleRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo hitTestResult, float pointX, float pointY, float hitTestRadius) {
        // The z coordinates are passed with x and y, and the sort flag tells the search how the x
        // coordinates are ordered.
        final int nearestIndex = HitTestUtil.findNearestBubbleIndex(currentRenderPassData.xCoords, currentRenderPassData.yCoords, currentRenderPassData.zCoords,
                currentRenderPassData.isDataSortedAscending(), pointX, pointY, hitTestRadius);
        HitTestUtil.setHitTestInfo(hitTestResult, pointX, pointY, hitTestRadius, currentRenderPassData, nearestIndex);
    }
}
