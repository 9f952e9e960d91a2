/*
 * Range of doubles with a tolerance-based zero-width test. Its growBy keeps the ends ordered and
 * never leaves a degenerate range at zero.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.data.numerics.math.GenericMathFactory;

public class DoubleRange extends NumericRange<Double> {

    public DoubleRange() {
		this(0.0, 0.0);
    }

	public DoubleRange(Double min, Double max) {
		super(min, max, GenericMathFactory.DOUBLE_MATH);
    }

	public DoubleRange(DoubleRange copy) {
		super(copy, GenericMathFactory.DOUBLE_MATH);
    }

    @Override
    public boolean getIsZero() {
		// Uses DoubleUtil's tolerance, so tiny rounding differences still count as zero width.
		return DoubleUtil.isZero(getDiff());
    }

    @Override
    public void growBy(double fractionMin, double fractionMax) {
		double diff = getDiff();

		boolean isZeroDiff = getIsZero();

		// For example, 0 to 10 grown by 0.1 and 0.2 gives -1 to 12. A zero-width range of 5 to 5
		// grown by 0.1 on each side scales the value itself and gives 4.5 to 5.5.
		double relativeOffsetMin = isZeroDiff ? getMin() : diff;
		double relativeOffsetMax = isZeroDiff ? getMax() : diff;

		double deltaMin = relativeOffsetMin * fractionMin;
		double deltaMax = relativeOffsetMax * fractionMax;

		double min = getMin() - deltaMin;
		double max = getMax() + deltaMax;

		if (min >= max) {
			double temp = max;
			max = min;
			min = temp;
		}

		// A range collapsed at 0, such as 0 to 0 where every delta is zero, becomes -1 to 1 so
		// that it still has width.
		if (DoubleUtil.isZero(min - max) && DoubleUtil.isZero(min)) {
			min = -1;
			max = 1;
		}

		setMinMax(min, max);
    }

    @Override
    public IRange<Double> clone() throws CloneNotSupportedException {
		return new DoubleRange(this);
    }

    @Override
	public final Class<Double> getValueType() {
		return Double.class;
    }
}
