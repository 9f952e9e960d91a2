/*
 * Finds the OHLC bar nearest to a touch by measuring against each bar's close coordinate, and
 * writes its index into the hit result.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;

public class NearestOhlcPointProvider extends NearestXPointProviderBase<OhlcRenderPassData> {

    public NearestOhlcPointProvider() {
        super(OhlcRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo hitTestResult, float pointX, float pointY, float hitTestRadius) {
        // Close coordinates serve as the y values, so open, high and low play no part in choosing
        // the nearest bar.
        final int nearestIndex = HitTestUtil.findNearestIndex(currentRenderPassData.xCoords, currentRenderPassData.closeCoords,
                currentRenderPassData.isDataSortedAscending(), pointX, pointY, hitTestRadius);
        HitTestUtil.setHitTestInfo(hitTestResult, pointX, pointY, hitTestRadius, currentRenderPassData, nearestIndex);
    }
}
