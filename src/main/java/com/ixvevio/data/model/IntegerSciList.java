/*
 * Maps the boxed Integer List API onto a primitive int[] store. The public get, set and add
 * methods unbox and call the protected int methods, which subclasses implement for a growable list
 * or a FIFO buffer. allocate, itemsOf, valueAt, putValue and doubleAt are the hooks SciList uses.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.core.model.IValues;

/**
 * A list of int values in a int[]: the base of the int lists and FIFO buffers, which add,
 * insert, read and replace single values through the protected int methods.
 */
abstract class IntegerSciList extends SciList<Integer, int[]> {
    IntegerSciList(int capacity) {
        super(capacity);
    }

    protected abstract boolean add(int item);

    protected abstract boolean insert(int index, int item);

    protected abstract int getItem(int index);

    protected abstract int set(int index, int item);

    @Override
    protected int[] allocate(int size) {
        return new int[size];
    }

    @Override
    int[] itemsOf(IValues<Integer> values) {
        // The cast fails with ClassCastException if values is not an IntegerValues.
        return ((IntegerValues) values).getItemsArray();
    }

    @Override
    Integer valueAt(int[] array, int index) {
        // The primitive is boxed to Integer on every read.
        return array[index];
    }

    @Override
    void putValue(int[] array, int index, Integer value) {
        // Unboxing a null Integer throws NullPointerException.
        array[index] = value;
    }

    @Override
    double doubleAt(int[] array, int index) {
        // Every int fits exactly in a double, so Integer.MAX_VALUE is read as 2147483647.0.
        return array[index];
    }

    @Override
    public Integer get(int index) {
        return getItem(index);
    }

    @Override
    public Integer set(int index, Integer value) {
        // The cast unboxes, so a null value throws NullPointerException before the list changes.
        return set(index, (int) value);
    }

    @Override
    public boolean add(Integer value) {
        return add((int) value);
    }

    @Override
    public void add(int index, Integer value) {
        // The insert result is dropped, because List.add(int, E) returns nothing.
        insert(index, (int) value);
    }
}
