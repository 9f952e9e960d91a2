/*
 * Hit-tests a uniform heatmap, where the 2D and vertical modes share one rule: any resolved cell
 * counts as a hit.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.UniformHeatmapRenderPassData;

public class UniformHeatmapHitProvider extends HitProviderBase<UniformHeatmapRenderPassData> {
    public UniformHeatmapHitProvider() {
        super(UniformHeatmapRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitInfo) {
        updateHitState(hitInfo);
    }

    @Override
    public void updateVertical(HitTestInfo hitInfo) {
        updateHitState(hitInfo);
    }

    private static void updateHitState(HitTestInfo hitInfo) {
        // A data series index of -1 is the unset marker and counts as outside the data.
        hitInfo.isWithinDataBounds = hitInfo.dataSeriesIndex != -1;
        // The hit flag always equals the within-bounds flag, so touching any cell of the grid is a
        // hit.
        hitInfo.isHit = hitInfo.isWithinDataBounds;
    }
}
