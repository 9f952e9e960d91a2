/*
 * Hit tests bubble points. In 2D, a touch hits when it lies strictly inside the circle centred on
 * the point, with the point's z coordinate as its radius. In vertical mode, hit and data bounds
 * are both judged on X alone.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.BubbleRenderPassData;
import com.ixvevio.drawing.utility.PointUtil;

public class BubbleHitProvider extends HitProviderBase<BubbleRenderPassData> {
    public BubbleHitProvider() {
        super(BubbleRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo result) {
        float xCoord = result.hitTestPoint.x;
        float yCoord = result.hitTestPoint.y;
        int seriesIndex = result.pointSeriesIndex;
        float xBubbleCoord = this.currentRenderPassData.xCoords.get(seriesIndex);
        float yBubbleCoord = this.currentRenderPassData.yCoords.get(seriesIndex);
        float currentBubbleRadius = this.currentRenderPassData.zCoords.get(seriesIndex);
        // Example: a bubble at (100, 50) with radius 20 and a touch at (112, 66) are exactly 20 px
        // apart, so this is not a hit because the test is strict.
        result.isHit = PointUtil.distance(xCoord, yCoord, xBubbleCoord, yBubbleCoord) < currentBubbleRadius;
        result.isWithinDataBounds = HitTestUtil.isWithinXDistance(result, this.currentRenderPassData, currentBubbleRadius);
    }

    @Override
    public void updateVertical(HitTestInfo result) {
        // The bubble's z coordinate also serves as the X tolerance in vertical mode.
        float bubbleWidth = this.currentRenderPassData.zCoords.get(result.pointSeriesIndex);
        result.isWithinDataBounds = HitTestUtil.isInXRange(result.hitTestPoint, this.renderableSeries, this.currentRenderPassData);
        result.isHit = HitTestUtil.isWithinXDistance(result, this.currentRenderPassData, bubbleWidth);
    }
}
