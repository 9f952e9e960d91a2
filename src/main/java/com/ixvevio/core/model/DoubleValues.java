/*
 * Growable list of primitive doubles kept in one array plus a count of live entries, so no values
 * are boxed. Every method that lengthens the list first calls ensureCapacity, which reallocates
 * through setCapacity and copies only the live prefix. clear and setSize just move count, so the
 * array is reused. getItemsArray exposes the array itself: callers must read only the first size()
 * entries, and a reference taken before a growth stops seeing later writes.
 */
package com.ixvevio.core.model;

/**
 * A write-able list of primitive double items stored as a physical continuous memory block.
 */
public final class DoubleValues implements IValues<Double> {

    /**
     * Only the first count entries are live; the rest is spare capacity.
     */
    private double[] values;
    /**
     * Kept no larger than values.length by calling ensureCapacity before each growth.
     */
    private int count;

    /**
     * Initializes a new instance of the {@link DoubleValues} class that is empty, which can be
     * initialized by adding values or setting the size.
     */
    public DoubleValues() {
        // With a zero-length array, the first add grows the capacity straight to 4.
        values = new double[0];
    }

    /**
     * Initializes a new instance of the {@link DoubleValues} class that is empty, but has the
     * specified initial capacity, which can be initialized by adding values or
     * setting the size within the specified capacity.
     * @throws IllegalArgumentException must be >= 0
     */
    public DoubleValues(final int capacity) {
        if (capacity < 0)
            throw new IllegalArgumentException("capacity < 0");

        // count stays 0, so get(0) still throws until a value is added or setSize is called.
        values = new double[capacity];
    }

    /**
     * Initializes a new instance of the {@link DoubleValues} class that wraps the
     * specified values array. Direct index operations will modify the array
     * elements.
     */
    public DoubleValues(final double[] values) {
        // The given array is used directly, so it is shared until a growth reallocates it.
        this.values = values;
        // Every element of the wrapped array is live at once, so size() equals its length.
        this.count = values.length;
    }

    /**
     * The underlying primitive array of values that represent this
     * {@link DoubleValues} instance.
     * Usage note: direct setting of array items modifies the values of this instance.
     */
    public double[] getItemsArray() {
        return values;
    }

    /**
     * Adds a double value to the end of the {@link DoubleValues} list.
     */
    public void add(final double value) {
        ensureCapacity(count + 1);
        // For example, with four values in a length-4 array, ensureCapacity(5) grows it to 8, the
        // value lands at index 4 and count becomes 5.
        values[count++] = value;
    }

    /**
     * Adds a double value to the {@link DoubleValues}.
     *
     * @param location the index within the {@link DoubleValues} list at which the specified
     *                 value must be inserted
     * @param value    the item to add to the {@link DoubleValues}
     * @throws ArrayIndexOutOfBoundsException the index is greater than the count of the {@link DoubleValues}
     */
    public void add(final int location, final double value) {
        // Only the upper bound is checked; a negative location fails in the array access.
        if (location > count)
            throw new ArrayIndexOutOfBoundsException("location");

        ensureCapacity(count + 1);
        if (location < count) {
            final int numtomove = count - location;
            // Shifts the tail right by one, so inserting 9 at location 1 into [1, 2, 3] gives [1,
            // 9, 2, 3]. A location equal to count skips the shift and appends.
            System.arraycopy(values,
                    location,
                    values,
                    location + 1,
                    numtomove);
        }
        values[location] = value;
        count++;
    }

    /**
     * Adds a double values to the end of the {@link DoubleValues} list.
     * Usage note: this is quite a fast bulk-add method.
     */
    public void add(final double[] values) {
        add(values, 0, values.length);
    }

    /**
     * Adds a double values from the specified array to the end of the
     * {@link DoubleValues} list. Usage note: this is quite a fast bulk-add method.
     *
     * @param values     the values to add to the {@link DoubleValues}
     * @param startIndex the start index in the values array from which items will be read
     * @param count      the number of items to write
     */
    public void add(final double[] values, final int startIndex, final int count) {
        // Capacity must be secured before copying into this.values.
        ensureCapacity(this.count + count);
        // A source range outside the given array, or a negative count, makes System.arraycopy
        // throw before count changes, though the capacity may already have grown.
        System.arraycopy(values,
                startIndex,
                this.values,
                this.count,
                count);
        // this.count is the field; the bare count is the parameter that shadows it.
        this.count += count;
    }

    /**
     * Ensures/sets the capacity of the internal array to at least the specified
     * number.
     */
    private void ensureCapacity(final int min) {
        if (values.length < min) {
            // Start at 4, otherwise double, raised to min if that is larger. For example, length 4
            // with min 10 gives 10.
            int newCapacity = values.length == 0 ? 4 : values.length * 2;
            if (newCapacity < min) {
                newCapacity = min;
            }
            setCapacity(newCapacity);
        }
    }

    /**
     * Sets the capacity of the internal array storing the values.
     *
     * @throws IllegalArgumentException new capacity can't be less than current count
     */
    private void setCapacity(final int value) {
        // Capacity below count would lose live values.
        if (value < count)
            throw new IllegalArgumentException("capacity");

        if (value != count) {
            if (value > 0) {
                final double[] newValues = new double[value];
                // Only the live prefix is copied; slots after count start at 0 in the new array.
                if (count > 0) {
                    System.arraycopy(values,
                            0,
                            newValues,
                            0,
                            count);
                }
                values = newValues;
            } else {
                values = new double[0];
            }
        }
    }

    /**
     * Only the upper bound is checked: slots between count and capacity are refused even though
     * the array has room.
     */
    public void set(final int location, final double value) {
        if (location >= count)
            throw new ArrayIndexOutOfBoundsException("location");

        values[location] = value;
    }

    /**
     * As in set, an index at or past count throws even when spare capacity still holds an old
     * value.
     */
    public double get(final int index) {
        if (index >= count)
            throw new ArrayIndexOutOfBoundsException("index");

        return values[index];
    }

    /**
     * Gets the number of items actually contained in the {@link DoubleValues}.
     */
    @Override
    public int size() {
        return count;
    }

    /**
     * Sets the count of items actually contained in the {@link DoubleValues}.
     * Usage note: ensures capacity
     */
    public void setSize(final int value) {
        // Shrinking only lowers count and keeps the array: setSize(2) on [5, 6, 7] leaves 7 in the
        // tail, which getItemsArray still shows.
        ensureCapacity(value);
        // Growing exposes slots holding 0 or stale values.
        count = value;
    }

    /**
     * Removes the element at the specified index of the {@link DoubleValues}.
     *
     * @throws ArrayIndexOutOfBoundsException the index is greater than the count of the {@link DoubleValues}
     */
    public void remove(final int location) {
        if (location >= count)
            throw new ArrayIndexOutOfBoundsException("location");
        // Decrementing first makes count - location the number of trailing items to shift.
        count--;
        final int numtocopy = count - location;
        // For example, removing location 1 from [4, 5, 6] gives count 2 and numtocopy 1, moving 6
        // to index 1 for [4, 6]; the old last slot keeps 6.
        System.arraycopy(values,
                location + 1,
                values,
                location,
                numtocopy);
    }

    /**
     * Empties the {@link DoubleValues}.
     */
    @Override
    public void clear() {
        // The array is kept for reuse; disposeItems releases it.
        count = 0;
    }

    /**
     * Empties the {@link DoubleValues} and dispose its underlying memory.
     */
    public void disposeItems() {
        clear();
        // clear runs as well, because an empty array paired with the old count would make later
        // get, set or add calls fail in the array access.
        values = new double[0];
    }

    @Override
    public Class<Double> getValuesType()
    {
        // Reports the boxed element type, so code holding an IValues can tell this list apart from
        // the float and int ones.
        return Double.class;
    }
}
