/*
 * Growable list of primitive floats held in one array plus a count of live entries, with no
 * boxing. Methods that lengthen the list go through ensureCapacity, which reallocates via
 * setCapacity and copies only the live prefix. clear and setSize merely move count, so the array
 * is reused. getItemsArray returns the array itself: readers must stop at size(), and a reference
 * held across a growth no longer sees new writes.
 */
package com.ixvevio.core.model;

/**
 * A write-able list of primitive float items stored as a physical continuous memory block.
 */
public final class FloatValues implements IValues<Float> {

    /**
     * Only the first count entries are live; the rest is spare capacity.
     */
    private float[] values;
    /**
     * Never exceeds values.length, because every growth calls ensureCapacity first.
     */
    private int count;

    /**
     * Initializes a new instance of the {@link FloatValues} class that is empty, which can be
     * initialized by adding values or setting the size.
     */
    public FloatValues() {
        // A zero-length start means the first add jumps the capacity to 4.
        values = new float[0];
    }

    /**
     * Initializes a new instance of the {@link FloatValues} class that is empty, but has the
     * specified initial capacity, which can be initialized by adding values or
     * setting the size within the specified capacity.
     * @throws IllegalArgumentException must be >= 0
     */
    public FloatValues(final int capacity) {
        if (capacity < 0)
            throw new IllegalArgumentException("capacity < 0");

        // Only room is reserved; count is 0, so get(0) throws until values are added or setSize is
        // called.
        values = new float[capacity];
    }

    /**
     * Initializes a new instance of the {@link FloatValues} class that wraps the
     * specified values array. Direct index operations will modify the array
     * elements.
     */
    public FloatValues(final float[] values) {
        // The given array is used directly, so it is shared until a growth reallocates it.
        this.values = values;
        // All elements of the wrapped array count as live, so size() is its length.
        this.count = values.length;
    }

    /**
     * The underlying primitive array of values that represent this
     * {@link FloatValues} instance.
     * Usage note: direct setting of array items modifies the values of this instance.
     */
    public float[] getItemsArray() {
        return values;
    }

    /**
     * Adds a float value to the end of the {@link FloatValues} list.
     */
    public void add(final float value) {
        ensureCapacity(count + 1);
        // For example, a full length-4 array makes ensureCapacity(5) grow it to 8; the value is
        // then stored at index 4 and count becomes 5.
        values[count++] = value;
    }

    /**
     * Adds a float value to the {@link FloatValues}.
     *
     * @param location the index within the {@link FloatValues} list at which the specified
     *                 value must be inserted
     * @param value    the item to add to the {@link FloatValues}
     * @throws ArrayIndexOutOfBoundsException the index is greater than the count of the {@link FloatValues}
     */
    public void add(final int location, final float value) {
        // Only the upper bound is checked; a negative location fails in the array access.
        if (location > count)
            throw new ArrayIndexOutOfBoundsException("location");

        ensureCapacity(count + 1);
        if (location < count) {
            final int numtomove = count - location;
            // Moves the tail one slot right: inserting 9 at location 1 into [1, 2, 3] yields [1,
            // 9, 2, 3]. When location equals count, no shift happens and the value is appended.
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
     * Adds a float values to the end of the {@link FloatValues} list.
     * Usage note: this is quite a fast bulk-add method.
     */
    public void add(final float[] values) {
        add(values, 0, values.length);
    }

    /**
     * Adds a float values from the specified array to the end of the
     * {@link FloatValues} list. Usage note: this is quite a fast bulk-add method.
     *
     * @param values     the values to add to the {@link FloatValues}
     * @param startIndex the start index in the values array from which items will be read
     * @param count      the number of items to write
     */
    public void add(final float[] values, final int startIndex, final int count) {
        // Capacity must be secured before copying into this.values.
        ensureCapacity(this.count + count);
        // An out-of-range source range, or a negative count, makes System.arraycopy throw before
        // count changes, although ensureCapacity may already have enlarged the array.
        System.arraycopy(values,
                startIndex,
                this.values,
                this.count,
                count);
        // The field is this.count; the plain count is the shadowing parameter.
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
                final float[] newValues = new float[value];
                // Only the live prefix is copied; the new array's slots past count start at 0.
                if (count > 0) {
                    System.arraycopy(values,
                            0,
                            newValues,
                            0,
                            count);
                }
                values = newValues;
            } else {
                values = new float[0];
            }
        }
    }

    /**
     * Only the upper bound is checked, so indices between count and capacity are refused even
     * though the array could hold them.
     */
    public void set(final int location, final float value) {
        if (location >= count)
            throw new ArrayIndexOutOfBoundsException("location");

        values[location] = value;
    }

    /**
     * Like set, this refuses indices at or past count even when the spare tail holds an old value.
     */
    public float get(final int index) {
        if (index >= count)
            throw new ArrayIndexOutOfBoundsException("index");

        return values[index];
    }

    /**
     * Gets the number of items actually contained in the {@link FloatValues}.
     */
    @Override
    public int size() {
        return count;
    }

    /**
     * Sets the count of items actually contained in the {@link FloatValues}.
     * Usage note: ensures capacity
     */
    public void setSize(final int value) {
        // Shrinking just lowers count: setSize(2) on [5, 6, 7] keeps 7 in the tail, which is still
        // visible through getItemsArray.
        ensureCapacity(value);
        // Growing exposes slots holding 0 or stale values.
        count = value;
    }

    /**
     * Removes the element at the specified index of the {@link FloatValues}.
     *
     * @throws ArrayIndexOutOfBoundsException the index is greater than the count of the {@link FloatValues}
     */
    public void remove(final int location) {
        if (location >= count)
            throw new ArrayIndexOutOfBoundsException("location");
        // Decrementing first makes count - location the number of trailing items to shift.
        count--;
        final int numtocopy = count - location;
        // For example, removing location 1 from [4, 5, 6] sets count to 2 and numtocopy to 1, so 6
        // moves to index 1, giving [4, 6]; the last slot keeps 6.
        System.arraycopy(values,
                location + 1,
                values,
                location,
                numtocopy);
    }

    /**
     * Empties the {@link FloatValues}.
     */
    @Override
    public void clear() {
        // The array is kept for reuse; disposeItems releases it.
        count = 0;
    }

    /**
     * Empties the {@link FloatValues} and dispose its underlying memory.
     */
    public void disposeItems() {
        clear();
        // clear is needed too: the old count over an empty array would make later get, set or add
        // calls fail in the array access.
        values = new float[0];
    }

    @Override
    public Class<Float> getValuesType()
    {
        // Returns the boxed element type, letting code that holds an IValues tell this list from
        // the double and int ones.
        return Float.class;
    }
}
