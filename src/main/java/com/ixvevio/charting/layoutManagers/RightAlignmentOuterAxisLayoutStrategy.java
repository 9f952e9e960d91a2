/*
 * Measures and places the axes docked to the right of the plot area, outside it. measureAxes sums
 * getRequiredAxisSize over its axes into rightOuterAreaSize and raises the top and bottom outer
 * areas to the largest overhang above and below. layoutAxes hands the axes to the shared vertical
 * layout helper.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.List;

public class RightAlignmentOuterAxisLayoutStrategy extends VerticalAxisLayoutStrategy {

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
        layoutState.rightOuterAreaSize = Math.max(layoutState.rightOuterAreaSize, axisRequiredSize);
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom) {
        // The manager passes the plot's right edge as left; only left, top and bottom are used.
        layoutFromLeftToRight(left, top, bottom, axes);
    }
}
