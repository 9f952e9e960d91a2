/*
 * Gives pie and donut hit providers their attach and detach state plus polar helpers. These turn a
 * touch offset from the centre into a distance and a clockwise angle, which subclasses compare
 * against segment radii and angles. attachTo must run first, since it captures the pie series and
 * its render pass data.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.support.annotation.NonNull;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.PieDonutRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.IPieDonutRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class PieChartHitProviderBase<T extends IPieDonutRenderPassData> implements IPieChartHitProvider {

    private final Class<T> renderPassDataType;

    protected IPieRenderableSeries renderableSeries;
    protected T currentRenderPassData;
    private boolean attached;

    protected PieChartHitProviderBase(Class<T> seriesRenderPassDataType) {
        this.renderPassDataType = seriesRenderPassDataType;
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        renderableSeries = services.getService(IPieRenderableSeries.class);
        // The render pass data is checked against the type given at construction and then captured
        // for later queries.
        currentRenderPassData = Guard.instanceOf(renderableSeries.getCurrentRenderPassData(), this.renderPassDataType);
        attached = true;
    }

    @Override
    public void detach() {
        renderableSeries = null;
        currentRenderPassData = null;
        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    float distance(final float xDistanceFromCentre, final float yDistanceFromCentre) {
        // This is the Euclidean distance: offsets of 3 and 4 give sqrt(9 + 16) = 5.
        return (float) Math.sqrt(xDistanceFromCentre * xDistanceFromCentre + yDistanceFromCentre * yDistanceFromCentre);
    }

    float angleDegrees(final float xDistanceFromCentre, final float yDistanceFromCentre) {
        // atan2 gives the counter-clockwise angle from the positive x axis, in the range -π to π,
        // with y meant to point up.
        double angle = Math.atan2(yDistanceFromCentre, xDistanceFromCentre);

        // Negative angles are shifted into 0 to 2π, so the result below is never negative.
        if (angle < 0) {
            angle += 2 * Math.PI;
        }
        // Subtracting from a full circle reverses the direction, so straight up (90 degrees)
        // becomes DEGREE_IN_CIRCLE minus 90, and the positive x axis gives DEGREE_IN_CIRCLE itself
        // rather than 0.
        return PieDonutRenderableSeriesBase.DEGREE_IN_CIRCLE - (float) (Math.toDegrees(angle)); //clockwise
    }
}
