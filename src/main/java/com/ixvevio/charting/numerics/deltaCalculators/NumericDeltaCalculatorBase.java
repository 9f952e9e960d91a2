/*
 * Converts both range ends to doubles, checks each with Guard.argumentIsRealNumber, and passes
 * them to the subclass's calculateDeltaInternal. The numeric and logarithmic calculators implement
 * that method with their own solvers.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Guard;

public abstract class NumericDeltaCalculatorBase implements IDeltaCalculator<Double> {

    public IAxisDelta<Double> getDeltaFromRange(Comparable min, Comparable max, int minorsPerMajor, int maxTicks) {
        double start = ComparableUtil.toDouble(min);
        double stop = ComparableUtil.toDouble(max);

        Guard.argumentIsRealNumber(start);
        Guard.argumentIsRealNumber(stop);

        return calculateDeltaInternal(start, stop, minorsPerMajor, maxTicks);
    }

    protected abstract IAxisDelta<Double> calculateDeltaInternal(final double start, final double stop, final int minorsPerMajor, final int maxTicks);

}
