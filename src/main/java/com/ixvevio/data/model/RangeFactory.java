/*
 * Maps a value class to a new range of its matching class, with default or given ends, and copies
 * a range through its own clone.
 */
package com.ixvevio.data.model;

import java.util.Date;

/**
 * Makes the range type that belongs to a value type.
 */
@SuppressWarnings("unchecked")
public final class RangeFactory {
    private RangeFactory() {
    }

    /**
     * A new range of the type's own range class with its default ends; a type without one
     * throws UnsupportedOperationException.
     */
    public static <T extends Comparable<T>> IRange<T> newRange(Class<T> type) {
        // Matches by class identity: Double, Float, Long, Integer, Byte and Date each have a
        // branch, and any other class, Short included, leaves null and throws below.
        final IRange<?> range = type == Double.class ? new DoubleRange() : type == Float.class ? new FloatRange()
                : type == Long.class ? new LongRange() : type == Integer.class ? new IntegerRange()
                : type == Byte.class ? new ByteRange() : type == Date.class ? new DateRange() : null;
        if (range == null)
            throw new UnsupportedOperationException(String.format("Type %s is not supported by RangeFactory", type.getSimpleName()));
        return (IRange<T>) range;
    }

    public static <T extends Comparable<T>> IRange<T> newRange(Class<T> type, T min, T max) {
        final IRange<T> range = newRange(type);
        // A fresh range has no observers yet, so setMinMax simply takes the ends; nothing checks
        // that min is not above max.
        range.setMinMax(min, max);
        return range;
    }

    /**
     * A copy of range with the same class and ends.
     */
    public static <T extends Comparable<T>> IRange<T> clone(IRange<T> range) {
        try {
            return range.clone();
        } catch (CloneNotSupportedException e) {
            // The checked CloneNotSupportedException becomes an unchecked IllegalStateException
            // that keeps it as its cause, so callers need no try.
            throw new IllegalStateException(e);
        }
    }
}
