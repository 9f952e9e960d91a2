/*
 * Measures and places the axes docked to the bottom edge inside the plot area. measureAxes adds up
 * each axis's height and its extra space above and below into bottomInnerAreaSize, and widens the
 * left and right outer areas to the largest side overhang. layoutAxes then stacks the axes upward
 * from the bottom edge it is given.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.List;

public class BottomAlignmentInnerAxisLayoutStrategy extends HorizontalAxisLayoutStrategy {

    @Override
    public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState layoutState) {
        final List<IAxis> list = axes;
        final int itemCount = list.size();

        int axisRequiredSize = 0;

        for (int i = 0; i < itemCount; i++) {

            final IAxis axis = list.get(i);

            // updateAxisMeasurements runs before getAxisLayoutState is read, so the sizes summed
            // here come after that call.
            axis.updateAxisMeasurements();

            final AxisLayoutState axisLayoutState = axis.getAxisLayoutState();

            axisRequiredSize += getRequiredAxisSize(axisLayoutState);

            layoutState.leftOuterAreaSize = Math.max(layoutState.leftOuterAreaSize, axisLayoutState.additionalLeftSize);
            layoutState.rightOuterAreaSize = Math.max(layoutState.rightOuterAreaSize, axisLayoutState.additionalRightSize);
        }

        // Only raises the shared value, so a larger size already recorded by another strategy is
        // kept.
        layoutState.bottomInnerAreaSize = Math.max(layoutState.bottomInnerAreaSize, axisRequiredSize);
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom) {
        // Only left, bottom and right are used, and the first axis in the list sits lowest,
        // against the bottom edge.
        layoutFromBottomToTop(left, bottom, right, axes);
    }
}
