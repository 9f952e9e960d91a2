/*
 * Implements IMath for Short values; the Object-typed interface methods cast to Short and delegate
 * to typed helpers. Java promotes short operands, so each arithmetic helper computes in int (or in
 * double for multiplyByDouble). It then casts the result back to short, which wraps any value
 * outside -32768..32767. No state is held, and isNan is always false.
 */
package com.ixvevio.data.numerics.math;

import android.support.annotation.NonNull;

import com.ixvevio.core.utility.ComparableUtil;

final class ShortMath implements IMath {

    public Short minimumShort() {
        return Short.MIN_VALUE;
    }

    public Short maximumShort() {
        return Short.MAX_VALUE;
    }

    public Short zeroShort() {
        // The int constant 0 fits in a short, so assignment conversion boxes it to Short without a
        // cast.
        return 0;
    }

    public Short maximum(@NonNull Short i1, @NonNull Short i2) {
        return (i1 > i2) ? i1 : i2;
    }

    public Short minimum(@NonNull Short i1, @NonNull Short i2) {
        return (i1 < i2) ? i1 : i2;
    }

    public boolean isNaNValue(@NonNull Short value) {
        return false;
    }

    public double asDouble(@NonNull Short value) {
        return value.doubleValue();
    }

    public Short toShortChecked(double value) {
        // Null means ComparableUtil rejected the double. An accepted value is truncated toward
        // zero by the cast.
        return ComparableUtil.canConvertToShort(value) ? (short) value : null;
    }

    public Short multiplyByDouble(@NonNull Short r, double lVal) {
        // The double product is narrowed in two steps: first to int, truncating and clamping, then
        // to short, keeping the low 16 bits. So 20000 * 2.0 = 40000.0 becomes -25536.
        return (short) (r * lVal);
    }

    public Short multiplyByInt(@NonNull Short rVal, int lVal) {
        // The product is computed in int before the cast, so 200 * 200 = 40000 becomes -25536.
        return (short) (rVal * lVal);
    }

    public Short addShorts(@NonNull Short rVal, @NonNull Short lVal) {
        // 32767 + 1 is 32768 in int and becomes -32768 after the cast.
        return (short) (rVal + lVal);
    }

    public Short subtractShorts(@NonNull Short rVal, @NonNull Short lVal) {
        return (short) (rVal - lVal);
    }

    public Short incrementShort(@NonNull Short a) {
        // MAX_VALUE + 1 wraps to MIN_VALUE, and decrementShort wraps MIN_VALUE - 1 to MAX_VALUE.
        return (short) (a + (short) 1);
    }

    public Short decrementShort(@NonNull Short a) {
        return (short) (a - (short) 1);
    }

    public int compareShorts(@NonNull Short a, @NonNull Short b) {
        return a.compareTo(b);
    }

    @Override
    public Object getMinValue() {
        return minimumShort();
    }

    @Override
    public Object getMaxValue() {
        return maximumShort();
    }

    @Override
    public Object getZeroValue() {
        return zeroShort();
    }

    @Override
    public Object max(@NonNull Object v1, @NonNull Object v2) {
        return maximum((Short) v1, (Short) v2);
    }

    @Override
    public Object min(@NonNull Object v1, @NonNull Object v2) {
        return minimum((Short) v1, (Short) v2);
    }

    @Override
    public boolean isNan(@NonNull Object v) {
        return isNaNValue((Short) v);
    }

    @Override
    public double toDouble(@NonNull Object v) {
        return asDouble((Short) v);
    }

    @Override
    public Object fromDouble(double v) {
        // Can return null; see toShortChecked.
        return toShortChecked(v);
    }

    @Override
    public Object mult(@NonNull Object rVal, double lVal) {
        return multiplyByDouble((Short) rVal, lVal);
    }

    @Override
    public Object mult(@NonNull Object rVal, int lVal) {
        return multiplyByInt((Short) rVal, lVal);
    }

    @Override
    public Object add(@NonNull Object a, @NonNull Object b) {
        return addShorts((Short) a, (Short) b);
    }

    @Override
    public Object substract(@NonNull Object a, @NonNull Object b) {
        return subtractShorts((Short) a, (Short) b);
    }

    @Override
    public Object inc(@NonNull Object a) {
        return incrementShort((Short) a);
    }

    @Override
    public Object dec(@NonNull Object a) {
        return decrementShort((Short) a);
    }

    @Override
    public int compare(@NonNull Object a, @NonNull Object b) {
        return compareShorts((Short) a, (Short) b);
    }
}
