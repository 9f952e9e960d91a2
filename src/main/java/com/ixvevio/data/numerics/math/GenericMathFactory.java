/*
 * Keeps one instance of each IMath implementation and hands them out by value class. The
 * implementations shown have no fields, so one of each serves every caller.
 */
package com.ixvevio.data.numerics.math;

import java.util.Date;

/**
 * The shared IMath instance for each supported value type.
 */
@SuppressWarnings("unchecked")
public final class GenericMathFactory {
    public static final IMath<Byte> BYTE_MATH = new ByteMath();
    /**
     * Unlike the others this field is not public; short math is reached only through
     * create(Short.class).
     */
    private static final IMath<Short> SHORT_MATH = new ShortMath();
    public static final IMath<Integer> INTEGER_MATH = new IntegerMath();
    public static final IMath<Long> LONG_MATH = new LongMath();
    public static final IMath<Float> FLOAT_MATH = new FloatMath();
    public static final IMath<Double> DOUBLE_MATH = new DoubleMath();
    public static final IMath<Date> DATE_MATH = new DateMath();

    private GenericMathFactory() {
    }

    /**
     * Returns the math for the exact class; any other type throws UnsupportedOperationException.
     */
    public static <T extends Comparable<T>> IMath<T> create(Class<T> type) {
        final IMath<?> math = type == Double.class ? DOUBLE_MATH : type == Float.class ? FLOAT_MATH
                : type == Long.class ? LONG_MATH : type == Integer.class ? INTEGER_MATH
                : type == Short.class ? SHORT_MATH : type == Byte.class ? BYTE_MATH
                : type == Date.class ? DATE_MATH : null;
        if (math == null)
            throw new UnsupportedOperationException(String.format("Type %s is not supported by GenericMathFactory", type.getSimpleName()));
        // The unchecked cast holds because each branch pairs a class with the math of that same
        // type.
        return (IMath<T>) math;
    }
}
