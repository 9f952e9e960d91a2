/*
 * Decides whether a touch lands on an error bar and whether it is near the bar's X position, using
 * pixel coordinates from the attached render pass data. The 2D test builds a box that spans the
 * bar's caps along the error axis and a half-width around the point across it. The other test
 * looks only at X distance.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.ErrorDirection;
import com.ixvevio.charting.visuals.renderableSeries.ErrorMode;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.drawing.utility.PointUtil;

public class ErrorBarsHitProvider extends HitProviderBase<ErrorBarsRenderPassData> {
    public ErrorBarsHitProvider() {
        super(ErrorBarsRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitTestInfo) {
        final float xCoord = hitTestInfo.hitTestPoint.x;
        final float yCoord = hitTestInfo.hitTestPoint.y;
        final int pointSeriesIndex = hitTestInfo.pointSeriesIndex;

        final float x = currentRenderPassData.xCoords.get(pointSeriesIndex);
        final float y = currentRenderPassData.yCoords.get(pointSeriesIndex);
        float highCap = currentRenderPassData.highCoords.get(pointSeriesIndex);
        float lowCap = currentRenderPassData.lowCoords.get(pointSeriesIndex);

        // Half of the larger of touch radius and point width; for example, radius 10 and width 24
        // give 12.
        float r = (Math.max(hitTestInfo.hitTestRadius, currentRenderPassData.dataPointWidthPx)) / 2f;

        final boolean isHorizontal = currentRenderPassData.errorDirection == ErrorDirection.Horizontal;
        // In a one-sided error mode, the missing cap is replaced by the touch coordinate on the
        // error axis, so that edge of the box no longer comes from the stored cap.
        if (currentRenderPassData.errorMode == ErrorMode.High) {
            lowCap = isHorizontal ? xCoord : yCoord;
        }
        if (currentRenderPassData.errorMode == ErrorMode.Low) {
            highCap = isHorizontal ? xCoord : yCoord;
        }

        if (isHorizontal) {
            hitTestInfo.isHit = PointUtil.isInBounds(xCoord, yCoord, lowCap, y - r, highCap, y + r);
        } else {
            hitTestInfo.isHit = PointUtil.isInBounds(xCoord, yCoord, x - r, highCap, x + r, lowCap);
        }

        hitTestInfo.isWithinDataBounds = HitTestUtil.isWithinXDistance(hitTestInfo, currentRenderPassData, r);
    }

    @Override
    public void updateVertical(HitTestInfo hitTestInfo) {
        hitTestInfo.isWithinDataBounds = HitTestUtil.isInXRange(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
        // Only the point width sets the tolerance here; the touch radius is not used.
        final float r = currentRenderPassData.dataPointWidthPx / 2f;
        hitTestInfo.isHit = HitTestUtil.isWithinXDistance(hitTestInfo, currentRenderPassData, r);
    }
}
