/*
 * Hit-tests impulse series. In the 2D test, a touch hits when it lies close enough to the vertical
 * segment between a point and the zero line at that point's X. The other test reports a hit
 * whenever the touch is inside the series' X range.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.data.ImpulseRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

public class ImpulseHitProvider extends HitProviderBase<ImpulseRenderPassData> {

    public ImpulseHitProvider() {
        super(ImpulseRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitTestInfo) {
        final PointF hitTestPoint = hitTestInfo.hitTestPoint;
        float xCoord = hitTestPoint.x;
        float yCoord = hitTestPoint.y;
        final FloatValues xCoords = currentRenderPassData.xCoords;
        final FloatValues yCoords = currentRenderPassData.yCoords;
        int pointSeriesIndex = hitTestInfo.pointSeriesIndex;
        float x = xCoords.get(pointSeriesIndex);
        float y = yCoords.get(pointSeriesIndex);
        float zeroLineCoord = currentRenderPassData.zeroLineCoord;
        float thickness = renderableSeries.getStrokeStyle().thickness;

        // The tolerance is half the stroke plus the touch radius; for example, thickness 2 and
        // radius 10 give 11 px.
        float r = (thickness) / 2f + hitTestInfo.hitTestRadius;
        float distanceFromLine = PointUtil.distanceFromLineSegment(xCoord, yCoord, x, y, x, zeroLineCoord);
        hitTestInfo.isHit = distanceFromLine <= r;

        // Computed separately from isHit, so a touch can be in the X range without hitting the
        // segment.
        hitTestInfo.isWithinDataBounds = HitTestUtil.isInXRange(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
    }

    @Override
    public void updateVertical(HitTestInfo hitTestInfo) {
        hitTestInfo.isWithinDataBounds = HitTestUtil.isInXRange(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
        hitTestInfo.isHit = hitTestInfo.isWithinDataBounds;
    }
}
