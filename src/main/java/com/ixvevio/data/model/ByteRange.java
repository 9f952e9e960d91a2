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
		// The byte difference can overflow; a byte range from -100 to 100 gives a diff of 200,
		// which wraps to -56.
		byte diff = getDiff();

		boolean isZeroDiff = diff == 0;

		// When min equals max, the values themselves are used for scaling; a range of 0 to 0
		// therefore does not grow.
		double deltaMin = isZeroDiff
				? getMin() * fractionMin
				: diff * fractionMin;

		double deltaMax = isZeroDiff
				? getMax() * fractionMax
				: diff * fractionMax;

		// The narrowing casts wrap values outside -128 to 127 instead of clamping them.
		setMinMax((byte) (getMin() - deltaMin), (byte) (getMax() + deltaMax));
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
