/*
 * Declares the operations that generic ranges and lists need on one boxed type. The @NonNull
 * annotations mark the arguments that must not be null.
 */
package com.ixvevio.data.numerics.math;

import android.support.annotation.NonNull;

/**
 * Arithmetic on boxed values of one type, so generic ranges and series can compute with them.
 */
public interface IMath<T> {
    T getMinValue();

    T getMaxValue();

    T getZeroValue();

    T max(@NonNull T v1, @NonNull T v2);

    T min(@NonNull T v1, @NonNull T v2);

    boolean isNan(@NonNull T v);

    double toDouble(@NonNull T v);

    /**
     * May return null when v does not fit the type, as ByteMath does outside the byte range.
     */
    T fromDouble(double v);

    T mult(@NonNull T rVal, double lVal);

    T mult(@NonNull T rVal, int lVal);

    T add(@NonNull T a, @NonNull T b);

    T substract(@NonNull T a, @NonNull T b);

    T inc(@NonNull T a);

    T dec(@NonNull T a);

    int compare(@NonNull T a, @NonNull T b);
}
