/*
 * Builds list behaviour on one primitive array and a small set of hooks: allocate makes arrays,
 * valueAt, putValue and doubleAt handle one slot, and addAll, insertAll, setAll and removeRange
 * change the contents. Boxed input from an Iterable or an array is first copied into a fresh
 * primitive array, while IValues input hands over its own array. The min and max searches read
 * slots as doubles and map logical indexes through the ring start that getStartIndex reports.
 */
package com.ixvevio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevio.core.model.IValues;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Common base of the typed lists: values of T kept in the primitive array A (items), of which the
 * first size slots are live. Bulk operations convert their input to an A and go through the
 * addAll, insertAll and setAll of the list; modCount is the one of AbstractList.
 */
abstract class SciList<T extends Comparable<T>, A> extends AbstractList<T> implements ISciList<T>, Parcelable {
    protected A items;
    /**
     * The number of live slots, which size() returns; items.length is the capacity and may be
     * larger.
     */
    protected int size;

    SciList(int capacity) {
        // allocate is abstract and runs here, before the subclass constructor body, so an
        // implementation must not depend on subclass fields.
        items = allocate(capacity);
    }

    protected abstract A allocate(int size);

    /**
     * The array slot of the newest item when the list is a ring, -1 when slots follow the
     * logical order.
     */
    public abstract int getStartIndex();

    protected abstract boolean addAll(A array, int count);

    protected abstract boolean insertAll(int index, A array, int count);

    protected abstract void setAll(int index, A array, int count);

    /**
     * Removes count values from index on; replaces AbstractList.removeRange, which takes an end
     * index.
     */
    @Override
    public abstract void removeRange(int index, int count);

    /**
     * The values array of an IValues of this list's type.
     */
    abstract A itemsOf(IValues<T> values);

    abstract T valueAt(A array, int index);

    abstract void putValue(A array, int index, T value);

    abstract double doubleAt(A array, int index);

    /**
     * The items array; with normalize a ring buffer first rotates its slots into logical order.
     */
    public A getItemsArray(boolean normalize) {
        return items;
    }

    public A getItemsArray() {
        return getItemsArray(true);
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public T remove(int index) {
        // The value is read first because after removeRange the index points at another value or
        // at none.
        final T old = get(index);
        removeRange(index, 1);
        return old;
    }

    private List<T> toList(Iterable<T> values) {
        // A List is used as it is, not copied; any other Iterable is drained once into an
        // ArrayList so that its size is known before the array is allocated.
        if (values instanceof List) return (List<T>) values;

        final List<T> list = new ArrayList<>();
        for (T value : values) list.add(value);
        return list;
    }

    private A toArray(List<T> values) {
        final A array = allocate(values.size());
        // Unboxes each value into the new array, so a null element throws in putValue for short
        // values.
        for (int i = 0; i < values.size(); i++) putValue(array, i, values.get(i));
        return array;
    }

    @Override
    public void addRange(Iterable<T> values) {
        final List<T> list = toList(values);
        addAll(toArray(list), list.size());
    }

    @Override
    public void addRange(T[] values) {
        addRange(Arrays.asList(values));
    }

    @Override
    public void addRange(IValues<T> values) {
        // IValues input skips the boxing copy: its array goes straight to addAll, with
        // values.size() as the count.
        addAll(itemsOf(values), values.size());
    }

    @Override
    public void addRange(int index, Iterable<T> values) {
        final List<T> list = toList(values);
        insertAll(index, toArray(list), list.size());
    }

    @Override
    public void addRange(int index, T[] values) {
        addRange(index, Arrays.asList(values));
    }

    @Override
    public void addRange(int index, IValues<T> values) {
        insertAll(index, itemsOf(values), values.size());
    }

    @Override
    public void setRange(int index, Iterable<T> values) {
        final List<T> list = toList(values);
        setAll(index, toArray(list), list.size());
    }

    @Override
    public void setRange(int index, T[] values) {
        setRange(index, Arrays.asList(values));
    }

    @Override
    public void setRange(int index, IValues<T> values) {
        setAll(index, itemsOf(values), values.size());
    }

    /**
     * Appends zero values up to the new size, or drops the values past it.
     */
    @Override
    public void setSize(int newSize) {
        // A fresh array from allocate starts with zeros by Java's array defaults, so growing from
        // 3 to 5 appends two zeros, and shrinking from 5 to 3 removes a count of 2 from index 3.
        if (newSize > size) addAll(allocate(newSize - size), newSize - size);
        else if (newSize < size) removeRange(newSize, size - newSize);
    }

    /**
     * The array slot holding the smallest (or largest) value at the logical indexes startIndex to
     * endIndex - 1, NaN values skipped, and only values above zero counted when positive is set;
     * -1 when there is none.
     */
    private int findExtremum(int startIndex, int endIndex, boolean largest, boolean positive) {
        // Each logical index is turned into an array slot by FifoBufferFactory.wrapIndex, using
        // this start and size.
        final int baseIndex = getStartIndex();
        int result = -1;
        double extremum = 0;
        for (int i = startIndex; i < endIndex; i++) {
            final int slot = FifoBufferFactory.wrapIndex(i, size, baseIndex);
            final double value = doubleAt(items, slot);
            // value == value is false only for NaN, so NaN slots are skipped. The first value
            // counted seeds extremum, so its starting 0 never takes part. Example: for values 3,
            // NaN, -2, 5 with largest false the result is the slot of -2, and with positive set it
            // is the slot of 3.
            if (value == value && (!positive || value > 0)
                    && (result < 0 || (largest ? value > extremum : value < extremum))) {
                result = slot;
                extremum = value;
            }
        }
        return result;
    }

    private void getMinMax(int startIndex, int endIndex, IRange<T> range, boolean positive) {
        // Two scans over the same indexes, one for the smallest value and one for the largest. The
        // second runs only when the first found a value, and both use the same filter, so the
        // second never gives -1 there.
        final int min = findExtremum(startIndex, endIndex, false, positive);
        // With no value to count the range is left as it was.
        if (min >= 0) range.setMinMax(valueAt(items, min), valueAt(items, findExtremum(startIndex, endIndex, true, positive)));
    }

    /**
     * The smallest value, or null for a list without a value that is not NaN.
     */
    @Override
    public T getMinimum() {
        final int slot = findExtremum(0, size, false, false);
        // findExtremum returns an array slot rather than a logical index, so valueAt reads it
        // directly.
        return slot < 0 ? null : valueAt(items, slot);
    }

    @Override
    public T getMaximum() {
        final int slot = findExtremum(0, size, true, false);
        return slot < 0 ? null : valueAt(items, slot);
    }

    @Override
    public void getMinMax(IRange<T> range) {
        getMinMax(0, size, range, false);
    }

    @Override
    public void getMinMax(int startIndex, int endIndex, IRange<T> range) {
        getMinMax(startIndex, endIndex, range, false);
    }

    @Override
    public void getMinMaxPositive(int startIndex, int endIndex, IRange<T> range) {
        getMinMax(startIndex, endIndex, range, true);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contents hold no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size);
        // Writes size first and then the whole items array, capacity included.
        dest.writeValue(items);
    }
}
