/*
 * Generates date ticks on a time axis. The shared double range and deltas are cast to long
 * milliseconds, and major and minor ticks are built by stepping through DateUtil's rounding,
 * addition and divisibility helpers. The three protected hooks wrap those helpers so that
 * subclasses can change the date arithmetic.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.deltaCalculators.DateDeltaCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.DateUtil;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;

public class DateTickProvider extends DeltaTickProvider<DateDeltaCalculator> {

    private final DateUtil dateUtil;

    public DateTickProvider() {
        super(DateDeltaCalculator.instance());
        dateUtil = new DateUtil();
    }

    @Override
    protected void updateTicks(final DoubleValues minorTicks, final DoubleValues majorTicks) {
        // Casting truncates any fractional milliseconds in the range and deltas.
        addMajorTicks(majorTicks, (long) currentVisibleRangeMin, (long) currentVisibleRangeMax, (long) currentMajorDelta);
        addMinorTicks(minorTicks, (long) currentVisibleRangeMin, (long) currentVisibleRangeMax, (long) currentMinorDelta, (long) currentMajorDelta);
    }

    private void addMajorTicks(final DoubleValues values, final long fromValue, final long toValue, final long delta) {

        // Starts at the first delta multiple at or after fromValue, as rounded by DateUtil.
        long tick = roundUp(fromValue, delta);
        // Stops at toValue, or earlier when DateUtil reports that adding the delta is not valid,
        // which ends the loop on bad additions.
        while (tick <= toValue && dateUtil.isAdditionValid(tick, delta)) {
            final double[] doubles = values.getItemsArray();
            // An exact search of the values added so far, so a repeated tick is not added twice.
            final int index = SciListUtil.instance().findIndex(doubles, 0, values.size(), false, tick, SearchMode.Exact);
            final boolean isValueExist = index != -1;
            if (!isValueExist) {
                values.add(tick);
            }
            tick = addDelta(tick, delta);
        }
    }

    private void addMinorTicks(final DoubleValues values, final long fromValue, final long toValue, final long delta, final long majorDelta) {
        // Starts at fromValue when it is already a multiple of the delta, otherwise at the next
        // multiple.
        long tick = !isDivisibleBy(fromValue, delta) ? roundUp(fromValue, delta) : fromValue;
        while (tick <= toValue && dateUtil.isAdditionValid(tick, delta)) {

            final boolean isNotMajorTick = !isDivisibleBy(tick, majorDelta);
            final boolean isNotEndTick = tick != toValue;
            final boolean isNotFirstTick = tick != fromValue;

            // Skips ticks on a major multiple and the range ends; with plain division, 0..10000,
            // delta 1000 and major 5000 would yield 1000-4000 and 6000-9000.
            if (isNotMajorTick && isNotEndTick && isNotFirstTick) {
                values.add(tick);
            }

            tick = addDelta(tick, delta);
        }
    }

    protected long roundUp(long value, long delta) {
        return dateUtil.roundUp(value, delta);
    }

    protected long addDelta(long value, long delta) {
        return dateUtil.addDelta(value, delta);
    }

    protected boolean isDivisibleBy(long value, long multipleOf) {
        return dateUtil.isDivisibleBy(value, multipleOf);
    }
}
