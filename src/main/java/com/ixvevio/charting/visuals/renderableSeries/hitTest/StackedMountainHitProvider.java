/*
 * Hit-tests a stacked mountain series as a line, passing on the gap-closing and digital-line
 * settings together with the base from the series below.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedMountainRenderPassData;

public class StackedMountainHitProvider extends HitProviderBase<StackedMountainRenderPassData> {
    public StackedMountainHitProvider() {
        super(StackedMountainRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitInfo) {
        int pointIndex = hitInfo.pointSeriesIndex;

        boolean closeGaps = currentRenderPassData.closeGaps;
        boolean isDigitalLine = currentRenderPassData.isDigitalLine;
        // The base of this layer at the point is the y coordinate of the previous series in the
        // stack.
        float y0 = currentRenderPassData.prevSeriesYCoords.get(pointIndex);

        HitTestUtil.hitTestLine(hitInfo, currentRenderPassData, renderableSeries, closeGaps, isDigitalLine, y0);
    }

    @Override
    public void updateVertical(HitTestInfo hitInfo) {
        // Vertical hits check only the x range, which sets both flags.
        hitInfo.isHit = hitInfo.isWithinDataBounds = HitTestUtil.isInXRange(hitInfo.hitTestPoint, renderableSeries, currentRenderPassData);
    }
}
