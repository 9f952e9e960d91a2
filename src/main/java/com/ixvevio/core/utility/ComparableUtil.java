package com.ixvevio.core.utility;

import java.util.Date;

/**
 * Conversions and checks for the comparable values charts use: numbers and dates.
 */
public final class ComparableUtil {

    /**
     * A number as double, a date as its epoch milliseconds.
     *
     * @throws IllegalArgumentException for null or any other type
     */
    public static double toDouble(Comparable<?> value) {
        // Any Number subclass goes through doubleValue, so an Integer 5 gives 5.0 and a Long above
        // 2^53 is rounded to the nearest double.
        if (value instanceof Number) return ((Number) value).doubleValue();
        // A date becomes its epoch milliseconds, so toDate can turn the result back into the same
        // date.
        if (value instanceof Date) return ((Date) value).getTime();

        throw new IllegalArgumentException("Can't convert " + value + " to double");
    }

    /**
     * A date as it is, a number as a date of that many epoch milliseconds.
     *
     * @throws IllegalArgumentException for null or any other type
     */
    public static Date toDate(Comparable<?> value) {
        if (value instanceof Date) return (Date) value;
        // longValue drops the fraction, so 1.9 gives the date one millisecond after the epoch.
        if (value instanceof Number) return new Date(((Number) value).longValue());

        throw new IllegalArgumentException("Can't convert " + value + " to Date");
    }

    /**
     * A double is defined when it is a real number (not NaN or infinite).
     */
    public static boolean isDefined(double value) {
        return DoubleUtil.isRealNumber(value);
    }

    /**
     * A value is defined when it is not null and, if it is a number, a real number.
     */
    public static boolean isDefined(Comparable<?> value) {
        // Null gives false. A Double NaN gives false. A Date gives true whatever its time, because
        // only numbers are checked for being real.
        return value != null && (!(value instanceof Number) || isDefined(((Number) value).doubleValue()));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compare(Comparable first, Comparable second) {
        // Unchecked, so a null first argument or two values of different types fail here at run
        // time instead of at compile time.
        return first.compareTo(second);
    }

    public static boolean canConvertToShort(double value) {
        // Every comparison with NaN is false, so NaN can never be converted. The same holds for
        // the integer and long checks below.
        return value >= Short.MIN_VALUE && value <= Short.MAX_VALUE;
    }

    public static boolean canConvertToInteger(double value) {
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE;
    }

    public static boolean canConvertToLong(double value) {
        return value >= Long.MIN_VALUE && value <= Long.MAX_VALUE;
    }

    /**
     * NaN and the infinities convert to their float forms; finite values must lie within the float
     * range.
     */
    public static boolean canConvertToFloat(double value) {
        // Per the rule above, Double.POSITIVE_INFINITY gives true. A finite 1e39 gives false
        // because it is larger than Float.MAX_VALUE.
        return !isDefined(value) || Math.abs(value) <= Float.MAX_VALUE;
    }
}
