/*
 * Maps the boxed Float List API onto a primitive float[] store. The public get, set and add
 * methods unbox and call the protected float methods, which subclasses implement for a growable
 * list or a FIFO buffer. The package-private hooks let SciList allocate arrays of this type and
 * read them as doubles.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IValues;

/**
 * A list of float values in a float[]: the base of the float lists and FIFO buffers, which add,
 * insert, read and replace single values through the protected float methods.
 */
abstract class FloatSciList extends SciList<Float, float[]> {
    FloatSciList(int capacity) {
        super(capacity);
    }

    protected abstract boolean add(float item);

    protected abstract boolean insert(int index, float item);

    protected abstract float getItem(int index);

    protected abstract float set(int index, float item);

    @Override
    protected float[] allocate(int size) {
        return new float[size];
    }

    @Override
    float[] itemsOf(IValues<Float> values) {
        // The cast fails with ClassCastException if values is not a FloatValues.
        return ((FloatValues) values).getItemsArray();
    }

    @Override
    Float valueAt(float[] array, int index) {
        // The primitive is boxed to Float on every read.
        return array[index];
    }

    @Override
    void putValue(float[] array, int index, Float value) {
        // Unboxing a null Float throws NullPointerException.
        array[index] = value;
    }

    @Override
    double doubleAt(float[] array, int index) {
        // Every float widens to double exactly, but the result shows the float's own rounding:
        // 0.1f is read as about 0.10000000149.
        return array[index];
    }

    @Override
    public Float get(int index) {
        return getItem(index);
    }

    @Override
    public Float set(int index, Float value) {
        // The cast unboxes, so a null value throws NullPointerException before the list is
        // touched.
        return set(index, (float) value);
    }

    @Override
    public boolean add(Float value) {
        return add((float) value);
    }

    @Override
    public void add(int index, Float value) {
        // The insert result is dropped, because List.add(int, E) returns nothing.
        insert(index, (float) value);
    }
}
