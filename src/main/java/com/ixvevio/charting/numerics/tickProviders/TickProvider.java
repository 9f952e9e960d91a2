/*
 * Base for tick providers, holding one AxisTicks that update refills in place. update clears the
 * tick lists, lets the subclass add ticks, then rebuilds the culling priorities and sets the
 * first-major-tick parity, in that order, since both are derived from the fresh major ticks.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.AxisProviderBase;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;

import java.util.Arrays;

public abstract class TickProvider extends AxisProviderBase<IAxis> implements ITickProvider {

    /**
     * Created once; getTicks returns this same instance, whose contents change on each update.
     */
    private final AxisTicks ticks;

    public TickProvider() {
        super(IAxis.class);
        ticks = new AxisTicks();
    }

    @Override
    public final AxisTicks getTicks() {
        return ticks;
    }

    @Override
    public void update() {
        final DoubleValues majorTicks = ticks.getMajorTicks();
        final DoubleValues minorTicks = ticks.getMinorTicks();

        majorTicks.clear();
        minorTicks.clear();

        // Subclasses add values here; the lists are already empty.
        updateTicks(minorTicks, majorTicks);

        final IntegerValues cullingPriorities = ticks.getCullingPriorities();
        // Cleared here because overrides such as DeltaTickProvider's add entries rather than
        // resizing.
        cullingPriorities.clear();
        updateCullingPriorities(cullingPriorities, majorTicks);

        final boolean isFirstMajorTickEven = isFirstMajorTickEven(majorTicks);
        ticks.setIsFirstMajorTickEven(isFirstMajorTickEven);
    }

    protected void updateCullingPriorities(final IntegerValues cullingPriorities, final DoubleValues majorTicks) {
        final int majorTickCount = majorTicks.size();

        // One entry per major tick; the default fills every entry with -1.
        cullingPriorities.setSize(majorTickCount);

        final int[] cullingPriorityValues = cullingPriorities.getItemsArray();

        Arrays.fill(cullingPriorityValues, 0, majorTickCount, -1);
    }

    protected abstract void updateTicks(final DoubleValues minorTicks, final DoubleValues majorTicks);

    protected boolean isFirstMajorTickEven(final DoubleValues majorTicks) {
        // Default when a subclass has no index for its ticks.
        return true;
    }
}
