/*
 * Hit-tests a mountain series as a line anchored to its zero line, handing the whole 2D test to
 * HitTestUtil.hitTestLine. In vertical mode, a hit is any touch within the series' x range.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.MountainRenderPassData;

public class MountainHitProvider extends HitProviderBase<MountainRenderPassData> {

    public MountainHitProvider() {
        super(MountainRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitTestInfo) {
        final boolean closeGaps = currentRenderPassData.closeGaps;
        final boolean isDigitalLine = currentRenderPassData.isDigitalLine;
        final float zeroLineYCoord = currentRenderPassData.zeroLineCoord;
        // The zero-line coordinate, the gap setting and the digital flag all come from the current
        // render pass data attached to this provider.
        HitTestUtil.hitTestLine(hitTestInfo, currentRenderPassData, renderableSeries, closeGaps, isDigitalLine, zeroLineYCoord);
    }

    @Override
    public void updateVertical(HitTestInfo hitTestResult) {
        // Both isHit and isWithinDataBounds take the same x range result.
        hitTestResult.isHit = hitTestResult.isWithinDataBounds = HitTestUtil.isInXRange(hitTestResult.hitTestPoint, renderableSeries, currentRenderPassData);
    }

}
