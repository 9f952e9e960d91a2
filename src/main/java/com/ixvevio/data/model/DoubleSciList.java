/*
 * Maps the boxed Double List API onto a primitive double[] store. The public get, set and add
 * methods unbox and call the protected double methods, which subclasses implement for a growable
 * list or a FIFO buffer. allocate, valueAt, putValue and doubleAt are the hooks SciList uses for
 * arrays of this type.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IValues;

/**
 * A list of double values in a double[]: the base of the double lists and FIFO buffers, which add,
 * insert, read and replace single values through the protected double methods.
 */
abstract class DoubleSciList extends SciList<Double, double[]> {
    DoubleSciList(int capacity) {
        super(capacity);
    }

    protected abstract boolean add(double item);

    protected abstract boolean insert(int index, double item);

    protected abstract double getItem(int index);

    protected abstract double set(int index, double item);

    @Override
    protected double[] allocate(int size) {
        return new double[size];
    }

    @Override
    double[] itemsOf(IValues<Double> values) {
        // The cast fails with ClassCastException if values is not a DoubleValues.
        return ((DoubleValues) values).getItemsArray();
    }

    @Override
    Double valueAt(double[] array, int index) {
        // The primitive is boxed to Double on every read.
        return array[index];
    }

    @Override
    void putValue(double[] array, int index, Double value) {
        // Unboxing a null Double throws NullPointerException.
        array[index] = value;
    }

    @Override
    double doubleAt(double[] array, int index) {
        // No conversion is needed, so NaN and the infinities pass through unchanged.
        return array[index];
    }

    @Override
    public Double get(int index) {
        return getItem(index);
    }

    @Override
    public Double set(int index, Double value) {
        // The cast unboxes, so a null value throws NullPointerException and the list is left
        // unchanged.
        return set(index, (double) value);
    }

    @Override
    public boolean add(Double value) {
        return add((double) value);
    }

    @Override
    public void add(int index, Double value) {
        // The insert result is dropped, because List.add(int, E) returns nothing.
        insert(index, (double) value);
    }
}
