/*
 * Makes a set of chart surfaces share equal left and right outer axis widths. Adding a surface
 * swaps its layout manager for a wrapper whose left and right outer strategies record each chart's
 * raw measured width in shared maps, and the group keeps the largest value in each map. Each
 * strategy then pads its chart's area up to that maximum. After any chart lays out, every member
 * compares its padded width with the current maximum and invalidates its surface if they differ,
 * so the charts keep laying out again until all widths match.
 */
package com.ixvevio.charting.visuals.synchronization;

import com.ixvevio.charting.layoutManagers.ChartLayoutState;
import com.ixvevio.charting.layoutManagers.DefaultLayoutManager;
import com.ixvevio.charting.layoutManagers.LeftAlignmentOuterAxisLayoutStrategy;
import com.ixvevio.charting.layoutManagers.RightAlignmentOuterAxisLayoutStrategy;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.utility.Guard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Coordinates set of charts to have equal left and right outer axis areas.
 */
public class IxveVioVerticalGroup {

    private final ArrayList<SyncedLayoutManager> layoutManagers = new ArrayList<>();

    /**
     * Maps each strategy to the last raw width it reported; a new member starts at 0.
     */
    private final HashMap<RightOuterAreaSync, Integer> rightStrategies = new HashMap<>();
    private final HashMap<LeftOuterAreaSync, Integer> leftStrategies = new HashMap<>();

    private int maxLeftSize;
    private int maxRightSize;

    /**
     * Adds IxveVioSurface to vertical group
     * @param surface the surface
     */
    public void addSurfaceToGroup(IxveVioSurface surface) {
        LeftOuterAreaSync left = new LeftOuterAreaSync();
        RightOuterAreaSync right = new RightOuterAreaSync();

        // The surface's layout manager is expected to be a DefaultLayoutManager, whose top, bottom
        // and inner strategies the wrapper reuses.
        DefaultLayoutManager originalManager = Guard.instanceOf(surface.getLayoutManager(), DefaultLayoutManager.class);
        SyncedLayoutManager newLayoutManager = new SyncedLayoutManager(originalManager, left, right);

        leftStrategies.put(left, 0);
        rightStrategies.put(right, 0);

        layoutManagers.add(newLayoutManager);
        surface.setLayoutManager(newLayoutManager);
    }

    /**
     * Removes IxveVioSurface from vertical group
     * @param surface the surface
     */
    public void removeSurfaceFromGroup(IxveVioSurface surface) {
        // The surface's manager must be the wrapper installed by addSurfaceToGroup; the original
        // manager is put back on the surface.
        SyncedLayoutManager syncedLayoutManager = Guard.instanceOf(surface.getLayoutManager(), SyncedLayoutManager.class);
        leftStrategies.remove(syncedLayoutManager.leftStrategy);
        rightStrategies.remove(syncedLayoutManager.rightStrategy);

        layoutManagers.remove(syncedLayoutManager);
        surface.setLayoutManager(syncedLayoutManager.originalManager);
    }

    private void updateLeftMax(LeftOuterAreaSync strategy, int size) {
        leftStrategies.put(strategy, size);
        maxLeftSize = maxValue(leftStrategies);
    }

    private void updateRightMax(RightOuterAreaSync strategy, int size) {
        rightStrategies.put(strategy, size);
        maxRightSize = maxValue(rightStrategies);
    }

    /**
     * Starts from 0, so an empty map yields 0 and negative sizes never win; for example, values 40
     * and 65 give 65.
     */
    private static int maxValue(HashMap<?, Integer> map) {
        int max = 0;

        for (Integer a : map.values())
            max = Math.max(max, a);

        return max;
    }

    private void relayoutAll() {
        for (SyncedLayoutManager manager : layoutManagers) {
            manager.checkAndInvalidate();
        }
    }

    private class SyncedLayoutManager extends DefaultLayoutManager {

        private final DefaultLayoutManager originalManager;
        private final LeftOuterAreaSync leftStrategy;
        private final RightOuterAreaSync rightStrategy;

        public SyncedLayoutManager(DefaultLayoutManager originalManager, LeftOuterAreaSync leftStrategy, RightOuterAreaSync rightStrategy) {
            super(leftStrategy,
                    rightStrategy,
                    originalManager.topOuterAxesLayoutStrategy,
                    originalManager.bottomOuterAxesLayoutStrategy,
                    originalManager.leftInnerAxesLayoutStrategy,
                    originalManager.rightInnerAxesLayoutStrategy,
                    originalManager.topInnerAxesLayoutStrategy,
                    originalManager.bottomInnerLayoutStrategy);

            this.originalManager = originalManager;
            this.leftStrategy = leftStrategy;
            this.rightStrategy = rightStrategy;
        }

        @Override
        public Size onLayoutChart(int availableWidth, int availableHeight) {
            // The base layout calls the outer strategies' measureAxes, which update the group
            // maxima, and only after that are all members checked, including this one.
            Size result = super.onLayoutChart(availableWidth, availableHeight);
            relayoutAll();
            return result;
        }

        /// <summary>
        /// Checks whether group synchronization has changed, and invalidates only if this is the case.
        /// </summary>
        public final void checkAndInvalidate() {
            // Example: chart A measured 40 while the maximum was 40, then chart B measured 65,
            // which raises the maximum to 65. A now differs and is invalidated, and its next
            // layout pads it to 65, after which no further invalidation occurs.
            if (leftStrategy.measuredSize != maxLeftSize || rightStrategy.measuredSize != maxRightSize)
                parentSurface.invalidateElement();
        }

    }

    private class LeftOuterAreaSync extends LeftAlignmentOuterAxisLayoutStrategy {

        private int measuredSize;

        @Override
        public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState) {
            super.measureAxes(availableWidth, availableHeight, chartLayoutState);

            // The raw, unpadded width is recorded, so the maximum can shrink again when the widest
            // chart no longer needs the space.
            updateLeftMax(this, chartLayoutState.leftOuterAreaSize);
            // Because the group maximum already includes this chart's raw width, the area becomes
            // the group maximum, and that value is kept for the later check.
            measuredSize = chartLayoutState.leftOuterAreaSize = Math.max(chartLayoutState.leftOuterAreaSize, maxLeftSize);
        }

    }

    private class RightOuterAreaSync extends RightAlignmentOuterAxisLayoutStrategy {

        private int measuredSize;

        @Override
        public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState) {
            super.measureAxes(availableWidth, availableHeight, chartLayoutState);

            updateRightMax(this, chartLayoutState.rightOuterAreaSize);
            // Mirrors the left strategy for the right outer area.
            measuredSize = chartLayoutState.rightOuterAreaSize = Math.max(chartLayoutState.rightOuterAreaSize, maxRightSize);
        }

    }

}
