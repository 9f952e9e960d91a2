/*
 * Plain mutable holder with public fields and no logic; the code running the layout pass sets and
 * reads them directly.
 */
package com.ixvevio.charting.visuals;

import android.graphics.PointF;

/**
 * The state one layout pass of a pie chart surface hands from series to series: the center, the
 * radius reached so far, the pixels per relative unit and the spacing between rings in pixels.
 */
public class PieChartLayoutState {
    /**
     * Final, so the point object never changes; callers set its x and y instead of replacing it.
     */
    public final PointF center = new PointF();

    /**
     * The outer edge of the rings laid out so far; each series adds its own thickness to it.
     */
    public float outerRadius;

    public float pixelPerRelativeUnit;

    public float absoluteSeriesSpacing;
}
