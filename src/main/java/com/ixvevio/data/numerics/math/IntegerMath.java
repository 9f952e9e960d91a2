/*
 * Implements IMath for Integer values. Each Object-typed interface method casts to Integer and
 * passes the values to a typed helper, and no state is held. Arithmetic follows Java int rules, so
 * add, substract, both mult overloads, inc and dec wrap on overflow instead of failing. No value
 * is ever NaN.
 */
package com.ixvevio.data.numerics.math;

import android.support.annotation.NonNull;

import com.ixvevio.core.utility.ComparableUtil;

final class IntegerMath implements IMath {

    public Integer minimumInteger() {
        return Integer.MIN_VALUE;
    }

    public Integer maximumInteger() {
        return Integer.MAX_VALUE;
    }

    public Integer zeroInteger() {
        return 0;
    }

    public Integer maximum(@NonNull Integer i1, @NonNull Integer i2) {
        return (i1 > i2) ? i1 : i2;
    }

    public Integer minimum(@NonNull Integer i1, @NonNull Integer i2) {
        return (i1 < i2) ? i1 : i2;
    }

    public boolean isNaNValue(@NonNull Integer value) {
        // An int cannot be NaN, so isNan returns false for every Integer.
        return false;
    }

    public double asDouble(@NonNull Integer value) {
        return value.doubleValue();
    }

    public Integer toIntegerChecked(double value) {
        // Null means ComparableUtil rejected the double. If a fractional value is accepted, the
        // cast truncates toward zero, so 2.9 becomes 2.
        return ComparableUtil.canConvertToInteger(value) ? (int) value : null;
    }

    public Integer multiplyByDouble(@NonNull Integer r, double lVal) {
        // The product is taken in double and truncated toward zero: 7 * 0.5 = 3.5 gives 3, and -7
        // * 0.5 gives -3. By Java's double-to-int narrowing, products past int range clamp to
        // MIN_VALUE or MAX_VALUE, and NaN becomes 0.
        return (int) (r.doubleValue() * lVal);
    }

    public Integer multiplyByInt(@NonNull Integer rVal, int lVal) {
        // Overflow wraps, so Integer.MAX_VALUE * 2 gives -2.
        return rVal * lVal;
    }

    public Integer addIntegers(@NonNull Integer rVal, @NonNull Integer lVal) {
        // Sums past int range wrap: MAX_VALUE + 1 gives MIN_VALUE.
        return rVal + lVal;
    }

    public Integer subtractIntegers(@NonNull Integer rVal, @NonNull Integer lVal) {
        return rVal - lVal;
    }

    public Integer incrementInteger(@NonNull Integer a) {
        // Incrementing MAX_VALUE wraps to MIN_VALUE, and decrementing MIN_VALUE wraps to
        // MAX_VALUE.
        return a + 1;
    }

    public Integer decrementInteger(@NonNull Integer a) {
        return a - 1;
    }

    public int compareIntegers(@NonNull Integer a, @NonNull Integer b) {
        return a.compareTo(b);
    }

    @Override
    public Object getMinValue() {
        return minimumInteger();
    }

    @Override
    public Object getMaxValue() {
        return maximumInteger();
    }

    @Override
    public Object getZeroValue() {
        return zeroInteger();
    }

    @Override
    public Object max(@NonNull Object v1, @NonNull Object v2) {
        return maximum((Integer) v1, (Integer) v2);
    }

    @Override
    public Object min(@NonNull Object v1, @NonNull Object v2) {
        return minimum((Integer) v1, (Integer) v2);
    }

    @Override
    public boolean isNan(@NonNull Object v) {
        return isNaNValue((Integer) v);
    }

    @Override
    public double toDouble(@NonNull Object v) {
        return asDouble((Integer) v);
    }

    @Override
    public Object fromDouble(double v) {
        // Can return null; see toIntegerChecked.
        return toIntegerChecked(v);
    }

    @Override
    public Object mult(@NonNull Object rVal, double lVal) {
        return multiplyByDouble((Integer) rVal, lVal);
    }

    @Override
    public Object mult(@NonNull Object rVal, int lVal) {
        return multiplyByInt((Integer) rVal, lVal);
    }

    @Override
    public Object add(@NonNull Object a, @NonNull Object b) {
        return addIntegers((Integer) a, (Integer) b);
    }

    @Override
    public Object substract(@NonNull Object a, @NonNull Object b) {
        return subtractIntegers((Integer) a, (Integer) b);
    }

    @Override
    public Object inc(@NonNull Object a) {
        return incrementInteger((Integer) a);
    }

    @Override
    public Object dec(@NonNull Object a) {
        return decrementInteger((Integer) a);
    }

    @Override
    public int compare(@NonNull Object a, @NonNull Object b) {
        return compareIntegers((Integer) a, (Integer) b);
    }
}
