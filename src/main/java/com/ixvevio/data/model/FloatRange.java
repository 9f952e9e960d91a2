/*
 * Range of floats whose growBy widens each end by a fraction of the width, using float arithmetic.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.data.numerics.math.GenericMathFactory;

public class FloatRange extends NumericRange<Float> {

    public FloatRange() {
		this(0f, 0f);
    }

	public FloatRange(Float min, Float max) {
		super(min, max, GenericMathFactory.FLOAT_MATH);
    }

	public FloatRange(FloatRange copy) {
		super(copy, GenericMathFactory.FLOAT_MATH);
    }

    @Override
    public boolean getIsZero() {
		// The float difference is widened to double for DoubleUtil's tolerance check.
		return DoubleUtil.isZero(getDiff());
    }

    @Override
    public void growBy(double fractionMin, double fractionMax) {
		final float diff = getDiff();
		final boolean isZeroDiff = getIsZero();

		// For example, 2 to 6 grown by 0.5 on each side gives 0 to 8. A zero-width range of 4 to 4
		// grown by 0.5 scales the value and gives 2 to 6.
		final float relativeOffsetMin = isZeroDiff ? getMin() : diff;
		final float relativeOffsetMax = isZeroDiff ? getMax() : diff;

		final float deltaMin = relativeOffsetMin * (float) fractionMin;
		final float deltaMax = relativeOffsetMax * (float) fractionMax;

		// The ends are set as computed, with no reordering and no zero-width fallback.
		setMinMax(getMin() - deltaMin, getMax() + deltaMax);
    }

    @Override
    public IRange<Float> clone() throws CloneNotSupportedException {
		return new FloatRange(this);
    }

    @Override
	public final Class<Float> getValueType() {
		return Float.class;
    }
}
