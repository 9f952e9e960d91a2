/*
 * Range of int values whose growBy widens each end by a truncated fraction of its width.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class IntegerRange extends NumericRange<Integer> {
	
    public IntegerRange() {
		this(0, 0);
    }

	public IntegerRange(Integer min, Integer max) {
		super(min, max, GenericMathFactory.INTEGER_MATH);
    }

	public IntegerRange(IntegerRange copy) {
		super(copy, GenericMathFactory.INTEGER_MATH);
    }

    @Override
    public void growBy(double fractionMin, double fractionMax) {
		int diff = getDiff();

		// Zero width is tested exactly here, not with a tolerance.
		boolean isZeroDiff = diff == 0;

		int relativeOffsetMin = isZeroDiff ? getMin() : diff;
		int relativeOffsetMax = isZeroDiff ? getMax() : diff;

		// For example, 10 to 20 grown by 0.25 gives (int) 2.5 = 2 on each side, so 8 to 22. A
		// zero-width range of 5 to 5 grown by 0.5 also gives 2 and becomes 3 to 7.
		int deltaMin = (int) (relativeOffsetMin * fractionMin);
		int deltaMax = (int) (relativeOffsetMax * fractionMax);

		// No reordering is done afterwards.
		setMinMax(getMin() - deltaMin, getMax() + deltaMax);
    }

    @Override
    public IRange<Integer> clone() throws CloneNotSupportedException {
		return new IntegerRange(this);
    }

    @Override
	public final Class<Integer> getValueType() {
		return Integer.class;
    }
}
