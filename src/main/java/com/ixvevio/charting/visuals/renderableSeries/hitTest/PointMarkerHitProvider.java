/*
 * Hit-tests a series drawn with point markers against the coordinates of the current render pass.
 * When the series has no point marker, neither method changes the hit info.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.drawing.utility.PointUtil;

public class PointMarkerHitProvider extends HitProviderBase<XyRenderPassData> {
    public PointMarkerHitProvider() {
        super(XyRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitInfo) {
        IPointMarker pointMarker = renderableSeries.getPointMarker();
        if (pointMarker != null) {
            int pointIndex = hitInfo.pointSeriesIndex;

            // pointSeriesIndex indexes the render-pass coordinate lists, not the data series.
            float pointX = currentRenderPassData.xCoords.get(pointIndex);
            float pointY = currentRenderPassData.yCoords.get(pointIndex);

            float pointWidth = pointMarker.getWidth();
            float pointHeight = pointMarker.getHeight();

            hitInfo.isWithinDataBounds = HitTestUtil.isInXRange(hitInfo.hitTestPoint, renderableSeries, currentRenderPassData);
            // The hit box extends a full marker width and height on each side of the point. A
            // 10x10 marker at (50, 50) accepts touches from (40, 40) to (60, 60).
            hitInfo.isHit = PointUtil.isInBounds(hitInfo.hitTestPoint.x, hitInfo.hitTestPoint.y, pointX - pointWidth, pointY - pointHeight, pointX + pointWidth, pointY + pointHeight);
        }
    }

    @Override
    public void updateVertical(HitTestInfo hitInfo) {
        IPointMarker pointMarker = renderableSeries.getPointMarker();
        if (pointMarker != null) {
            // In vertical mode only the x range matters, so being within the data bounds also
            // counts as a hit.
            hitInfo.isHit = hitInfo.isWithinDataBounds = HitTestUtil.isInXRange(hitInfo.hitTestPoint, renderableSeries, currentRenderPassData);
        }
    }
}
