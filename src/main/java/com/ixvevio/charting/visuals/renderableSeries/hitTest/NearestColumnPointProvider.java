/*
 * Finds the column nearest to a touch and records it in the hit result. The search is given the
 * column tops and the zero-line coordinate from the current render pass data.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.ColumnRenderPassData;

public class NearestColumnPointProvider extends NearestXPointProviderBase<ColumnRenderPassData> {

    public NearestColumnPointProvider() {
        super(ColumnRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo hitTestResult, float pointX, float pointY, float hitTestRadius) {
        final float zeroLineCoord = currentRenderPassData.zeroLineCoord;
        // The zero-line coordinate lets the search take into account where each column starts as
        // well as where it ends, so the result does not rest only on the column tops.
        final int nearestIndex = HitTestUtil.findNearestIndexByLineDistance(currentRenderPassData.xCoords, currentRenderPassData.yCoords,
                zeroLineCoord, currentRenderPassData.isDataSortedAscending(),
                pointX, pointY, hitTestRadius);
        HitTestUtil.setHitTestInfo(hitTestResult, pointX, pointY, hitTestRadius, currentRenderPassData, nearestIndex);
    }
}
