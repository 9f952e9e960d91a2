/*
 * Turns a min/max pair of date-like values into major and minor tick spacing, in the tick units
 * that the subclass's getTicks produces. getDeltaFromRange converts both ends to ticks and passes
 * them to computeDelta. computeDelta picks the first entry of the fixed interval table that gives
 * fewer than maxTicks majors across the span. A matched entry is usually returned as the major,
 * with the entry two places earlier as the minor. Spans too wide for the table are solved in whole
 * years by DateDeltaSolver and scaled back. The two smallest entries instead fall back to solving
 * in raw ticks.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;

public abstract class DateDeltaCalculatorBase implements IDeltaCalculator<Long> {
    /**
     * Candidate major intervals, listed smallest first from one second up to ten years;
     * createSnappedDelta relies on this order, because it takes the minor from two entries below
     * the major.
     */
    private static final long[] tickIntervals = {
            // Second intervals
            DateIntervalUtil.fromSeconds(1),

            DateIntervalUtil.fromSeconds(2),
            DateIntervalUtil.fromSeconds(5),
            DateIntervalUtil.fromSeconds(10),
            DateIntervalUtil.fromSeconds(30),

            // Minute intervals
            DateIntervalUtil.fromMinutes(1),

            DateIntervalUtil.fromMinutes(2),
            DateIntervalUtil.fromMinutes(5),
            DateIntervalUtil.fromMinutes(10),
            DateIntervalUtil.fromMinutes(30),

            // Hour intervals
            DateIntervalUtil.fromHours(1),

            DateIntervalUtil.fromHours(2),
            DateIntervalUtil.fromHours(4),

            // Day intervals
            DateIntervalUtil.fromDays(1),

            DateIntervalUtil.fromDays(2),
            DateIntervalUtil.fromDays(7),
            DateIntervalUtil.fromDays(14),

            // Month intervals
            DateIntervalUtil.fromMonths(1),
            DateIntervalUtil.fromMonths(3),
            DateIntervalUtil.fromMonths(6),

            // Year intervals
            DateIntervalUtil.fromYears(1),

            DateIntervalUtil.fromYears(2),
            DateIntervalUtil.fromYears(5),
            DateIntervalUtil.fromYears(10),
    };

    public IAxisDelta<Long> getDeltaFromRange(Comparable min, Comparable max, int minorsPerMajor) {
        // Uses eight as maxTicks.
        return getDeltaFromRange(min, max, minorsPerMajor, 8);
    }

    public IAxisDelta<Long> getDeltaFromRange(Comparable min, Comparable max, int minorsPerMajor, int maxTicks) {
        final long start = getTicks(min);
        final long stop = getTicks(max);
        return computeDelta(start, stop, minorsPerMajor, maxTicks);
    }

    protected abstract long getTicks(Comparable value);

    private IAxisDelta<Long> computeDelta(final long start, final long stop, final int minorsPerMajor, final int maxTicks) {
        // An empty or reversed range returns a 0/0 delta.
        if (start >= stop) {
            return new AxisDelta<Long>(0L, 0L);
        }

        final long dateDelta = stop - start;
        final long majorInterval = findMajorInterval(maxTicks, dateDelta);
        // Zero from findMajorInterval means that even ten years times maxTicks does not exceed the
        // span, so the span is recounted as whole years and solved in year units; a span of 37.5
        // years, for example, becomes 37.
        final boolean intervalYears = majorInterval == 0;
        final long range = intervalYears ? dateDelta / DateIntervalUtil.fromYears(1) : majorInterval;
        return intervalYears ? createDelta(0, range,
                minorsPerMajor, maxTicks, true) : createSnappedDelta(range, dateDelta, minorsPerMajor, maxTicks);
    }

    private static long findMajorInterval(final int majorTicks, final long dateTicksDelta) {
        for (long tickInterval : tickIntervals) {
            // For a one-hour span and maxTicks 8, five minutes gives 40 minutes, which is not
            // above the span, while ten minutes gives 80, so ten minutes is returned.
            if (tickInterval * majorTicks > dateTicksDelta) {
                return tickInterval;
            }
        }

        return 0L;
    }

    private AxisDelta<Long> createDelta(final long start, final long stop, final int minorsPerMajor, final int maxTicks, final boolean shouldBeInYears) {
        final DateDeltaSolver solver = new DateDeltaSolver(start, stop, minorsPerMajor, maxTicks);
        final AxisDelta<Long> delta = solver.getDelta();
        if (shouldBeInYears) {
            // The solver worked in year counts, so both deltas are scaled back into tick units.
            delta.setMinorMajorDelta(DateIntervalUtil.fromYears(delta.getMinorDelta()), DateIntervalUtil.fromYears(delta.getMajorDelta()));
        }

        return delta;
    }

    private AxisDelta<Long> createSnappedDelta(final long majorTicksValue, final long majorTicksRange, final int minorsPerMajor, final int maxTicks) {
        // The major came from this table, so its exact index is found; stepping back two gives the
        // minor, so a one-minute major gets a ten-second minor. minorsPerMajor has no effect on
        // this path.
        final int closestTickIntervalIndex = SciListUtil.instance().findIndex(
                tickIntervals, 0, tickIntervals.length, false, majorTicksValue, SearchMode.Exact) - 2;

        if (closestTickIntervalIndex >= 0) {
            final long minorValue = tickIntervals[closestTickIntervalIndex];
            return new AxisDelta<Long>(minorValue, majorTicksValue);
        }

        // Majors of one or two seconds have no entry two places below, so the whole span is solved
        // directly in ticks and majorTicksValue is dropped.
        return createDelta(0, majorTicksRange, minorsPerMajor, maxTicks, false);
    }

}
