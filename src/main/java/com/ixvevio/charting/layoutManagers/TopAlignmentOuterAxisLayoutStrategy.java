/*
 * Measures and places horizontal axes that are stacked in the outer area above the series view.
 * measureAxes refreshes each axis, adds up the required sizes into the top outer area, and widens
 * the left and right outer areas to the largest overhang. layoutAxes passes the series view's
 * bottom edge to layoutFromBottomToTop.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

public class TopAlignmentOuterAxisLayoutStrategy extends HorizontalAxisLayoutStrategy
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

        // The sum is taken across all axes. For example, two axes needing 20 each make 40, and
        // that replaces a stored 30 but not a stored 50.
        layoutState.topOuterAreaSize = Math.max(layoutState.topOuterAreaSize, requiredTopSize);
    }

    @Override
    public void layoutAxes(int seriesViewRectLeft, int seriesViewRectTop, int seriesViewRectRight, int seriesViewRectBottom)
    {
        layoutFromBottomToTop(seriesViewRectLeft, seriesViewRectBottom, seriesViewRectRight, axes);
    }
}
