package com.ixvevio.data.model;

import com.ixvevio.data.numerics.SearchMode;

/**
 * An ISciList that knows whether its values are sorted and evenly spaced, and finds the index of
 * a value.
 */
public interface ISmartList<T extends Comparable<T>> extends ISciList<T>, IDataDistributionProvider {
    /**
     * The index of value as mode says, see SearchMode; the value must be of the list's type.
     */
    @SuppressWarnings("rawtypes")
    int findIndex(Comparable value, SearchMode mode);
}
