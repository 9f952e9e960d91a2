/*
 * A min and max pair of one comparable type that tells its registered observers when it changes.
 * Its math object does type-specific arithmetic, so callers can read and set the ends as doubles
 * as well as in their own type. Growing, union and clipping change the ends in place, and clone
 * gives an independent copy.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.IMath;

/**
 * A range from min to max of values of one type, which tells its observers when it changes.
 */
public interface IRange<T extends Comparable<T>> {
    /**
     * Gives the lower end in the range's own type.
     */
    T getMin();

    T getMax();

    /**
     * Setting an end is expected to notify the observers when the value changes.
     */
    void setMin(T min);

    void setMax(T max);

    /**
     * Sets both ends in one step, so there is only a single change for observers.
     */
    void setMinMax(T min, T max);

    /**
     * Sets both ends from doubles converted by the range's math.
     */
    void setMinMaxDouble(double min, double max);

    /**
     * Same as setMinMaxDouble, but the observers are told even when the ends do not change.
     */
    void setMinMaxDoubleForced(double min, double max);

    /**
     * Copies both ends from the given range.
     */
    void set(IRange<T> range);

    /**
     * Gives the lower end as a double, with dates as epoch milliseconds.
     */
    double getMinAsDouble();

    double getMaxAsDouble();

    /**
     * max - min.
     */
    T getDiff();

    /**
     * True when both ends are defined values (not null, NaN or undefined).
     */
    boolean getIsDefined();

    /**
     * True when min is not above max.
     */
    boolean getIsMinMaxValid();

    /**
     * True when the range has no width.
     */
    boolean getIsZero();

    /**
     * The arithmetic used to convert and combine values of type T.
     */
    IMath<T> getMath();

    /**
     * The element class, such as Double or Date.
     */
    Class<T> getValueType();

    /**
     * Widens the range by the given fractions of its width at each end.
     */
    void growBy(double fractionMin, double fractionMax);

    /**
     * Grows the range so that it also holds min and max.
     */
    void union(T min, T max);

    /**
     * Grows this range so that it also covers the other range.
     */
    void union(IRange<T> range);

    /**
     * Clips both ends into limit.
     */
    void clipTo(IRange<T> limit);

    /**
     * The mode chooses how the ends are clipped, see RangeClipMode.
     */
    void clipTo(IRange<T> limit, RangeClipMode mode);

    /**
     * Registers an observer for changes to min or max.
     */
    void addRangeChangeObserver(IRangeChangeObserver<T> observer);

    void removeRangeChangeObserver(IRangeChangeObserver<T> observer);

    /**
     * The copy has its own ends, so changing it leaves this range unchanged.
     */
    IRange<T> clone() throws CloneNotSupportedException;
}
