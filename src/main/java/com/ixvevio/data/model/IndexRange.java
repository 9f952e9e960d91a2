/*
 * Integer range of indices that counts as defined only when both ends are non-negative. Its growBy
 * truncates the deltas and keeps the ends ordered.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class IndexRange extends NumericRange<Integer> {
    public IndexRange() {
        this(0, 0);
    }

    public IndexRange(Integer min, Integer max) {
        super(min, max, GenericMathFactory.INTEGER_MATH);
    }

    public IndexRange(IndexRange copy) {
        super(copy, GenericMathFactory.INTEGER_MATH);
    }

    @Override
    public boolean getIsDefined() {
        // A range such as -1 to 5 is reported undefined even when the base check passes.
        return super.getIsDefined() && getMin() >= 0 && getMax() >= 0;
    }

    @Override
    public void growBy(double fractionMin, double fractionMax) {
        final int diff = getDiff();
        final boolean isZeroDiff = getIsZero();

        final int relativeOffsetMin = isZeroDiff ? getMin() : diff;
        final int relativeOffsetMax = isZeroDiff ? getMax() : diff;

        // The casts truncate toward zero, so small growth can vanish. For 0 to 10, a fraction of
        // 0.05 gives deltas of (int) 0.5 = 0 and the range stays 0 to 10, while 0.25 gives (int)
        // 2.5 = 2 and the range becomes -2 to 12.
        final int deltaMin = (int) (relativeOffsetMin * fractionMin);
        final int deltaMax = (int) (relativeOffsetMax * fractionMax);

        int min = getMin() - deltaMin;
        int max = getMax() + deltaMax;

        // Swapping keeps min no greater than max when negative fractions make the ends cross.
        if (min >= max) {
            int temp = max;
            max = min;
            min = temp;
        }

        setMinMax(min, max);
    }

    @Override
    public IRange<Integer> clone() throws CloneNotSupportedException {
        return new IndexRange(this);
    }

    @Override
    public final Class<Integer> getValueType() {
        return Integer.class;
    }
}
