package com.ixvevio.charting.visuals;

/**
 * An element that belongs to a pie or donut chart surface while it is attached.
 */
public interface ISciPieChartSurfaceProvider {
    /**
     * @return The surface this element is attached to, or null while detached.
     */
    ISciPieChartSurface getParentSurface();
}
