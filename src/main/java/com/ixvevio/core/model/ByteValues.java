package com.ixvevio.core.model;

/**
 * A write-able list of primitive byte items stored as a physical continuous memory block.
 */
public final class ByteValues implements IValues<Byte> {

    /**
     * The first count entries of this array are the list; slots past count are spare capacity and
     * may hold stale bytes.
     */
    private byte[] items;
    private int count;

    /**
     * Initializes a new instance of the {@link ByteValues} class that is empty, which can be initialized
     * by adding values or setting the size.
     */
    public ByteValues() {
        // A zero-length array means the first add grows the capacity straight to 4, since doubling
        // 0 would give 0.
        items = new byte[0];
    }

    /**
     * Initializes a new instance of the {@link ByteValues} class that is empty, but has the
     * specified initial capacity, which can be initialized by adding values or
     * setting the size within the specified capacity.
     * @throws IllegalArgumentException must be >= 0
     */
    public ByteValues(final int capacity) {
        if (capacity < 0)
            throw new IllegalArgumentException("capacity < 0");

        items = new byte[capacity];
    }

    /**
     * Initializes a new instance of the {@link ByteValues} class that wraps the
     * specified values array. Direct index operations will
     * modify the array elements.
     */
    public ByteValues(final byte[] values) {
        // The caller's array is kept, not copied, so later writes through either reference are
        // seen by both until a growth reallocates it.
        items = values;
        count = values.length;
    }

    /**
     * The underlying primitive array of values that represent this
     * {@link ByteValues} instance.
     * Usage note: direct setting of array items modifies the values of this instance.
     */
    public byte[] getItemsArray() {
        return items;
    }

    /**
     * Adds an item to the end of the {@link ByteValues} list.
     */
    public void add(final byte item) {
        ensureCapacity(count + 1);
        // The post-increment writes into slot count and only then advances it, so the new byte
        // lands just past the last item.
        items[count++] = item;
    }

    /**
     * Adds an item to the {@link ByteValues}.
     *
     * @param location the index within the {@link ByteValues} list at which the specified item must
     *                 be inserted
     * @param item     the item to add to the {@link ByteValues}
     * @throws ArrayIndexOutOfBoundsException the index is greater than the count of the {@link ByteValues}
     */
    public void add(final int location, final byte item) {
        // Only the upper bound is checked; a negative location is rejected by the array access or
        // by System.arraycopy.
        if (location > count)
            throw new ArrayIndexOutOfBoundsException("location");

        ensureCapacity(count + 1);
        if (location < count) {
            final int numtomove = count - location;
            // This shifts the tail one slot right. System.arraycopy handles the overlapping range
            // as if through a temporary copy, so no item is overwritten.
            System.arraycopy(items,
                    location,
                    items,
                    location + 1,
                    numtomove);
        }
        items[location] = item;
        count++;
    }

    /**
     * Adds an items to the end of the {@link ByteValues} list.
     * Usage note: this is quite a fast bulk-add method.
     */
    public void add(final byte[] items) {
        add(items, 0, items.length);
    }

    /**
     * Adds an items from the specified array to the end of the
     * {@link ByteValues} list. Usage note: this is quite a fast bulk-add method.
     *
     * @param items      the items to add to the {@link ByteValues}
     * @param startIndex the start index in the items array from which items will be read
     * @param count      the number of items to write
     */
    public void add(final byte[] items, final int startIndex, final int count) {
        // Capacity has to be secured before the copy, or System.arraycopy would write past the end
        // of the old array.
        ensureCapacity(this.count + count);
        System.arraycopy(items,
                startIndex,
                this.items,
                this.count,
                count);
        this.count += count;
    }

    /**
     * Ensures/sets the capacity of the internal array to at least the specified
     * number.
     */
    private void ensureCapacity(final int min) {
        if (items.length < min) {
            // Doubling keeps repeated single adds cheap overall. For example, at length 4 with min
            // 5 the new capacity is 8, but with min 20 it jumps straight to 20.
            int newCapacity = items.length == 0 ? 4 : items.length * 2;
            if (newCapacity < min) {
                newCapacity = min;
            }
            setCapacity(newCapacity);
        }
    }

    /**
     * Sets the capacity of the internal array storing the items.
     *
     * @throws IllegalArgumentException new capacity can't be less than current count
     */
    private void setCapacity(final int value) {
        // Shrinking below count would drop live items, so it is refused.
        if (value < count)
            throw new IllegalArgumentException("capacity");

        if (value != count) {
            if (value > 0) {
                final byte[] newItems = new byte[value];
                if (count > 0) {
                    System.arraycopy(items,
                            0,
                            newItems,
                            0,
                            count);
                }
                items = newItems;
            } else {
                // A zero-length array is used instead of null, so items is never null after
                // construction.
                items = new byte[0];
            }
        }
    }

    public void set(final int location, final byte item) {
        // Only the upper bound is checked; a negative index fails on the array access itself.
        if (location >= count)
            throw new ArrayIndexOutOfBoundsException("location");

        items[location] = item;
    }

    public byte get(final int index) {
        if (index >= count)
            throw new ArrayIndexOutOfBoundsException("index");

        return items[index];
    }

    /**
     * Gets the number of items actually contained in the {@link ByteValues}.
     */
    @Override
    public int size() {
        return count;
    }

    /**
     * Sets the count of items actually contained in the {@link ByteValues}.
     * Usage note: ensures capacity
     */
    public void setSize(final int value) {
        // The count can grow past the items written so far. New slots read as 0, or as old values
        // left after clear or remove.
        ensureCapacity(value);
        count = value;
    }

    /**
     * Removes the element at the specified index of the {@link ByteValues}.
     *
     * @throws ArrayIndexOutOfBoundsException the index is greater than the count of the {@link ByteValues}
     */
    public void remove(final int location) {
        if (location >= count)
            throw new ArrayIndexOutOfBoundsException("location");
        // Decrementing first makes count - location the length of the tail. For example, with
        // count 5 and location 1, three items shift left.
        count--;
        final int numtocopy = count - location;
        System.arraycopy(items,
                location + 1,
                items,
                location,
                numtocopy);
    }

    /**
     * Empties the {@link ByteValues}.
     */
    @Override
    public void clear() {
        // Only the count is reset; the array and its old contents stay, so capacity is reused.
        count = 0;
    }

    /**
     * Empties the {@link ByteValues} and dispose its underlying memory.
     */
    public void disposeItems() {
        clear();
        items = new byte[0];
    }

    @Override
    public Class<Byte> getValuesType()
    {
        return Byte.class;
    }
}
