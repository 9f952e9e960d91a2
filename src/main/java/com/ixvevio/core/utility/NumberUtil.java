/*
 * Clamps numbers into a closed range and tells whether a class is one of the boxed whole-number
 * types.
 */
package com.ixvevio.core.utility;

public class NumberUtil {

    /**
     * The min check runs first, so constrain(5, 0, 3) gives 3 and constrain(-2, 0, 3) gives 0.
     * When min > max, values below min give min and all others give max.
     */
    public static int constrain(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    public static long constrain(long value, long min, long max) {
        return value < min ? min : value > max ? max : value;
    }

    /**
     * NaN fails both comparisons, so a NaN value is returned unchanged.
     */
    public static float constrain(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }

    public static double constrain(double value, double min, double max) {
        return value < min ? min : value > max ? max : value;
    }

    /**
     * Matches only the boxed classes; primitive classes such as int.class give false.
     */
    public static boolean isIntegerType(Class<?> cls) {
        return cls == Byte.class || cls == Short.class || cls == Integer.class || cls == Long.class;
    }
}
