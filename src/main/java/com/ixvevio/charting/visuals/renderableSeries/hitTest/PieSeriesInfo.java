/*
 * Carries what a pie tooltip shows for one series: the colour, title and value of a single
 * segment. update(PieHitTestInfo) copies the segment index and hit flag from a finished hit test,
 * then reads that segment from the series' segment collection. The hit test must run before this
 * update, because the lookup uses whatever index the hit info holds.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;

public class PieSeriesInfo<T extends IPieRenderableSeries> implements IPieHitTestInfoUpdatable {

    public final T renderableSeries;
    public final PointF xyCoordinate = new PointF();

    public int segmentColor;
    public String segmentTitle;
    public Comparable<?> segmentValue;

    public int segmentIndex;
    public boolean isHit = false;

    public PieSeriesInfo(T renderableSeries) {
        this.renderableSeries = renderableSeries;
    }

    /**
     * Gets whether the {@link IPieRenderableSeries} for this {@link PieSeriesInfo}
     * {@link IPieRenderableSeries#getIsVisible() is visible}
     */
    public final boolean isVisible() {
        return renderableSeries.getIsVisible();
    }

    /**
     * Reads the colour, title and value of the segment at segmentIndex. If the collection returns
     * null for that index, the previous values are kept.
     */
    public void update() {
        IPieSegment segment = renderableSeries.getSegmentsCollection().get(segmentIndex);
        if (segment != null) {
            segmentColor = segment.getFillStyle().getColor();
            segmentTitle = segment.getTitle();
            segmentValue = segment.getValue();
        }
    }

    @Override
    public void update(PieHitTestInfo hitInfo) {
        // segmentIndex is copied from hitInfo first, so the colour, title and value come from the
        // hit segment.
        segmentIndex = hitInfo.segmentIndex;
        isHit = hitInfo.isHit;
        update();
    }

    @Override
    public final IPieRenderableSeries getRenderableSeries() {
        return renderableSeries;
    }

    @Override
    public void clear() {
        // This resets the display fields and the hit flag. segmentIndex is left as it is, so it
        // keeps the last hit segment until the next update.
        xyCoordinate.set(Float.NaN, Float.NaN);

        segmentColor = 0x0;
        segmentTitle = null;
        segmentValue = null;

        isHit = false;
    }
}
