/*
 * Hit tests candlestick points. A touch hits when it lies inside the body, a rectangle one
 * point-width wide between open and close, or within the hit radius of the wick line from high to
 * low. Vertical mode only compares X using half the point width.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.drawing.utility.PointUtil;

public class CandlestickHitProvider extends HitProviderBase<OhlcRenderPassData> {
    public CandlestickHitProvider() {
        super(OhlcRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo result) {
        float x = result.hitTestPoint.x;
        float y = result.hitTestPoint.y;
        int pointSeriesIndex = result.pointSeriesIndex;
        float xCoord = this.currentRenderPassData.xCoords.get(pointSeriesIndex);
        float openCoord = this.currentRenderPassData.openCoords.get(pointSeriesIndex);
        float closeCoord = this.currentRenderPassData.closeCoords.get(pointSeriesIndex);
        float highCoord = this.currentRenderPassData.highCoords.get(pointSeriesIndex);
        float lowCoord = this.currentRenderPassData.lowCoords.get(pointSeriesIndex);
        // Half width, so the body spans xCoord plus or minus this value; for example, a width of
        // 10 px at x 100 spans 95 to 105.
        float candleWidth = this.currentRenderPassData.dataPointWidthPx / 2.0f;
        // Open and close are ordered so the smaller screen coordinate is passed first, whichever
        // way the candle moved.
        result.isHit = openCoord < closeCoord ? PointUtil.isInBounds(x, y, xCoord - candleWidth, openCoord, xCoord + candleWidth, closeCoord) : PointUtil.isInBounds(x, y, xCoord - candleWidth, closeCoord, xCoord + candleWidth, openCoord);
        // OR-ed in so that a touch near a thin wick above or below the body still counts as a hit.
        result.isHit |= (PointUtil.distanceFromLineSegment(x, y, xCoord, highCoord, xCoord, lowCoord) < result.hitTestRadius);
        result.isWithinDataBounds = HitTestUtil.isWithinXDistance(result, this.currentRenderPassData, candleWidth);
    }

    @Override
    public void updateVertical(HitTestInfo result) {
        result.isWithinDataBounds = HitTestUtil.isInXRange(result.hitTestPoint, this.renderableSeries, this.currentRenderPassData);
        result.isHit = HitTestUtil.isWithinXDistance(result, this.currentRenderPassData, this.currentRenderPassData.dataPointWidthPx / 2.0f);
    }
}
