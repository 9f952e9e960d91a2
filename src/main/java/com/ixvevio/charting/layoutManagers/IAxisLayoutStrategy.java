package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.IAxis;

/**
 * Measures and lays out the axes of one side of a chart.
 */
public interface IAxisLayoutStrategy {
    void addAxis(IAxis axis);

    void removeAxis(IAxis axis);

    /**
     * Measures the axes and records the space they need in the layout state.
     */
    void measureAxes(int availableWidth, int availableHeight, ChartLayoutState layoutState);

    /**
     * Lays the axes out inside the given rectangle.
     */
    void layoutAxes(int left, int top, int right, int bottom);
}
