/*
 * Implements IMath for Long values, with Object-typed interface methods casting to Long and
 * delegating to typed helpers. The class holds no state, and isNan is false for every value. Sums,
 * differences, integer products, inc and dec follow Java long rules and wrap past the long range.
 * Conversions through double can lose precision for large magnitudes.
 */
package com.ixvevio.data.numerics.math;

import android.support.annotation.NonNull;

import com.ixvevio.core.utility.ComparableUtil;

final class LongMath implements IMath {
    public Long minimumLong() {
        return Long.MIN_VALUE;
    }

    public Long maximumLong() {
        return Long.MAX_VALUE;
    }

    public Long zeroLong() {
        return 0L;
    }

    public Long maximum(@NonNull Long i1, @NonNull Long i2) {
        return (i1 > i2) ? i1 : i2;
    }

    public Long minimum(@NonNull Long i1, @NonNull Long i2) {
        return (i1 < i2) ? i1 : i2;
    }

    public boolean isNaNValue(@NonNull Long value) {
        return false;
    }

    public double asDouble(@NonNull Long value) {
        // A long above 2^53 may not be representable as a double, so it is rounded to the nearest
        // one.
        return value.doubleValue();
    }

    public Long toLongChecked(double value) {
        // Null means ComparableUtil rejected the double. Any accepted fractional part is truncated
        // toward zero.
        return ComparableUtil.canConvertToLong(value) ? (long) value : null;
    }

    public Long multiplyByDouble(@NonNull Long rVal, double lVal) {
        // rVal is widened to double before multiplying, so low bits are lost first:
        // 9007199254740993L * 1.0 gives 9007199254740992. The cast back truncates toward zero and
        // clamps at Long.MIN_VALUE or Long.MAX_VALUE.
        double result = rVal * lVal;
        return (long) result;
    }

    public Long multiplyByInt(@NonNull Long rVal, int lVal) {
        // The int is widened to long first, so Integer.MAX_VALUE * 2 fits. Only results beyond the
        // long range wrap.
        return rVal * lVal;
    }

    public Long addLongs(@NonNull Long rVal, @NonNull Long lVal) {
        return rVal + lVal;
    }

    public Long subtractLongs(@NonNull Long rVal, @NonNull Long lVal) {
        return rVal - lVal;
    }

    public Long incrementLong(@NonNull Long a) {
        // Incrementing Long.MAX_VALUE wraps to Long.MIN_VALUE; decrementLong wraps the other way.
        return a + 1L;
    }

    public Long decrementLong(@NonNull Long a) {
        return a - 1L;
    }

    public int compareLongs(@NonNull Long a, @NonNull Long b) {
        return a.compareTo(b);
    }

    @Override
    public Object getMinValue() {
        return minimumLong();
    }

    @Override
    public Object getMaxValue() {
        return maximumLong();
    }

    @Override
    public Object getZeroValue() {
        return zeroLong();
    }

    @Override
    public Object max(@NonNull Object v1, @NonNull Object v2) {
        return maximum((Long) v1, (Long) v2);
    }

    @Override
    public Object min(@NonNull Object v1, @NonNull Object v2) {
        return minimum((Long) v1, (Long) v2);
    }

    @Override
    public boolean isNan(@NonNull Object v) {
        return isNaNValue((Long) v);
    }

    @Override
    public double toDouble(@NonNull Object v) {
        return asDouble((Long) v);
    }

    @Override
    public Object fromDouble(double v) {
        // Can return null; see toLongChecked.
        return toLongChecked(v);
    }

    @Override
    public Object mult(@NonNull Object rVal, double lVal) {
        return multiplyByDouble((Long) rVal, lVal);
    }

    @Override
    public Object mult(@NonNull Object rVal, int lVal) {
        return multiplyByInt((Long) rVal, lVal);
    }

    @Override
    public Object add(@NonNull Object a, @NonNull Object b) {
        return addLongs((Long) a, (Long) b);
    }

    @Override
    public Object substract(@NonNull Object a, @NonNull Object b) {
        return subtractLongs((Long) a, (Long) b);
    }

    @Override
    public Object inc(@NonNull Object a) {
        return incrementLong((Long) a);
    }

    @Override
    public Object dec(@NonNull Object a) {
        return decrementLong((Long) a);
    }

    @Override
    public int compare(@NonNull Object a, @NonNull Object b) {
        return compareLongs((Long) a, (Long) b);
    }
}
