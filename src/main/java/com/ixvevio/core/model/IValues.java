package com.ixvevio.core.model;

/**
 * A list of values of one type stored in a primitive array, e.g. {@link DoubleValues}.
 */
public interface IValues<T> {
    int size();

    void clear();

    Class<T> getValuesType();
}
