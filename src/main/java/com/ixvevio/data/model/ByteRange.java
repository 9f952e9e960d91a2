package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class ByteRange extends NumericRange<Byte> {

    public ByteRange() {
		this((byte) 0, (byte) 0);
    }

	public ByteRange(Byte min, Byte max) {
		super(min, max, GenericMathFactory.BYTE_MATH);
    }

	public ByteRange(ByteRange copy) {
		super(copy, GenericMathFactory.BYTE_MATH);
    }

    @Override
    public void growBy(double fractionMin, double fractionMax) {
		// The difference is taken as an int, since a byte difference can overflow; a byte range
		// from -100 to 100 gives a diff of 200, which would wrap to -56 as a byte.
		int diff = getMax() - getMin();

		boolean isZeroDiff = diff == 0;

		// When min equals max, the values themselves are used for scaling; a range of 0 to 0
		// therefore does not grow.
		double deltaMin = isZeroDiff
				? getMin() * fractionMin
				: diff * fractionMin;

		double deltaMax = isZeroDiff
				? getMax() * fractionMax
				: diff * fractionMax;

		// The grown ends are clamped to -128 to 127 before the narrowing casts, so they cannot wrap.
		setMinMax((byte) Math.max(Byte.MIN_VALUE, getMin() - deltaMin), (byte) Math.min(Byte.MAX_VALUE, getMax() + deltaMax));
    }

    @Override
    public IRange<Byte> clone() throws CloneNotSupportedException {
		return new ByteRange(this);
    }

    @Override
	public final Class<Byte> getValueType() {
		return Byte.class;
    }
}
