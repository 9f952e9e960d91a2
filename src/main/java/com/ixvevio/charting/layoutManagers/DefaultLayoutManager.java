/*
 * Lays out a chart surface with eight strategies, one per edge (left, right, top, bottom) for
 * outer placement outside the plot and one per edge for inner placement inside it. findStrategy
 * routes each axis to one of them on attach, detach and placement change. onLayoutChart has every
 * strategy measure into one shared ChartLayoutState and derives the plot rectangle from padding
 * and outer sizes. It then places the series, annotation and modifier surfaces there, asks each
 * strategy to lay out its axes beside or within that rectangle, and clears the state. Builder
 * supplies the stock strategies and lets callers replace any of them.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.utility.IxveVioDebugLogger;

/**
 * Provides functionality for manipulation of Axis' layout inside {@link IxveVioSurface}
 */
public class DefaultLayoutManager extends LayoutManagerBase {

    /**
     * Scratch sizes shared by all strategies during one onLayoutChart call; it is cleared in a
     * finally block, even when measuring throws, so one pass's maxima do not carry into the next.
     */
    private final ChartLayoutState layoutState = new ChartLayoutState();

    /**
     * The constructor stores these without null checks, and onLayoutChart calls every one of them,
     * so none may be null when a layout runs.
     */
    public final IAxisLayoutStrategy leftOuterAxesLayoutStrategy;
    public final IAxisLayoutStrategy rightOuterAxesLayoutStrategy;
    public final IAxisLayoutStrategy topOuterAxesLayoutStrategy;
    public final IAxisLayoutStrategy bottomOuterAxesLayoutStrategy;

    public final IAxisLayoutStrategy leftInnerAxesLayoutStrategy;
    public final IAxisLayoutStrategy rightInnerAxesLayoutStrategy;
    public final IAxisLayoutStrategy topInnerAxesLayoutStrategy;
    public final IAxisLayoutStrategy bottomInnerLayoutStrategy;

    /**
     * @param bottomInnerLayoutStrategy that defines a way to measure and layout axes
     */
    public DefaultLayoutManager(
            IAxisLayoutStrategy leftOuterAxesLayoutStrategy,
            IAxisLayoutStrategy rightOuterAxesLayoutStrategy,
            IAxisLayoutStrategy topOuterAxesLayoutStrategy,
            IAxisLayoutStrategy bottomOuterAxesLayoutStrategy,
            IAxisLayoutStrategy leftInnerAxesLayoutStrategy,
            IAxisLayoutStrategy rightInnerAxesLayoutStrategy,
            IAxisLayoutStrategy topInnerAxesLayoutStrategy,
            IAxisLayoutStrategy bottomInnerLayoutStrategy) {

        this.leftOuterAxesLayoutStrategy = leftOuterAxesLayoutStrategy;
        this.rightOuterAxesLayoutStrategy = rightOuterAxesLayoutStrategy;
        this.topOuterAxesLayoutStrategy = topOuterAxesLayoutStrategy;
        this.bottomOuterAxesLayoutStrategy = bottomOuterAxesLayoutStrategy;

        this.leftInnerAxesLayoutStrategy = leftInnerAxesLayoutStrategy;
        this.rightInnerAxesLayoutStrategy = rightInnerAxesLayoutStrategy;
        this.topInnerAxesLayoutStrategy = topInnerAxesLayoutStrategy;
        this.bottomInnerLayoutStrategy = bottomInnerLayoutStrategy;
    }

    /**
     * Routes the axis by its own alignment and center flag using the isXAxis argument, then
     * attaches it and stores the flag, which detachAxis reads back to find the same strategy.
     * While the manager is unattached, findStrategy gives null and the axis joins no strategy.
     */
    @Override
    public void attachAxis(IAxis axis, boolean isXAxis) {
        addAxisToStrategy(axis, axis.getAxisAlignment(), axis.isCenterAxis(), isXAxis);

        axis.attachTo(services);

        axis.setIsXAxis(isXAxis);
    }

    /**
     * A null strategy is skipped without error.
     */
    private void addAxisToStrategy(IAxis axis, AxisAlignment axisAlignment, boolean isCenterAxis, boolean isXAxis) {
        IAxisLayoutStrategy axisLayoutStrategy = findStrategy(axisAlignment, isCenterAxis, isXAxis);
        if (axisLayoutStrategy != null) {
            axisLayoutStrategy.addAxis(axis);
        }
    }

    /**
     * Center axes go to the inner strategies and the rest to the outer ones; Auto picks bottom for
     * X axes and right for Y axes. Returns null while parentSurface is null, which is the case
     * before attachTo and after detach.
     */
    private IAxisLayoutStrategy findStrategy(AxisAlignment axisAlignment, boolean isCenterAxis, boolean isXAxis) {
        IAxisLayoutStrategy axisLayoutStrategy = null;

        if (parentSurface != null) {

            if (isCenterAxis) {
                switch (axisAlignment) {
                    case Left:
                        axisLayoutStrategy = leftInnerAxesLayoutStrategy;
                        break;
                    case Top:
                        axisLayoutStrategy = topInnerAxesLayoutStrategy;
                        break;
                    case Right:
                        axisLayoutStrategy = rightInnerAxesLayoutStrategy;
                        break;
                    case Bottom:
                        axisLayoutStrategy = bottomInnerLayoutStrategy;
                        break;
                    case Auto:
                        axisLayoutStrategy = isXAxis
                                ? bottomInnerLayoutStrategy
                                : rightInnerAxesLayoutStrategy;
                        break;
                }
            } else {
                switch (axisAlignment) {
                    case Left:
                        axisLayoutStrategy = leftOuterAxesLayoutStrategy;
                        break;
                    case Right:
                        axisLayoutStrategy = rightOuterAxesLayoutStrategy;
                        break;
                    case Top:
                        axisLayoutStrategy = topOuterAxesLayoutStrategy;
                        break;
                    case Bottom:
                        axisLayoutStrategy = bottomOuterAxesLayoutStrategy;
                        break;
                    case Auto:
                        axisLayoutStrategy = isXAxis
                                ? bottomOuterAxesLayoutStrategy
                                : rightOuterAxesLayoutStrategy;
                        break;
                }
            }
        }

        return axisLayoutStrategy;
    }

    @Override
    public void detachAxis(IAxis axis) {
        // The lookup uses the axis's current alignment, center flag and stored X flag, so it only
        // finds the strategy used on attach if those have not changed since; placement changes go
        // through onAxisPlacementChanged for that reason.
        removeAxisFromStrategy(axis, axis.getAxisAlignment(), axis.isCenterAxis(), axis.isXAxis());

        axis.detach();
    }

    private void removeAxisFromStrategy(IAxis axis, AxisAlignment axisAlignment, boolean isCenterAxis, boolean isXAxis) {
        IAxisLayoutStrategy axisLayoutStrategy = findStrategy(axisAlignment, isCenterAxis, isXAxis);
        if (axisLayoutStrategy != null) {
            axisLayoutStrategy.removeAxis(axis);
        }
    }

    /**
     * The old alignment and center flag are passed in so the axis is removed from the strategy it
     * was added under before being added under the new values. Updates on the axis are suspended
     * during the move and the suspender is closed by try-with-resources. Any exception is passed
     * to the debug logger and not rethrown.
     */
    @Override
    public void onAxisPlacementChanged(IAxis axis, AxisAlignment oldAxisAlignment, boolean oldIsCenterAxis, AxisAlignment newAxisAlignment, boolean newIsCenterAxis) {
        try (IUpdateSuspender u = axis.suspendUpdates()) {
            final boolean isXAxis = axis.isXAxis();

            removeAxisFromStrategy(axis, oldAxisAlignment, oldIsCenterAxis, isXAxis);
            addAxisToStrategy(axis, newAxisAlignment, newIsCenterAxis, isXAxis);

            // Annotations bound to this axis are told only after the strategies have been updated.
            notifyOnAxisAlignmentChanged(axis, oldAxisAlignment, newAxisAlignment);

        } catch (Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    /**
     * Returns the size of the plot rectangle, or Size.Empty when the manager is not attached.
     */
    @Override
    public Size onLayoutChart(int width, int height) {
        if (isAttached()) {
            final int rightPadding = parentSurface.getPaddingRight();
            final int leftPadding = parentSurface.getPaddingLeft();
            final int topPadding = parentSurface.getPaddingTop();
            final int bottomPadding = parentSurface.getPaddingBottom();

            // Example: width 500 with padding 10 on each side gives availableWidth 480.
            final int availableWidth = width - leftPadding - rightPadding;
            final int availableHeight = height - topPadding - bottomPadding;

            try {

                // Each measure call only raises layoutState fields through Math.max, so each edge
                // ends with the largest size any strategy asked for. Top and bottom strategies
                // also raise the left and right outer sizes by their axes' side overhangs, and
                // left and right strategies raise the top and bottom outer sizes in the same way.
                topOuterAxesLayoutStrategy.measureAxes(availableWidth, availableHeight, layoutState);
                bottomOuterAxesLayoutStrategy.measureAxes(availableWidth, availableHeight, layoutState);

                leftOuterAxesLayoutStrategy.measureAxes(availableWidth, availableHeight, layoutState);
                rightOuterAxesLayoutStrategy.measureAxes(availableWidth, availableHeight, layoutState);

                leftInnerAxesLayoutStrategy.measureAxes(availableWidth, availableHeight, layoutState);
                rightInnerAxesLayoutStrategy.measureAxes(availableWidth, availableHeight, layoutState);

                topInnerAxesLayoutStrategy.measureAxes(availableWidth, availableHeight, layoutState);
                bottomInnerLayoutStrategy.measureAxes(availableWidth, availableHeight, layoutState);

                // The plot is kept at least as wide as the inner axes on both sides together, with
                // a floor of 10; inner left 30 and right 0 give 30, no inner axes give 10.
                final int minAvailableInnerWidth =
                        Math.max(
                                layoutState.leftInnerAreaSize + layoutState.rightInnerAreaSize,
                                10);

                final int minAvailableInnerHeight =
                        Math.max(
                                layoutState.topInnerAreaSize + layoutState.bottomInnerAreaSize,
                                10);

                // Space left for the plot after the outer bands; on a small view this can fall
                // below the minimum or go negative.
                final int availableInnerWidth = availableWidth - layoutState.leftOuterAreaSize - layoutState.rightOuterAreaSize;
                final int availableInnerHeight = availableHeight - layoutState.topOuterAreaSize - layoutState.bottomOuterAreaSize;

                // Example: leftPadding 10, leftOuterAreaSize 40 and availableInnerWidth 440 give
                // left 50 and right 490; with availableInnerWidth 4 and no inner axes, right would
                // be 60 and the plot would reach past the padded width.
                final int left = leftPadding + layoutState.leftOuterAreaSize;
                final int right = left + (availableInnerWidth >= minAvailableInnerWidth ? availableInnerWidth : minAvailableInnerWidth);

                final int top = topPadding + layoutState.topOuterAreaSize;
                final int bottom = top + (availableInnerHeight >= minAvailableInnerHeight ? availableInnerHeight : minAvailableInnerHeight);

                // The series, annotation and modifier surfaces all share the plot rectangle.
                layoutChartCenter(left, top, right, bottom);

                // Outer bands sit just outside the plot: the left band runs from the left padding
                // to the plot's left edge, and the right band from the plot's right edge outward
                // by rightOuterAreaSize. Both share the plot's top and bottom, and the top and
                // bottom bands likewise share its left and right.
                leftOuterAxesLayoutStrategy.layoutAxes(leftPadding, top, left, bottom);
                rightOuterAxesLayoutStrategy.layoutAxes(right, top, right + layoutState.rightOuterAreaSize, bottom);

                topOuterAxesLayoutStrategy.layoutAxes(left, topPadding, right, top);
                bottomOuterAxesLayoutStrategy.layoutAxes(left, bottom, right, bottom + layoutState.bottomOuterAreaSize);

                // Inner bands lie inside the plot along each edge, sized by the inner totals, so
                // they overlap the series area instead of shrinking it.
                final int leftInnerRight = left + layoutState.leftInnerAreaSize;
                final int rightInnerLeft = right - layoutState.rightInnerAreaSize;

                final int topInnerBottom = top + layoutState.topInnerAreaSize;
                final int bottomInnerTop = bottom - layoutState.bottomInnerAreaSize;

                leftInnerAxesLayoutStrategy.layoutAxes(left, top, leftInnerRight, bottom);
                rightInnerAxesLayoutStrategy.layoutAxes(rightInnerLeft, top, right, bottom);

                topInnerAxesLayoutStrategy.layoutAxes(left, top, right, topInnerBottom);
                bottomInnerLayoutStrategy.layoutAxes(left, bottomInnerTop, right, bottom);

                // With the numbers above, height 300, padding 10, topOuterAreaSize 0 and
                // bottomOuterAreaSize 30, this is 440 by 250.
                return new Size(right - left, bottom - top);

            } finally {
                layoutState.clear();
            }
        }

        return Size.Empty;
    }

    /**
     * Starts from the stock outer and inner strategy for each edge. Each setter replaces one and
     * returns the builder for chaining. build passes them through unchanged, so a null set here
     * reaches onLayoutChart.
     */
    public final static class Builder {
        private IAxisLayoutStrategy leftOuterStrategy;
        private IAxisLayoutStrategy rightOuterStrategy;
        private IAxisLayoutStrategy topOuterStrategy;
        private IAxisLayoutStrategy bottomOuterStrategy;

        private IAxisLayoutStrategy leftInnerStrategy;
        private IAxisLayoutStrategy rightInnerStrategy;
        private IAxisLayoutStrategy topInnerStrategy;
        private IAxisLayoutStrategy bottomInnerStrategy;

        public Builder() {
            leftOuterStrategy = new LeftAlignmentOuterAxisLayoutStrategy();
            rightOuterStrategy = new RightAlignmentOuterAxisLayoutStrategy();
            topOuterStrategy = new TopAlignmentOuterAxisLayoutStrategy();
            bottomOuterStrategy = new BottomAlignmentOuterAxisLayoutStrategy();

            leftInnerStrategy = new LeftAlignmentInnerAxisLayoutStrategy();
            rightInnerStrategy = new RightAlignmentInnerAxisLayoutStrategy();
            topInnerStrategy = new TopAlignmentInnerAxisLayoutStrategy();
            bottomInnerStrategy = new BottomAlignmentInnerAxisLayoutStrategy();
        }

        public DefaultLayoutManager build() {
            return new DefaultLayoutManager(
                    leftOuterStrategy,
                    rightOuterStrategy,
                    topOuterStrategy,
                    bottomOuterStrategy,
                    leftInnerStrategy,
                    rightInnerStrategy,
                    topInnerStrategy,
                    bottomInnerStrategy
            );
        }

        public Builder setLeftOuterAxesLayoutStrategy(IAxisLayoutStrategy leftOuterAxesLayoutStrategy) {
            this.leftOuterStrategy = leftOuterAxesLayoutStrategy;
            return this;
        }

        public Builder setRightOuterAxesLayoutStrategy(IAxisLayoutStrategy rightOuterAxesLayoutStrategy) {
            this.rightOuterStrategy = rightOuterAxesLayoutStrategy;
            return this;
        }

        public Builder setTopOuterAxesLayoutStrategy(IAxisLayoutStrategy topOuterAxesLayoutStrategy) {
            this.topOuterStrategy = topOuterAxesLayoutStrategy;
            return this;
        }

        public Builder setBottomOuterAxesLayoutStrategy(IAxisLayoutStrategy bottomOuterAxesLayoutStrategy) {
            this.bottomOuterStrategy = bottomOuterAxesLayoutStrategy;
            return this;
        }

        public Builder setLeftInnerAxesLayoutStrategy(IAxisLayoutStrategy leftInnerAxesLayoutStrategy) {
            this.leftInnerStrategy = leftInnerAxesLayoutStrategy;
            return this;
        }

        public Builder setRightInnerAxesLayoutStrategy(IAxisLayoutStrategy rightInnerAxesLayoutStrategy) {
            this.rightInnerStrategy = rightInnerAxesLayoutStrategy;
            return this;
        }

        public Builder setTopInnerAxesLayoutStrategy(IAxisLayoutStrategy topInnerAxesLayoutStrategy) {
            this.topInnerStrategy = topInnerAxesLayoutStrategy;
            return this;
        }

        public Builder setBottomInnerLayoutStrategy(IAxisLayoutStrategy bottomInnerLayoutStrategy) {
            this.bottomInnerStrategy = bottomInnerLayoutStrategy;
            return this;
        }
    }
}
