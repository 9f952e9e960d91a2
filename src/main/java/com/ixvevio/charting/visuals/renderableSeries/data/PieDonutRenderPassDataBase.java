/*
 * Pie and donut pass data share this base: public fields the series writes, two parallel angle
 * lists, and clear and dispose that reset those lists after the parent's own state.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import android.graphics.PointF;

import com.ixvevio.core.model.FloatValues;

/**
 * Pie and donut geometry of one render pass: the centre, outer radius, spacing and the start and
 * sweep angle of each segment in degrees, as the series fill them.
 */
public abstract class PieDonutRenderPassDataBase extends PieDonutRenderPassData {

    public final PointF center = new PointF();
    public float outerRadius;
    public float startAngle;
    public float degreesPerValue;
    public float segmentSpacing;

    public final FloatValues segmentsStartAngles = new FloatValues();
    public final FloatValues segmentsAngles = new FloatValues();

    /**
     * The count reads only the sweep list, so the start list must be filled in step for index i to
     * mean the same segment in both.
     */
    @Override
    public final int segmentsCount() {
        return segmentsAngles.size();
    }

    @Override
    public void clear() {
        super.clear();
        // The series appends the angles on each update, so both lists start empty.
        segmentsStartAngles.clear();
        segmentsAngles.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        segmentsStartAngles.disposeItems();
        segmentsAngles.disposeItems();
    }
}
