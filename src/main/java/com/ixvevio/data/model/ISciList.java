/*
 * A List of one comparable type backed by a primitive array. It adds bulk operations that take
 * iterables, arrays or IValues, so large data sets avoid boxing each value. It also scans for min
 * and max into an IRange and copies values out as doubles for drawing.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IValues;
import com.ixvevio.core.model.IntegerValues;

import java.util.List;

/**
 * A list of values of one type kept in a primitive array, with bulk add, insert, replace and
 * remove, min and max scans and reads into doubles.
 */
public interface ISciList<T extends Comparable<T>> extends List<T> {
    /**
     * Appends the values in order at the end.
     */
    void addRange(Iterable<T> values);

    void addRange(T[] values);

    void addRange(IValues<T> values);

    /**
     * Inserts the values at index.
     */
    void addRange(int index, Iterable<T> values);

    void addRange(int index, T[] values);

    void addRange(int index, IValues<T> values);

    /**
     * Replaces the values from index on.
     */
    void setRange(int index, Iterable<T> values);

    void setRange(int index, T[] values);

    void setRange(int index, IValues<T> values);

    /**
     * Removes count values from startIndex on.
     */
    void removeRange(int startIndex, int count);

    /**
     * Changes the count of stored values.
     */
    void setSize(int size);

    /**
     * Gives the smallest stored value.
     */
    T getMinimum();

    T getMaximum();

    /**
     * Writes the minimum and maximum of all values into range.
     */
    void getMinMax(IRange<T> range);

    /**
     * Sets range to the min and max of the values from startIndex up to endIndex, exclusive.
     */
    void getMinMax(int startIndex, int endIndex, IRange<T> range);

    /**
     * Same as getMinMax, counting only values above zero.
     */
    void getMinMaxPositive(int startIndex, int endIndex, IRange<T> range);

    /**
     * Writes the values at the given indexes, as doubles, into destination.
     */
    void getDoubleValues(DoubleValues destination, IntegerValues indexes);

    /**
     * Copies count values from startIndex on into destination, as doubles.
     */
    void getDoubleValues(DoubleValues destination, int startIndex, int count);
}
