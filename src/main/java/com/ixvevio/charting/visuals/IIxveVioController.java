/*
 * In IxveVioSurface each zoom without animation calls its animated twin with a duration of 0, and
 * the combined zoom fits the Y axes to the new X ranges.
 */
package com.ixvevio.charting.visuals;

/**
 * Zooms the axes of a chart surface to the extents of its data, at once or animated over the given
 * number of milliseconds.
 */
public interface IIxveVioController {
    void zoomExtents();

    void animateZoomExtents(long durationMs);

    void zoomExtentsX();

    void animateZoomExtentsX(long durationMs);

    /**
     * Fits the Y axes to the data that lies within the current X ranges.
     */
    void zoomExtentsY();

    void animateZoomExtentsY(long durationMs);
}
