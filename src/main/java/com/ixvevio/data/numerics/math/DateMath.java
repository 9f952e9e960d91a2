/*
 * Does the IMath arithmetic for Date on getTime() milliseconds and returns a new Date for every
 * arithmetic result, leaving its arguments unchanged. Sums, products and differences are plain
 * long arithmetic on those milliseconds, so a difference is a span rather than a point in time.
 * There is no NaN date, and ordering follows Date.compareTo.
 */
package com.ixvevio.data.numerics.math;

import android.support.annotation.NonNull;

import com.ixvevio.core.utility.DateUtil;

import java.util.Date;

/**
 * IMath implementation for Date values, computing on their epoch milliseconds; a difference of
 * two dates is a Date holding the span in milliseconds.
 */
final class DateMath implements IMath<Date> {
    @Override
    public Date getMinValue() {
        return DateUtil.DATE_MIN_VALUE;
    }

    @Override
    public Date getMaxValue() {
        return DateUtil.DATE_MAX_VALUE;
    }

    @Override
    public Date getZeroValue() {
        // A new Date on each call, so changing one returned zero cannot change another.
        return new Date(0);
    }

    @Override
    public Date max(@NonNull Date v1, @NonNull Date v2) {
        // Returns one of the arguments itself, not a copy; for equal dates it returns v2.
        return v1.after(v2) ? v1 : v2;
    }

    @Override
    public Date min(@NonNull Date v1, @NonNull Date v2) {
        return v1.before(v2) ? v1 : v2;
    }

    @Override
    public boolean isNan(@NonNull Date v) {
        return false;
    }

    @Override
    public double toDouble(@NonNull Date v) {
        return v.getTime();
    }

    @Override
    public Date fromDouble(double v) {
        // The cast to long truncates toward zero, and NaN becomes 0, the epoch, by Java's
        // conversion rules.
        return new Date((long) v);
    }

    @Override
    public Date mult(@NonNull Date rVal, double lVal) {
        // Example: a span of 1000 ms times 1.5 is 1500 ms; any fraction of a millisecond is cut
        // off.
        return new Date((long) (rVal.getTime() * lVal));
    }

    @Override
    public Date mult(@NonNull Date rVal, int lVal) {
        return new Date(rVal.getTime() * lVal);
    }

    @Override
    public Date add(@NonNull Date a, @NonNull Date b) {
        return new Date(a.getTime() + b.getTime());
    }

    @Override
    public Date substract(@NonNull Date a, @NonNull Date b) {
        return new Date(a.getTime() - b.getTime());
    }

    @Override
    public Date inc(@NonNull Date a) {
        return new Date(a.getTime() + 1);
    }

    @Override
    public Date dec(@NonNull Date a) {
        return new Date(a.getTime() - 1);
    }

    @Override
    public int compare(@NonNull Date a, @NonNull Date b) {
        return a.compareTo(b);
    }
}
