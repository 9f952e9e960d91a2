/*
 * Holds the result of one tick calculation: major and minor tick values, a culling priority for
 * each major tick, and whether the first major tick has an even index. Tick providers own one
 * instance and refill its lists in place.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.core.framework.ICleanable;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;

public final class AxisTicks implements ICleanable {
    private final DoubleValues majorTicks;
    private final DoubleValues minorTicks;
    /**
     * TickProvider fills this with one entry per major tick, in the same order as majorTicks.
     */
    private final IntegerValues cullingPriorities;
    /**
     * Set by the provider after each update; clear() does not reset it.
     */
    private boolean firstMajorTickEven;

    public AxisTicks() {
        majorTicks = new DoubleValues();
        minorTicks = new DoubleValues();
        cullingPriorities = new IntegerValues();
    }

    @Override
    public void clear() {
        // Clears only the three lists; firstMajorTickEven keeps its last value.
        majorTicks.clear();
        minorTicks.clear();
        cullingPriorities.clear();
    }

    public final DoubleValues getMajorTicks() {
        return majorTicks;
    }

    public final DoubleValues getMinorTicks() {
        return minorTicks;
    }

    public final IntegerValues getCullingPriorities() {
        return cullingPriorities;
    }

    public final boolean isFirstMajorTickEven() {
        return firstMajorTickEven;
    }

    public final void setIsFirstMajorTickEven(boolean isEven) {
        firstMajorTickEven = isEven;
    }

    public static boolean isEmpty(AxisTicks ticks) {
        return ticks != null && ticks.getMajorTicks().size() > 0 && ticks.getMinorTicks().size() > 0;
    }
}
