/*
 * Decides whether a touch falls inside the filled area between a band's two lines. In 2D it finds
 * the nearest valid points left and right of the touch X on each line and takes the line heights
 * there, either stepped or interpolated. It then checks that the touch Y lies between the two
 * heights, in either order. In vertical mode only the series' X range counts. Both modes read the
 * render-pass data and the series held by the base class.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.data.BandRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class BandHitProvider extends HitProviderBase<BandRenderPassData> {
    public BandHitProvider() {
        super(BandRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo result) {
        float leftPlotX;
        float leftPlotY1;
        PointF hitTestPoint = result.hitTestPoint;
        float xCoord = hitTestPoint.x;
        FloatValues xCoords = this.currentRenderPassData.xCoords;
        FloatValues yCoords = this.currentRenderPassData.yCoords;
        FloatValues y1Coords = this.currentRenderPassData.y1Coords;
        int seriesIndex = result.pointSeriesIndex;
        // Each lookup returns a negative index when no valid point exists on that side; closeGaps
        // is passed through to decide how gaps in the data are treated.
        int leftIndexY = HitTestUtil.findPreviousValidIndex(xCoords, yCoords, xCoord, seriesIndex, this.currentRenderPassData.closeGaps);
        int rightIndexY = HitTestUtil.findNextValidIndex(xCoords, yCoords, xCoord, seriesIndex, this.currentRenderPassData.closeGaps);
        int leftIndexY1 = HitTestUtil.findPreviousValidIndex(xCoords, y1Coords, xCoord, seriesIndex, this.currentRenderPassData.closeGaps);
        int rightIndexY1 = HitTestUtil.findNextValidIndex(xCoords, y1Coords, xCoord, seriesIndex, this.currentRenderPassData.closeGaps);
        // If any of the four lookups failed, isHit and isWithinDataBounds keep whatever values
        // they had before.
        if (leftIndexY >= 0 && rightIndexY >= 0 && leftIndexY1 >= 0 && rightIndexY1 >= 0) {
            float yCoord = hitTestPoint.y;
            leftPlotX = xCoords.get(leftIndexY);
            float rightPlotX = xCoords.get(rightIndexY);
            float leftPlotY = yCoords.get(leftIndexY);
            float rightPlotY = yCoords.get(rightIndexY);
            leftPlotY1 = y1Coords.get(leftIndexY);
            float rightPlotY1 = y1Coords.get(rightIndexY);
            // A digital line holds the left point's height until the next point, so only the left
            // Y and Y1 heights bound the hit range.
            if (this.currentRenderPassData.isDigitalLine) {
                if (leftPlotY < leftPlotY1) {
                    result.isHit = yCoord >= leftPlotY && yCoord <= leftPlotY1;
                } else {
                    result.isHit = yCoord >= leftPlotY1 && yCoord <= leftPlotY;
                }
            } else {
                // Linear interpolation at the touch X. For example, left (10, 100), right (20,
                // 200) and touch X 15 give a Y line height of 150.
                float yValue1 = HitTestUtil.interpolate(xCoord, leftPlotX, leftPlotY, rightPlotX, rightPlotY);
                float yValue2 = HitTestUtil.interpolate(xCoord, leftPlotX, leftPlotY1, rightPlotX, rightPlotY1);
                // The two lines can cross, so the lower and upper bounds are picked for each touch
                // before the range check.
                if (yValue1 < yValue2) {
                    result.isHit = yCoord >= yValue1 && yCoord <= yValue2;
                } else {
                    result.isHit = yCoord >= yValue2 && yCoord <= yValue1;
                }
            }
            result.isWithinDataBounds = HitTestUtil.isInXRange(result.hitTestPoint, this.renderableSeries, this.currentRenderPassData);
        }
    }

    @Override
    public void updateVertical(HitTestInfo result) {
        // In vertical mode, any touch within the series' X range counts as both in bounds and a
        // hit.
        boolean isInRange = HitTestUtil.isInXRange(result.hitTestPoint, this.renderableSeries, this.currentRenderPassData);
        result.isWithinDataBounds = isInRange;
        result.isHit = isInRange;
    }
}
