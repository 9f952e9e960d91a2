/*
 * Decides whether a touch hits a line series by measuring its distance to the segment between the
 * valid rendered points on either side of the hit index. The result is written into the
 * HitTestInfo passed in, using render pass data held by HitProviderBase. In vertical mode, only
 * the x range is checked.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.data.LineRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

public class LineHitProvider extends HitProviderBase<LineRenderPassData> {

    public LineHitProvider() {
        super(LineRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitTestInfo) {

        final PointF hitTestPoint = hitTestInfo.hitTestPoint;
        final float xCoord = hitTestPoint.x;
        final FloatValues xCoords = currentRenderPassData.xCoords;
        final FloatValues yCoords = currentRenderPassData.yCoords;
        final int pointSeriesIndex = hitTestInfo.pointSeriesIndex;
        final boolean closeGaps = currentRenderPassData.closeGaps;

        int prevIndex = HitTestUtil.findPreviousValidIndex(xCoords, yCoords, xCoord, pointSeriesIndex, closeGaps);
        int nextIndex = HitTestUtil.findNextValidIndex(xCoords, yCoords, xCoord, pointSeriesIndex, closeGaps);
        // If either neighbour is missing, the method returns before setting isHit or
        // isWithinDataBounds, so both keep their earlier values.
        if (prevIndex < 0 || nextIndex < 0) {
            return;
        }

        final float yCoord = hitTestPoint.y;

        final float x1 = xCoords.get(prevIndex);
        final float y1 = yCoords.get(prevIndex);
        final float x2 = xCoords.get(nextIndex);
        final float y2 = yCoords.get(nextIndex);

        // A digital line is drawn as a horizontal run at y1 to x2 and then a vertical drop at x2
        // to y2, so the touch counts if it is within the radius of either leg.
        if (currentRenderPassData.isDigitalLine) {
            hitTestInfo.isHit = PointUtil.distanceFromLine(xCoord, yCoord, x1, y1, x2, y1) < hitTestInfo.hitTestRadius ||
                    PointUtil.distanceFromLine(xCoord, yCoord, x2, y1, x2, y2) < hitTestInfo.hitTestRadius;
        } else {
            hitTestInfo.isHit = PointUtil.distanceFromLine(xCoord, yCoord, x1, y1, x2, y2) < hitTestInfo.hitTestRadius;
        }

        // This flag is computed separately from isHit, so a touch can be inside the data's x range
        // yet miss the line.
        hitTestInfo.isWithinDataBounds = HitTestUtil.isInXRange(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
    }

    @Override
    public void updateVertical(HitTestInfo hitTestResult) {
        // Vertical mode sets both flags from the x range test alone, with no distance check.
        hitTestResult.isHit = hitTestResult.isWithinDataBounds = HitTestUtil.isInXRange(hitTestResult.hitTestPoint, renderableSeries, currentRenderPassData);
    }
}
