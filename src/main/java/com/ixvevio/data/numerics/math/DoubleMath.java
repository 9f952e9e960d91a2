/*
 * Does the IMath arithmetic for Double with plain double operators, so overflow gives infinity
 * rather than an exception. Its limits are the finite extremes, max and min prefer a number over
 * NaN, and compare uses Double.compareTo.
 */
package com.ixvevio.data.numerics.math;

import android.support.annotation.NonNull;

/**
 * IMath implementation for Double values; like FloatMath, max and min skip a NaN argument.
 */
final class DoubleMath implements IMath<Double> {
    @Override
    public Double getMinValue() {
        // The most negative finite double; Double.MIN_VALUE would be the smallest positive one.
        return -Double.MAX_VALUE;
    }

    @Override
    public Double getMaxValue() {
        return Double.MAX_VALUE;
    }

    @Override
    public Double getZeroValue() {
        return 0d;
    }

    @Override
    public Double max(@NonNull Double v1, @NonNull Double v2) {
        // NaN is returned only when both arguments are NaN: max(NaN, 3) and max(3, NaN) both give
        // 3.
        return v1.isNaN() ? v2 : v2.isNaN() ? v1 : (v1 > v2) ? v1 : v2;
    }

    @Override
    public Double min(@NonNull Double v1, @NonNull Double v2) {
        return v1.isNaN() ? v2 : v2.isNaN() ? v1 : (v1 < v2) ? v1 : v2;
    }

    @Override
    public boolean isNan(@NonNull Double v) {
        return v.isNaN();
    }

    @Override
    public double toDouble(@NonNull Double v) {
        return v;
    }

    @Override
    public Double fromDouble(double v) {
        return v;
    }

    @Override
    public Double mult(@NonNull Double rVal, double lVal) {
        return rVal * lVal;
    }

    @Override
    public Double mult(@NonNull Double rVal, int lVal) {
        return rVal * lVal;
    }

    @Override
    public Double add(@NonNull Double a, @NonNull Double b) {
        return a + b;
    }

    @Override
    public Double substract(@NonNull Double a, @NonNull Double b) {
        return a - b;
    }

    @Override
    public Double inc(@NonNull Double a) {
        return a + 1d;
    }

    @Override
    public Double dec(@NonNull Double a) {
        return a - 1d;
    }

    @Override
    public int compare(@NonNull Double a, @NonNull Double b) {
        // Double.compareTo places NaN above every number and -0.0 below 0.0. By contrast, the <
        // and > used in max and min treat -0.0 and 0.0 as equal.
        return a.compareTo(b);
    }
}
