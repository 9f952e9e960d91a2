/*
 * Makes a plain or a smart FIFO buffer of one value type with the given capacity.
 */
package com.ixvevio.data.model;

/**
 * Makes the plain and the smart FIFO buffer of one value type.
 */
interface FifoBufferCreator<T extends Comparable<T>> {
    ISciList<T> create(int capacity);

    ISmartList<T> createSmart(int capacity);
}
