/*
 * Measures and places horizontal axes that are stacked inside the top of the series area.
 * measureAxes has each axis refresh its measurements, adds up their required sizes into the top
 * inner area, and widens the left and right outer areas to the largest side overhang. layoutAxes
 * then hands the series view's top edge to layoutFromTopToBottom as the starting point.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

public class TopAlignmentInnerAxisLayoutStrategy extends HorizontalAxisLayoutStrategy
{
    @Override
    public void measureAxes(int width, int height, ChartLayoutState layoutState)
    {
        int requiredTopSize = 0;
        int count = axes.size();

        for (int i = 0; i < count; i++)
        {
            IAxis axis = axes.get(i);
            axis.updateAxisMeasurements();
            AxisLayoutState axisLayoutState = axis.getAxisLayoutState();
            requiredTopSize += getRequiredAxisSize(axisLayoutState);

            layoutState.leftOuterAreaSize = Math.max(layoutState.leftOuterAreaSize, axisLayoutState.additionalLeftSize);
            layoutState.rightOuterAreaSize = Math.max(layoutState.rightOuterAreaSize, axisLayoutState.additionalRightSize);
        }

        // Math.max keeps any larger value already stored. For example, an existing 30 stays 30
        // when the axes need 24 in total.
        layoutState.topInnerAreaSize = Math.max(layoutState.topInnerAreaSize, requiredTopSize);
    }

    @Override
    public void layoutAxes(int seriesViewRectLeft, int seriesViewRectTop, int seriesViewRectRight, int seriesViewRectBottom)
    {
        layoutFromTopToBottom(seriesViewRectLeft, seriesViewRectTop, seriesViewRectRight, axes);
    }
}
