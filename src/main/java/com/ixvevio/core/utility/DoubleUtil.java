/*
 * Double arithmetic that allows for rounding error, used for zero tests, divisibility, rounding
 * and powers. isDivisibleBy is the core of the tolerance logic, and isPowerOf applies it to
 * logarithms. roundUp and roundUpPower snap a value to the next multiple or the next whole power.
 * The tolerances are fixed constants, so the results suit values of ordinary magnitude.
 */
package com.ixvevio.core.utility;

/**
 * Arithmetic helpers for doubles that allow for rounding error.
 */
public final class DoubleUtil {
    /**
     * Values closer to zero than this count as zero: ten times the rounding error of numbers near
     * one.
     */
    private static final double EPSILON = 10 * Math.ulp(1d);
    /**
     * A remainder this many units in the last place from 0 or from the divisor counts as an even
     * division.
     */
    private static final int DIVISIBILITY_ULPS = 1000;

    public static boolean isZero(double value) {
        // The bound is strict and NaN compares false, so NaN is not zero and a value of exactly
        // EPSILON is not zero either.
        return Math.abs(value) < EPSILON;
    }

    /**
     * NaN and the infinities are not real numbers.
     */
    public static boolean isRealNumber(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    /**
     * True when value is a whole multiple of divisor up to rounding error; e.g. 2.9999999999999996
     * is divisible by 1, but one millisecond is not divisible by a year of milliseconds.
     */
    public static boolean isDivisibleBy(double value, double divisor) {
        // The absolute value matters because the remainder keeps the sign of value: -7 % 5 is -2,
        // so it is compared as 2.
        final double absDivisor = Math.abs(divisor);
        final double remainder = Math.abs(value % divisor);
        // The tolerance scales with the larger operand, so a bigger value is allowed a bigger
        // absolute error.
        final double tolerance = DIVISIBILITY_ULPS * Math.ulp(Math.max(Math.abs(value), absDivisor));
        // A remainder just under the divisor also counts, because a value a hair below a multiple
        // leaves almost a whole divisor. For example, 2.9999999999999996 % 1 leaves
        // 0.9999999999999996, which is about 4.4e-16 from 1 and well inside the roughly 4.4e-13
        // tolerance.
        return remainder <= tolerance || absDivisor - remainder <= tolerance;
    }

    /**
     * The smallest multiple of nearest that is not below value, e.g. 7 rounded up to 5 gives 10.
     */
    public static double roundUp(double value, double nearest) {
        // ceil(7 / 5) is 2, and 2 * 5 gives 10. A value that is already a multiple, such as 10,
        // stays 10.
        return Math.ceil(value / nearest) * nearest;
    }

    /**
     * Rounds to the nearest whole number, halves to even.
     */
    public static double roundOff(double value) {
        return roundOff(value, 0, false);
    }

    /**
     * Rounds to the given number of decimal digits; halves go away from zero when awayFromZero is
     * set, else to even. E.g. 2.25 to 1 digit gives 2.3 or 2.2.
     */
    public static double roundOff(double value, int digits, boolean awayFromZero) {
        final double scale = Math.pow(10, digits);
        final double scaled = value * scale;
        // Math.rint sends 22.5 to 22, while the away-from-zero branch floors 22.5 + 0.5 to 23. For
        // -2.5, signum restores the sign and gives -3.
        final double rounded = awayFromZero ? Math.signum(scaled) * Math.floor(Math.abs(scaled) + 0.5) : Math.rint(scaled);
        return rounded / scale;
    }

    /**
     * Rounds to the given number of decimal digits, halves to even.
     */
    public static double round(double value, int digits) {
        return roundOff(value, digits, false);
    }

    /**
     * The logarithm of value to the given base.
     */
    public static double log(double value, double base) {
        // A base of 1 divides by log 1, which is 0, and gives an infinite or NaN result.
        return Math.log(value) / Math.log(base);
    }

    /**
     * True when value is a whole power of power, with exponents taken to logBase; e.g. 1000 is a
     * power of 10.
     */
    public static boolean isPowerOf(double value, double power, double logBase) {
        // log10(1000) is 3 up to rounding, and 3 is a whole multiple of log10(10), which is 1.
        return isDivisibleBy(log(value, logBase), log(power, logBase));
    }

    /**
     * The smallest whole power of power that is not below value, e.g. 300 gives 1000 for power 10.
     */
    public static double roundUpPower(double value, double power, double logBase) {
        // log10(300) is about 2.48. roundUp to a step of log10(10), which is 1, gives 3, and 10^3
        // is 1000. With a power of 100 the step is 2, so the exponent becomes 4.
        return Math.pow(logBase, roundUp(log(value, logBase), log(power, logBase)));
    }
}
