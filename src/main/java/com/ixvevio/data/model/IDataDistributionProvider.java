/*
 * Reports whether X values are sorted ascending and evenly spaced.
 */
package com.ixvevio.data.model;

/**
 * Tells how the X values of some data are distributed.
 */
public interface IDataDistributionProvider {
    boolean isDataSortedAscending();

    boolean isDataEvenlySpaced();
}
