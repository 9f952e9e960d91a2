/*
 * Converts amounts of seconds, minutes, hours, days, weeks, months and years into whole
 * milliseconds as a long, rounding half away from zero. Weeks, months and years go through
 * fromDays using fixed average lengths rather than calendar lengths.
 */
package com.ixvevio.core.utility;

public class DateIntervalUtil {
    /**
     * Equal to DAYS_IN_YEAR divided by 12, so twelve months make exactly one year: 365.2425 / 12 =
     * 30.436875.
     */
    public static final double DAYS_IN_MONTH = 30.436875;
    public static final double DAYS_IN_YEAR = 365.2425;

    public static long fromSeconds(double seconds) {
        return toScaledLong(seconds,  1000);
    }

    public static long fromMinutes(double minutes) {
        return toScaledLong(minutes,  60000);
    }

    public static long fromHours(double hours) {
        return toScaledLong(hours,  3600000);
    }

    public static long fromDays(double days) {
        return toScaledLong(days,  86400000);
    }

    public static long fromWeeks(double weeks) {
        return fromDays(weeks * 7.0);
    }

    public static long fromMonths(double months) {
        return fromDays(months * DAYS_IN_MONTH);
    }

    public static long fromYears(double years) {
        return fromDays(years * DAYS_IN_YEAR);
    }

    private static long toScaledLong(double value, int scale) {
        if(Double.isNaN(value)) {
            throw new IllegalArgumentException("value can't be NULL");
        }

        // Adding 0.5 or -0.5 before the truncating cast rounds away from zero: 0.0006 s gives 0.6
        // + 0.5 = 1.1, so 1 ms, and 0.0004 s gives 0.9, so 0. NaN is rejected before scaling, but
        // infinities reach the cast, which clamps them to Long.MAX_VALUE or Long.MIN_VALUE.
        return (long) (value * scale + (value >= 0 ? 0.5 : -0.5));
    }
}
