/*
 * Binds SciList to short values: storage is a short[], writes unbox and reads widen. The boxed
 * List methods get, set, add and add-at-index forward to the abstract primitive getItem, set, add
 * and insert.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.model.IValues;

/**
 * A list of short values in a short[]: the base of the short lists and FIFO buffers, which add,
 * insert, read and replace single values through the protected short methods.
 */
abstract class ShortSciList extends SciList<Short, short[]> {
    ShortSciList(int capacity) {
        super(capacity);
    }

    protected abstract boolean add(short item);

    protected abstract boolean insert(int index, short item);

    protected abstract short getItem(int index);

    protected abstract short set(int index, short item);

    @Override
    protected short[] allocate(int size) {
        return new short[size];
    }

    @Override
    short[] itemsOf(IValues<Short> values) {
        // No IValues<Short> type exists to take values from.
        throw new IllegalArgumentException("No values array for " + values.getClass().getSimpleName());
    }

    @Override
    Short valueAt(short[] array, int index) {
        return array[index];
    }

    @Override
    void putValue(short[] array, int index, Short value) {
        // Unboxing a null value throws NullPointerException.
        array[index] = value;
    }

    @Override
    double doubleAt(short[] array, int index) {
        return array[index];
    }

    @Override
    public Short get(int index) {
        return getItem(index);
    }

    @Override
    public Short set(int index, Short value) {
        // The cast unboxes and so selects the primitive set overload instead of calling this
        // method again; a null value throws NullPointerException.
        return set(index, (short) value);
    }

    @Override
    public boolean add(Short value) {
        return add((short) value);
    }

    @Override
    public void add(int index, Short value) {
        // The boolean from insert is dropped because List.add at an index returns nothing.
        insert(index, (short) value);
    }
}
