/*
 * Shared base for strategies that place vertical axes side by side. Adding an axis marks it
 * vertical. The static helpers give each axis a band as wide as its axisSize plus its left and
 * right extra space, walking from one edge through the list in order, so the first axis sits
 * nearest that edge. Every axis spans the full series view height.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisLayoutState;
import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.List;

public abstract class VerticalAxisLayoutStrategy extends AxisLayoutStrategyBase
{
    @Override
    public void addAxis(IAxis axis)
    {
        super.addAxis(axis);
        // 1 marks a vertical axis
        axis.setOrientation(1);
    }

    /**
     * Total horizontal room an axis takes, for example 40 + 5 + 3 = 48.
     */
    protected static int getRequiredAxisSize(AxisLayoutState axisLayoutState)
    {
        return axisLayoutState.axisSize + axisLayoutState.additionalLeftSize + axisLayoutState.additionalRightSize;
    }

    /**
     * Moves rightward from left, and the axis's own area excludes its side padding. With left 0
     * and an axis of size 40 with padding 5 and 3, the axis gets 5..45 and the next axis starts at
     * 48.
     */
    protected static void layoutFromLeftToRight(int left, int seriesViewRectTop, int seriesViewRectBottom, List<IAxis> axes)
    {
        int current = left;
        for (int i = 0; i < axes.size(); i++)
        {
            IAxis axis = axes.get(i);
            AxisLayoutState axisLayoutState = axis.getAxisLayoutState();
            int axisSize = axisLayoutState.axisSize;
            int additionalLeftSize = axisLayoutState.additionalLeftSize;
            int additionalRightSize = axisLayoutState.additionalRightSize;
            int requiredAxisSize = axisSize + additionalLeftSize + additionalRightSize;
            int nextLayoutPosition = current + requiredAxisSize;
            int startPosition = current + additionalLeftSize;
            int endPosition = nextLayoutPosition - additionalRightSize;
            axis.layoutArea(startPosition, seriesViewRectTop, endPosition, seriesViewRectBottom);
            current = nextLayoutPosition;
        }
    }

    /**
     * Mirror of layoutFromLeftToRight, moving leftward from right. With right 500 and the same
     * axis, its band is 452..500, the axis gets 457..497, and the next axis ends at 452.
     */
    protected static void layoutFromRightToLeft(int right, int seriesViewRectTop, int seriesViewRectBottom, List<IAxis> axes)
    {
        int current = right;
        for (int i = 0; i < axes.size(); i++)
        {
            IAxis axis = axes.get(i);
            AxisLayoutState axisLayoutState = axis.getAxisLayoutState();
            int axisSize = axisLayoutState.axisSize;
            int additionalLeftSize = axisLayoutState.additionalLeftSize;
            int additionalRightSize = axisLayoutState.additionalRightSize;
            int requiredAxisSize = axisSize + additionalLeftSize + additionalRightSize;
            int nextLayoutPosition = current - requiredAxisSize;
            int startPosition = nextLayoutPosition + additionalLeftSize;
            int endPosition = current - additionalRightSize;
            axis.layoutArea(startPosition, seriesViewRectTop, endPosition, seriesViewRectBottom);
            current = nextLayoutPosition;
        }
    }
}
