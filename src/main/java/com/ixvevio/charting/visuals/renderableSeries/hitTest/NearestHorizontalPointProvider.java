/*
 * Treats an XY series' 2D nearest-point query as a horizontal one, choosing the point by x alone
 * while keeping the caller's hit radius.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public class NearestHorizontalPointProvider extends NearestXPointProviderBase<XyRenderPassData> {

    public NearestHorizontalPointProvider() {
        super(XyRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo hitTestResult, float pointX, float pointY, float hitTestRadius) {
        setNearestHorizontalPointResult(hitTestResult, pointX, pointY);
        // The horizontal search writes a radius of 0, so the real radius is written afterwards;
        // reversing these two steps would lose it.
        hitTestResult.hitTestRadius = hitTestRadius;
    }
}
