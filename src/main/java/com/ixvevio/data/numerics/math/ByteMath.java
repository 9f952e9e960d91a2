/*
 * Does the IMath arithmetic for Byte by widening to int or double and casting back. fromDouble is
 * the one operation that checks the byte range and gives null instead of wrapping. Bytes have no
 * NaN, and comparisons use Byte.compareTo.
 */
package com.ixvevio.data.numerics.math;

import android.support.annotation.NonNull;

/**
 * IMath implementation for Byte values; results are narrowed to byte and wrap like the casts in
 * ShortMath.
 */
final class ByteMath implements IMath<Byte> {
    @Override
    public Byte getMinValue() {
        return Byte.MIN_VALUE;
    }

    @Override
    public Byte getMaxValue() {
        return Byte.MAX_VALUE;
    }

    @Override
    public Byte getZeroValue() {
        return 0;
    }

    @Override
    public Byte max(@NonNull Byte v1, @NonNull Byte v2) {
        return (v1 > v2) ? v1 : v2;
    }

    @Override
    public Byte min(@NonNull Byte v1, @NonNull Byte v2) {
        return (v1 < v2) ? v1 : v2;
    }

    @Override
    public boolean isNan(@NonNull Byte v) {
        return false;
    }

    @Override
    public double toDouble(@NonNull Byte v) {
        return v;
    }

    @Override
    public Byte fromDouble(double v) {
        // null when the value lies outside the byte range, as the other checked conversions do.
        return v >= Byte.MIN_VALUE && v <= Byte.MAX_VALUE ? (byte) v : null;
    }

    @Override
    public Byte mult(@NonNull Byte rVal, double lVal) {
        // Example: 100 times 2.0 is 200.0, which the cast turns into int 200 and then wraps to
        // -56.
        return (byte) (rVal * lVal);
    }

    @Override
    public Byte mult(@NonNull Byte rVal, int lVal) {
        return (byte) (rVal * lVal);
    }

    @Override
    public Byte add(@NonNull Byte a, @NonNull Byte b) {
        // Sums outside the byte range wrap, so 127 + 1 gives -128.
        return (byte) (a + b);
    }

    @Override
    public Byte substract(@NonNull Byte a, @NonNull Byte b) {
        return (byte) (a - b);
    }

    @Override
    public Byte inc(@NonNull Byte a) {
        return (byte) (a + 1);
    }

    @Override
    public Byte dec(@NonNull Byte a) {
        return (byte) (a - 1);
    }

    @Override
    public int compare(@NonNull Byte a, @NonNull Byte b) {
        return a.compareTo(b);
    }
}
