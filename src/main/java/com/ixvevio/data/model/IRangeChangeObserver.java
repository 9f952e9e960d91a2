package com.ixvevio.data.model;

/**
 * Told by a range after its min or max changed.
 */
public interface IRangeChangeObserver<T extends Comparable<T>> {
    /**
     * changedProperty is 1 when min changed, 2 when max changed and 3 when both did; 0 when a
     * forced set left both as they were.
     */
    void onRangeChanged(T oldMin, T oldMax, T newMin, T newMax, int changedProperty);
}
