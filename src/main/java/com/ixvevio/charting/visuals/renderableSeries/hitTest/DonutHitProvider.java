package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.PieDonutRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.DonutRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class DonutHitProvider extends PieChartHitProviderBase<DonutRenderPassData> {

    public DonutHitProvider() {
        super(DonutRenderPassData.class);
    }

    @Override
    public void update(PieHitTestInfo pieHitTestInfo, float xCoord, float yCoord) {
        final float dx = xCoord - currentRenderPassData.center.x;
        // Screen y grows downward, so y is flipped to make dy positive above the center, as the
        // angle math expects.
        final float dy = currentRenderPassData.center.y - yCoord;
        final float r = distance(dx, dy);
        final float theta = angleDegrees(dx, dy);

        // Both bounds are strict, so a point exactly on the inner or outer radius is not a hit.
        if (currentRenderPassData.innerRadius < r && r < currentRenderPassData.outerRadius) {
            final int sortedSegmentsCount = currentRenderPassData.segmentsCount();
            final FloatValues segmentsStartAngles = currentRenderPassData.segmentsStartAngles;
            for (int i = 0; i < sortedSegmentsCount; i++) {
                final float startAngle = segmentsStartAngles.get(i);
                final float segmentAngle = currentRenderPassData.segmentsAngles.get(i);
                // Bounds are inclusive, so a point on a shared edge goes to the lower-indexed
                // segment because the loop breaks at the first match.
                // Start angles run on past 360, so the touch is measured from the segment's start.
                if (((theta - startAngle) % PieDonutRenderableSeriesBase.DEGREE_IN_CIRCLE + PieDonutRenderableSeriesBase.DEGREE_IN_CIRCLE) % PieDonutRenderableSeriesBase.DEGREE_IN_CIRCLE <= segmentAngle) {
                    pieHitTestInfo.set(xCoord, yCoord, i);
                    pieHitTestInfo.isHit = true;
                    break;
                }
            }
        }
    }
}
