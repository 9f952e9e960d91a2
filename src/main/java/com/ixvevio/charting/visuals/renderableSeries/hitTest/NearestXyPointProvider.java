/*
 * Finds the XY point nearest to a touch within the hit radius, using the rendered x and y
 * coordinates, and records its index in the hit result.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public class NearestXyPointProvider extends NearestXPointProviderBase<XyRenderPassData> {

    public NearestXyPointProvider() {
        super(XyRenderPassData.class);
    }


    @Override
    public void setNearestPoint2D(HitTestInfo hitTestResult, float pointX, float pointY, float hitTestRadius) {
        // The sort flag from the render pass data is passed on, so the search can rely on how the
        // x coordinates are ordered.
        final int nearestIndex = HitTestUtil.findNearestIndex(currentRenderPassData.xCoords, currentRenderPassData.yCoords, currentRenderPassData.isDataSortedAscending(),
                pointX, pointY, hitTestRadius);
        HitTestUtil.setHitTestInfo(hitTestResult, pointX, pointY, hitTestRadius, currentRenderPassData, nearestIndex);
    }
}
