package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.PieDonutRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.PieRenderPassData;

public class PieHitProvider extends PieChartHitProviderBase<PieRenderPassData> {


    public PieHitProvider() {
        super(PieRenderPassData.class);
    }

    @Override
    public void update(PieHitTestInfo hitTestInfo, float xCoord, float yCoord) {
        float xSideLen = xCoord - currentRenderPassData.center.x;
        // Screen Y grows downward, so it is flipped here to make upward positive before taking
        // atan2.
        float ySideLen = currentRenderPassData.center.y - yCoord; //from bottom to top

        float distanceFromCentre = distance(xSideLen, ySideLen);
        float angleDegrees = angleDegrees(xSideLen, ySideLen);

        // Points at or beyond the outer radius never hit. There is no inner bound, so the centre
        // itself can hit.
        if (distanceFromCentre < currentRenderPassData.outerRadius) {
            int segmentsCount = currentRenderPassData.segmentsCount();
            for (int i = 0; i < segmentsCount; i++) {
                float segmentStart = currentRenderPassData.segmentsStartAngles.get(i);
                float segmentSweep = currentRenderPassData.segmentsAngles.get(i);

                // Both ends are inclusive, so on a shared boundary the segment with the lower
                // index wins; the first match returns.
                // Start angles run on past 360, so the touch is measured from the segment's start.
                if (((angleDegrees - segmentStart) % PieDonutRenderableSeriesBase.DEGREE_IN_CIRCLE + PieDonutRenderableSeriesBase.DEGREE_IN_CIRCLE) % PieDonutRenderableSeriesBase.DEGREE_IN_CIRCLE <= segmentSweep) {
                    // On a miss, hitTestInfo is left unchanged.
                    hitTestInfo.set(xCoord, yCoord, i);
                    hitTestInfo.isHit = true;
                    return;
                }
            }
        }
    }
}
