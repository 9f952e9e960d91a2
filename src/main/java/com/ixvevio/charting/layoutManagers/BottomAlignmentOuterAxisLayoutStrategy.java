/*
 * Measures and places the axes docked below the plot area, outside it. measureAxes adds up each
 * axis's height and its extra space above and below into bottomOuterAreaSize, and widens the left
 * and right outer areas to the largest side overhang. layoutAxes stacks the axes downward from the
 * top edge it is given.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.List;

public class BottomAlignmentOuterAxisLayoutStrategy extends HorizontalAxisLayoutStrategy {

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

            layoutState.leftOuterAreaSize = Math.max(layoutState.leftOuterAreaSize, axisLayoutState.additionalLeftSize);
            layoutState.rightOuterAreaSize = Math.max(layoutState.rightOuterAreaSize, axisLayoutState.additionalRightSize);
        }

        // Only raises the shared value, so a larger size from another strategy survives.
        layoutState.bottomOuterAreaSize = Math.max(layoutState.bottomOuterAreaSize, axisRequiredSize);
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom) {
        // The manager passes the plot's bottom edge as top, so the first axis in the list sits
        // closest to the plot and later ones move downward.
        layoutFromTopToBottom(left, top, right, axes);
    }
}
