/*
 * Hit tests column points. 2D tests delegate to the shared bar test, passing the column pixel
 * width and the zero-line coordinate. Vertical tests compare the touch X against half the column
 * width.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.ColumnRenderPassData;

public class ColumnHitProvider extends HitProviderBase<ColumnRenderPassData> {
    public ColumnHitProvider() {
        super(ColumnRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo result) {
        HitTestUtil.hitTestBar(result, this.currentRenderPassData, this.currentRenderPassData.columnPixelWidth, this.currentRenderPassData.zeroLineCoord);
    }

    @Override
    public void updateVertical(HitTestInfo result) {
        boolean isInRange = HitTestUtil.isInXRange(result.hitTestPoint, this.renderableSeries, this.currentRenderPassData);
        result.isWithinDataBounds = isInRange;
        // Uses half the column width as the allowed X distance from the point.
        result.isHit = HitTestUtil.isWithinXDistance(result, this.currentRenderPassData, this.currentRenderPassData.columnPixelWidth / 2.0f);
    }
}
