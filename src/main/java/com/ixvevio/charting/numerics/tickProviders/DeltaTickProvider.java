/*
 * Base for tick providers that space ticks by fixed major and minor deltas. update takes the
 * deltas from the delta calculator when the axis uses auto ticks, otherwise from the axis.
 * isParamsValid then loads them and the visible range into the protected fields that subclasses'
 * updateTicks read. When it fails, the ticks are cleared instead. Culling priorities and the
 * first-tick parity are derived from each major tick's index, tick / majorDelta.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.deltaCalculators.IAxisDelta;
import com.ixvevio.charting.numerics.deltaCalculators.IDeltaCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IRange;

public abstract class DeltaTickProvider<TDeltaCalculator extends IDeltaCalculator> extends TickProvider {
    /**
     * A major tick earns one culling priority point for each of these that divides its index.
     */
    private static final int[] cullingDivisors = new int[]{ 2, 4, 8, 16, 32 };

    /**
     * Minimum delta, used in isParamsValid.
     */
    protected static final double MIN_MINOR_DELTA_VALUE = 0.0000000000001;

    /**
     * Written by isParamsValid and read by updateTicks, so they hold meaningful values only after
     * a successful isParamsValid in the same update.
     */
    protected double currentVisibleRangeMin;
    protected double currentVisibleRangeMax;
    protected double currentMajorDelta;
    protected double currentMinorDelta;

    private final TDeltaCalculator deltaCalculator;

    protected DeltaTickProvider(final TDeltaCalculator deltaCalculator) {
        this.deltaCalculator = deltaCalculator;
    }

    @Override
    public final void update() {
        Guard.notNull(axis, "axis");

        final IRange<?> visibleRange = axis.getVisibleRange();

        final Comparable majorDelta;
        final Comparable minorDelta;

        if (axis.getAutoTicks()) {
            final int minorsPerMajor = axis.getMinorsPerMajor();
            final int maxAutoTicks = axis.getMaxAutoTicks();

            final IAxisDelta delta = deltaCalculator.getDeltaFromRange(visibleRange.getMin(), visibleRange.getMax(), minorsPerMajor, maxAutoTicks);

            majorDelta = delta.getMajorDelta();
            minorDelta = delta.getMinorDelta();
        } else {
            majorDelta = axis.getMajorDelta();
            minorDelta = axis.getMinorDelta();
        }

        if (isParamsValid(visibleRange, minorDelta, majorDelta)) {

            // Runs TickProvider.update, which clears the lists and calls updateTicks with the
            // fields just set.
            super.update();
        } else {

            // Clears the lists but leaves the firstMajorTickEven flag as it was.
            getTicks().clear();
        }
    }

    protected boolean isParamsValid(final IRange visibleRange, final Comparable minorDelta, final Comparable majorDelta) {
        guardDeltaValues(visibleRange, minorDelta, majorDelta);

        currentMinorDelta = ComparableUtil.toDouble(minorDelta);
        currentMajorDelta = ComparableUtil.toDouble(majorDelta);

        currentVisibleRangeMin = visibleRange.getMinAsDouble();
        currentVisibleRangeMax = visibleRange.getMaxAsDouble();

        // Fails for non-real range bounds or minor delta, or a minor delta below
        // MIN_MINOR_DELTA_VALUE; the fields are set even when it fails.
        return DoubleUtil.isRealNumber(currentMinorDelta) && DoubleUtil.isRealNumber(currentVisibleRangeMax) && DoubleUtil.isRealNumber(currentVisibleRangeMin)
                && Double.compare(currentMinorDelta, MIN_MINOR_DELTA_VALUE) >= 0;
    }

    protected final void guardDeltaValues(IRange visibleRange, Comparable minorDelta, Comparable majorDelta) {
        Guard.notNull(visibleRange, "tickRange");
        Guard.isTrue(visibleRange.getIsMinMaxValid(), "tickRange has invalid min and max values");
        Guard.notNull(minorDelta, "minorDelta");
        Guard.notNull(majorDelta, "majorDelta");
    }

    @Override
    protected boolean isFirstMajorTickEven(final DoubleValues majorTicks) {
        if (majorTicks.size() <= 0) {
            return true;
        }

        // Parity of the first tick's index: with major delta 10, a first tick of 30 gives index 3
        // and so false.
        return getMajorTickIndex(majorTicks.get(0)) % 2 == 0;
    }

    protected int getMajorTickIndex(final double tick) {
        // The tick's position counted in major deltas, e.g. 50 / 10 = 5.
        double index = tick / ComparableUtil.toDouble(currentMajorDelta);

        if (index >= Integer.MAX_VALUE) {
            // keeps the index within int range by wrapping it
            final double tempIndex = index / Integer.MAX_VALUE;
            // Keeps only the part of the index past a whole multiple of Integer.MAX_VALUE: 3 * MAX
            // + 5 becomes about 5. Values below Integer.MAX_VALUE are not changed here.
            index = (tempIndex - (int) tempIndex ) * Integer.MAX_VALUE;
        }

        return (int)DoubleUtil.roundOff(index);
    }

    @Override
    protected void updateCullingPriorities(final IntegerValues cullingPriorities, final DoubleValues majorTicks) {
        final int count = majorTicks.size();

        for (int i = 0; i < count; ++i) {
            // Appends one priority per major tick, in order; TickProvider.update has already
            // cleared the list.
            cullingPriorities.add(getCullingPriority(majorTicks.get(i)));
        }
    }

    private int getCullingPriority(final double tick) {
        int index = getMajorTickIndex(tick);
        return countDividingDivisors(index);
    }

    private int countDividingDivisors(final int index) {
        int count = 0;

        for (int divisor : cullingDivisors) {
            // Index 8 is divisible by 2, 4 and 8, giving 3; index 0 is divisible by all five,
            // giving 5; an odd index gives 0.
            if (index % divisor == 0) {
                ++count;
            }
        }

        return count;
    }
}
