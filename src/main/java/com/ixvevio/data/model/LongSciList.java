/*
 * Maps the boxed Long List API onto a primitive long[] store. The public get, set and add methods
 * unbox and call the protected long methods, which subclasses implement for a growable list or a
 * FIFO buffer. The package-private hooks let SciList allocate arrays, read values and read them as
 * doubles.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.model.LongValues;
import com.ixvevio.core.model.IValues;

/**
 * A list of long values in a long[]: the base of the long lists and FIFO buffers, which add,
 * insert, read and replace single values through the protected long methods.
 */
abstract class LongSciList extends SciList<Long, long[]> {
    LongSciList(int capacity) {
        super(capacity);
    }

    protected abstract boolean add(long item);

    protected abstract boolean insert(int index, long item);

    protected abstract long getItem(int index);

    protected abstract long set(int index, long item);

    @Override
    protected long[] allocate(int size) {
        return new long[size];
    }

    @Override
    long[] itemsOf(IValues<Long> values) {
        // The cast fails with ClassCastException if values is not a LongValues.
        return ((LongValues) values).getItemsArray();
    }

    @Override
    Long valueAt(long[] array, int index) {
        // The primitive is boxed to Long on every read.
        return array[index];
    }

    @Override
    void putValue(long[] array, int index, Long value) {
        // Unboxing a null Long throws NullPointerException.
        array[index] = value;
    }

    @Override
    double doubleAt(long[] array, int index) {
        // Longs above 2^53 do not fit exactly in a double, so 2^53 + 1 is read as 2^53.
        return array[index];
    }

    @Override
    public Long get(int index) {
        return getItem(index);
    }

    @Override
    public Long set(int index, Long value) {
        // The cast unboxes, so a null value throws NullPointerException before the list changes.
        return set(index, (long) value);
    }

    @Override
    public boolean add(Long value) {
        return add((long) value);
    }

    @Override
    public void add(int index, Long value) {
        // The insert result is dropped, because List.add(int, E) returns nothing.
        insert(index, (long) value);
    }
}
