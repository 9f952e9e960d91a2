/*
 * Base for ranges over boxed number types, giving every subclass the same double view of its ends
 * through Number.doubleValue.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.IMath;

public abstract class NumericRange<T extends Number & Comparable<T>> extends RangeBase<T> {
	protected NumericRange(T min, T max, IMath<T> math) {
		super(min, max, math);
	}

	protected NumericRange(NumericRange<T> copy, IMath<T> math) {
		super(copy, math);
	}

	@Override
	public final double getMinAsDouble() {
		// Declared final, so every numeric subclass converts its ends the same way.
		return getMin().doubleValue();
	}

	@Override
	public final double getMaxAsDouble() {
		return getMax().doubleValue();
	}
}
