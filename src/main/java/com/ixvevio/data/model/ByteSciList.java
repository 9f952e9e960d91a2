/*
 * Maps the boxed Byte List API onto a primitive byte[] store. The public get, set and add methods
 * unbox and call the protected byte methods, which subclasses implement for a growable list or a
 * FIFO buffer. The package-private hooks let SciList allocate arrays, read values out of them and
 * read them as doubles without knowing the element type.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.model.ByteValues;
import com.ixvevio.core.model.IValues;

/**
 * A list of byte values in a byte[]: the base of the byte lists and FIFO buffers, which add,
 * insert, read and replace single values through the protected byte methods.
 */
abstract class ByteSciList extends SciList<Byte, byte[]> {
    ByteSciList(int capacity) {
        super(capacity);
    }

    /**
     * Each of the four abstract primitive methods is implemented by a growable list or a FIFO
     * buffer subclass.
     */
    protected abstract boolean add(byte item);

    protected abstract boolean insert(int index, byte item);

    protected abstract byte getItem(int index);

    protected abstract byte set(int index, byte item);

    @Override
    protected byte[] allocate(int size) {
        return new byte[size];
    }

    @Override
    byte[] itemsOf(IValues<Byte> values) {
        // The cast fails with ClassCastException if values is not a ByteValues.
        return ((ByteValues) values).getItemsArray();
    }

    @Override
    Byte valueAt(byte[] array, int index) {
        // The byte is boxed to Byte on every read.
        return array[index];
    }

    @Override
    void putValue(byte[] array, int index, Byte value) {
        // Unboxing a null Byte throws NullPointerException.
        array[index] = value;
    }

    @Override
    double doubleAt(byte[] array, int index) {
        // Widening keeps the value exactly, so the byte -3 is read as -3.0.
        return array[index];
    }

    @Override
    public Byte get(int index) {
        return getItem(index);
    }

    @Override
    public Byte set(int index, Byte value) {
        // The cast unboxes, so a null value throws NullPointerException before the list is
        // changed.
        return set(index, (byte) value);
    }

    @Override
    public boolean add(Byte value) {
        return add((byte) value);
    }

    @Override
    public void add(int index, Byte value) {
        // The insert result is dropped, because List.add(int, E) returns nothing.
        insert(index, (byte) value);
    }
}
