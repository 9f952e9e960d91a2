/*
 * Range of long values that grows the same way as IntegerRange but in 64-bit arithmetic.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class LongRange extends NumericRange<Long> {

    public LongRange() {
		this((long) 0, (long) 0);
    }

	public LongRange(Long min, Long max) {
		super(min, max, GenericMathFactory.LONG_MATH);
    }

	public LongRange(LongRange copy) {
		super(copy, GenericMathFactory.LONG_MATH);
    }

    @Override
    public void growBy(double fractionMin, double fractionMax) {
		long diff = getDiff();

		// Exact zero test on the long difference.
		boolean isZeroDiff = diff == 0;

		long relativeOffsetMin = isZeroDiff ? getMin() : diff;
		long relativeOffsetMax = isZeroDiff ? getMax() : diff;

		// The product is a double and the cast truncates toward zero. For example, 100 to 200
		// grown by 0.1 gives deltas of 10 and becomes 90 to 210, while a zero-width range of 7 to
		// 7 grown by 0.1 gives (long) 0.7 = 0 and stays 7 to 7.
		long deltaMin = (long) (relativeOffsetMin * fractionMin);
		long deltaMax = (long) (relativeOffsetMax * fractionMax);

		setMinMax(getMin() - deltaMin, getMax() + deltaMax);
    }

    @Override
    public IRange<Long> clone() throws CloneNotSupportedException {
		return new LongRange(this);
    }

    @Override
	public final Class<Long> getValueType() {
		return Long.class;
    }
}
