/*
 * Base for strategies that hold axes along the top or bottom edge. Adding an axis marks it
 * horizontal, and the helpers give the vertical space each axis needs and place axes one after
 * another in a vertical stack. Subclasses sum getRequiredAxisSize in measureAxes and call one of
 * the two layout helpers from layoutAxes.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.List;

public abstract class HorizontalAxisLayoutStrategy extends AxisLayoutStrategyBase {

    @Override
    public void addAxis(IAxis axis) {
        super.addAxis(axis);

        // 0 marks a horizontal axis
        axis.setOrientation(0);
    }

    /**
     * Height one axis takes in the stack: its own size plus the extra space above and below it.
     */
    protected static int getRequiredAxisSize(AxisLayoutState axisLayoutState) {
        return axisLayoutState.axisSize + axisLayoutState.additionalTopSize + axisLayoutState.additionalBottomSize;
    }

    /**
     * Each axis gets the same left and right and a band below the previous one. Example: top 100,
     * axisSize 20, additionalTopSize 4 and additionalBottomSize 6 place the axis from 104 to 124
     * and move top to 130 for the next.
     */
    protected static void layoutFromTopToBottom(int left, int top, int right, List<IAxis> axes) {
        final int itemCount = axes.size();

        for (int i = 0; i < itemCount; i++) {

            final IAxis axis = axes.get(i);
            final AxisLayoutState axisLayoutState = axis.getAxisLayoutState();

            final int axisSize = axisLayoutState.axisSize;
            final int axisSizeWithPadding = axisSize + axisLayoutState.additionalTopSize + axisLayoutState.additionalBottomSize;

            axis.layoutArea(left, top + axisLayoutState.additionalTopSize,
                    right, top + axisSizeWithPadding - axisLayoutState.additionalBottomSize);

            top += axisSizeWithPadding;
        }
    }

    /**
     * Mirror of layoutFromTopToBottom: with bottom 300 and the same sizes, the axis spans 274 to
     * 294 and the next starts from bottom 270.
     */
    protected static void layoutFromBottomToTop(int left, int bottom, int right, List<IAxis> axes) {
        final int itemCount = axes.size();

        for (int i = 0; i < itemCount; i++) {

            final IAxis axis = axes.get(i);
            final AxisLayoutState axisLayoutState = axis.getAxisLayoutState();

            final int axisSize = axisLayoutState.axisSize;
            final int axisSizeWithPadding = axisSize + axisLayoutState.additionalTopSize + axisLayoutState.additionalBottomSize;

            axis.layoutArea(left, bottom - axisSizeWithPadding + axisLayoutState.additionalTopSize,
                    right, bottom - axisLayoutState.additionalBottomSize);

            bottom -= axisSizeWithPadding;
        }
    }
}
