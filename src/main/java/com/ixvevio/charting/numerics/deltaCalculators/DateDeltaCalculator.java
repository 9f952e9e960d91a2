package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.ComparableUtil;

/**
 * Gets an instance of the {@link com.ixvevio.charting.numerics.deltaCalculators.DateDeltaCalculator} given the range of data,
 * calculated major- and minor- step for using in Gridlines, Axis Labels and Ticks.
 */
public final class DateDeltaCalculator extends DateDeltaCalculatorBase {

    private static DateDeltaCalculator cachedInstance;

    /**
     * Gets the singleton instance of the {@link DateDeltaCalculator}
     * @return The instance of the {@link DateDeltaCalculator}
     */
    public static DateDeltaCalculator instance() {
        // Lazy creation with no synchronization; concurrent first calls may build separate
        // instances. That is harmless only while the calculator holds no state.
        if (cachedInstance == null) {
            cachedInstance = new DateDeltaCalculator();
        }

        return cachedInstance;
    }

    private DateDeltaCalculator() { }

    /**
     * Converts the value to a date and returns its time in milliseconds
     */
    @Override
    protected long getTicks(Comparable x) {
        // Ticks here are epoch milliseconds, so the tickIntervals table and DateIntervalUtil
        // values must use the same unit.
        return ComparableUtil.toDate(x).getTime();
    }
}
