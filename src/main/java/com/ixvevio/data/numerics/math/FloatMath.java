/*
 * Implements IMath for Float values. Each Object-typed interface method casts its arguments to
 * Float and passes them to a typed helper with the same purpose, and the class holds no state.
 * Only maximum and minimum give NaN special handling: they skip a NaN operand. fromDouble returns
 * null whenever ComparableUtil rejects the double.
 */
package com.ixvevio.data.numerics.math;

import android.support.annotation.NonNull;

import com.ixvevio.core.utility.ComparableUtil;

final class FloatMath implements IMath {
    //by std max float - -max float
    public Float minimumFloat() {
        // Float.MIN_VALUE is the smallest positive float, so the most negative finite float is the
        // negation of MAX_VALUE.
        return -Float.MAX_VALUE;
    }

    public Float maximumFloat() {
        return Float.MAX_VALUE;
    }

    public Float zeroFloat() {
        return (float) 0;
    }

    public Float maximum(@NonNull Float i1, @NonNull Float i2) {
        // A NaN operand gives way to the other one, so maximum(NaN, 3f) gives 3f. NaN comes back
        // (as i2) only when both are NaN. A bare > test would pick i2 whenever either side is NaN.
        return isNaNValue(i1) ? i2 : isNaNValue(i2) ? i1 : (i1 > i2) ? i1 : i2;
    }

    public Float minimum(@NonNull Float i1, @NonNull Float i2) {
        // Uses the same NaN rule as maximum, so minimum(2f, NaN) gives 2f.
        return isNaNValue(i1) ? i2 : isNaNValue(i2) ? i1 : (i1 < i2) ? i1 : i2;
    }

    public boolean isNaNValue(@NonNull Float value) {
        return Float.isNaN(value);
    }

    public double asDouble(@NonNull Float value) {
        // Widening a float to double is exact, so 0.1f yields the double nearest to 0.1f, not the
        // double nearest to 0.1.
        return Double.valueOf(value);
    }

    public Float toFloatChecked(double value) {
        // Returns null instead of a rounded or infinite float when ComparableUtil rejects the
        // double. Callers of fromDouble must therefore handle null.
        return ComparableUtil.canConvertToFloat(value) ? (float) value : null;
    }

    public Float multiplyByDouble(@NonNull Float rVal, double lVal) {
        // The product is formed in double and rounded again when narrowed to float. A product
        // beyond float range becomes positive or negative infinity.
        double result = rVal * lVal;
        return (float) result;
    }

    public Float multiplyByInt(@NonNull Float rVal, int lVal) {
        // The int is converted to float, which can round ints above 2^24: 16777217 becomes
        // 16777216.
        return rVal * lVal;
    }

    public Float addFloats(@NonNull Float rVal, @NonNull Float lVal) {
        return rVal + lVal;
    }

    public Float subtractFloats(@NonNull Float rVal, @NonNull Float lVal) {
        return rVal - lVal;
    }

    public Float incrementFloat(@NonNull Float a) {
        return a + (float) 1;
    }

    public Float decrementFloat(@NonNull Float a) {
        return a - (float) 1;
    }

    public int compareFloats(@NonNull Float a, @NonNull Float b) {
        // Float.compareTo orders NaN above positive infinity and -0.0f below 0.0f, unlike the
        // plain < and > used by minimum and maximum.
        return a.compareTo(b);
    }

    @Override
    public Object getMinValue() {
        return minimumFloat();
    }

    @Override
    public Object getMaxValue() {
        return maximumFloat();
    }

    @Override
    public Object getZeroValue() {
        return zeroFloat();
    }

    @Override
    public Object max(@NonNull Object v1, @NonNull Object v2) {
        return maximum((Float) v1, (Float) v2);
    }

    @Override
    public Object min(@NonNull Object v1, @NonNull Object v2) {
        return minimum((Float) v1, (Float) v2);
    }

    @Override
    public boolean isNan(@NonNull Object v) {
        return isNaNValue((Float) v);
    }

    @Override
    public double toDouble(@NonNull Object v) {
        return asDouble((Float) v);
    }

    @Override
    public Object fromDouble(double v) {
        // Can return null; see toFloatChecked.
        return toFloatChecked(v);
    }

    @Override
    public Object mult(@NonNull Object rVal, double lVal) {
        return multiplyByDouble((Float) rVal, lVal);
    }

    @Override
    public Object mult(@NonNull Object rVal, int lVal) {
        return multiplyByInt((Float) rVal, lVal);
    }

    @Override
    public Object add(@NonNull Object a, @NonNull Object b) {
        return addFloats((Float) a, (Float) b);
    }

    @Override
    public Object substract(@NonNull Object a, @NonNull Object b) {
        return subtractFloats((Float) a, (Float) b);
    }

    @Override
    public Object inc(@NonNull Object a) {
        return incrementFloat((Float) a);
    }

    @Override
    public Object dec(@NonNull Object a) {
        return decrementFloat((Float) a);
    }

    @Override
    public int compare(@NonNull Object a, @NonNull Object b) {
        return compareFloats((Float) a, (Float) b);
    }
}
