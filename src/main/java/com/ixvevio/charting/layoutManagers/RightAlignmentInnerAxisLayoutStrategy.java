/*
 * Measures and places the center axes docked to the right edge inside the plot area. measureAxes
 * sums getRequiredAxisSize over its axes into rightInnerAreaSize and raises the top and bottom
 * outer areas to the largest overhang above and below. layoutAxes hands the axes to the shared
 * vertical layout helper.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.List;

public class RightAlignmentInnerAxisLayoutStrategy extends VerticalAxisLayoutStrategy {

    @Override
    public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState layoutState) {
        final List<IAxis> list = axes;
        final int itemCount = list.size();
        int axisRequiredSize = 0;

        for (int i = 0; i < itemCount; i++) {

            final IAxis axis = list.get(i);

            axis.updateAxisMeasurements();

            final AxisLayoutState axisLayoutState = axis.getAxisLayoutState();

            axisRequiredSize += getRequiredAxisSize(axisLayoutState);

            layoutState.topOuterAreaSize = Math.max(layoutState.topOuterAreaSize, axisLayoutState.additionalTopSize);
            layoutState.bottomOuterAreaSize = Math.max(layoutState.bottomOuterAreaSize, axisLayoutState.additionalBottomSize);
        }

        // Only raises the shared value, keeping any larger size already recorded.
        layoutState.rightInnerAreaSize = Math.max(layoutState.rightInnerAreaSize, axisRequiredSize);
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom) {
        // The manager passes the plot's right edge as right and the inner band's left edge as
        // left; only right, top and bottom are used.
        layoutFromRightToLeft(right, top, bottom, axes);
    }
}
