/*
 * Makes a plain or a smart list of one value type with a starting capacity.
 */
package com.ixvevio.data.model;

/**
 * Makes the plain and the smart list of one value type.
 */
interface ListFactory<T extends Comparable<T>> {
    ISciList<T> createList(int capacity);

    ISmartList<T> createSmartList(int capacity);
}
