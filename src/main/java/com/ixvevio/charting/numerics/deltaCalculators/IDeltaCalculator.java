package com.ixvevio.charting.numerics.deltaCalculators;

/**
 * Calculates the major and minor deltas (tick spacing) of an axis for a visible range.
 */
public interface IDeltaCalculator<T extends Comparable<T>> {
    /**
     * @param min            the start of the range
     * @param max            the end of the range
     * @param minorsPerMajor the number of minor steps in a major step
     * @param maxTicks       the most major ticks the range may hold
     * @return the deltas for the range
     */
    IAxisDelta<T> getDeltaFromRange(Comparable min, Comparable max, int minorsPerMajor, int maxTicks);
}
