package com.ixvevio.core.model;

import android.support.annotation.NonNull;

import java.util.Date;

/**
 * A write-able list of Date values stored as time values in a physical continuous memory block.
 */
public final class DateValues implements IValues<Date>
{
    /**
     * Dates are stored as epoch milliseconds from Date.getTime(), so no Date objects are held;
     * get() builds a new Date on every call.
     */
    private long[] times;
    private int count;

    /**
     * Initializes a new instance of the {@link DateValues} class that is empty, which can be initialized by
     * adding values or setting the size.
     */
    public DateValues()
    {
        times = new long[0];
    }

    /**
     * Initializes a new instance of the {@link DateValues} class that is empty, but has the
     * specified initial capacity, which can be initialized by adding values or
     * setting the size within the specified capacity.
     * @throws IllegalArgumentException must be >= 0
     */
    public DateValues(final int capacity)
    {
        if (capacity < 0)
            throw new IllegalArgumentException("capacity < 0");

        times = new long[capacity];
    }

    /**
     * Initializes a new instance of the {@link DateValues} class that wraps the
     * specified time values array. Direct index operations will modify the array
     * elements.
     */
    public DateValues(final long[] timeValues)
    {
        // The caller's array is kept, not copied, so writes through either reference are visible
        // to both until growth reallocates it.
        times = timeValues;
        count = timeValues.length;
    }

    /**
     * The underlying primitive array of time values that represent this DateValues instance.
     * Usage note: direct setting of array items modifies the values of this instance.
     */
    public long[] getItemsArray()
    {
        return times;
    }

    /**
     * Adds a time value to the end of the {@link DateValues} list.
     */
    public void addTime(final long time)
    {
        ensureCapacity(count + 1);
        times[count++] = time;
    }

    /**
     * Adds a time value to the {@link DateValues}.
     *
     * @param location the index within the {@link DateValues} list at which the specified
     *                 time must be inserted
     * @param time     The time value to add to the {@link DateValues}
     * @throws ArrayIndexOutOfBoundsException the index is greater than the count of the {@link DateValues}
     */
    public void addTime(final int location, final long time)
    {
        // Only the upper bound is checked; a negative location fails in the array access or in
        // System.arraycopy.
        if (location > count)
            throw new ArrayIndexOutOfBoundsException("location");

        ensureCapacity(count + 1);
        if (location < count)
        {
            final int numtomove = count - location;
            // An overlapping copy is safe with System.arraycopy; it shifts the tail right by one
            // slot.
            System.arraycopy(times, location, times, location + 1, numtomove);
        }
        times[location] = time;
        count++;
    }

    /**
     * Adds a time values to the end of the {@link DateValues} list. Usage note: this is
     * quite a fast bulk-add method.
     */
    public void addTime(final long[] timeValues)
    {
        addTime(timeValues, 0, timeValues.length);
    }

    /**
     * Adds a time values from the specified array to the end of the
     * {@link DateValues} list. Usage note: this is quite a fast bulk-add method.
     *
     * @param timeValues the time values to add to the {@link DateValues}
     * @param startIndex the start index in the timeValues array from which items will be read
     * @param count      the number of items to write
     */
    public void addTime(final long[] timeValues, final int startIndex, final int count)
    {
        ensureCapacity(this.count + count);
        System.arraycopy(timeValues, startIndex, times, this.count, count);
        this.count += count;
    }

    /**
     * Adds a time values to the end of the {@link DateValues} list.
     */
    public void add(@NonNull final Date time)
    {
        addTime(time.getTime());
    }

    /**
     * Adds a time value to the {@link DateValues} at specified index.
     */
    public void add(final int location, @NonNull final Date time)
    {
        addTime(location, time.getTime());
    }

    /**
     * Adds a time values to the end of the {@link DateValues} list. Usage note: this is
     * quite a fast bulk-add method.
     */
    public void add(final Date[] timeValues)
    {
        // This converts the whole array first, so any null element throws before anything is
        // added.
        addTime(toTimes(timeValues));
    }

    /**
     * Adds a time values from the specified array to the end of the {@link DateValues} list. Usage note: this is
     * quite a fast bulk-add method.
     */
    public void add(final Date[] timeValues, final int startIndex, final int count)
    {
        // Every element is converted, including ones outside startIndex..startIndex+count, so a
        // null anywhere throws.
        addTime(toTimes(timeValues), startIndex, count);
    }

    private static long[] toTimes(final Date[] timeValues)
    {
        final long[] values = new long[timeValues.length];
        for (int i = 0; i < timeValues.length; i++)
        {
            values[i] = timeValues[i].getTime();
        }

        return values;
    }

    /**
     * Ensures/sets the capacity of the internal array to at least the specified
     * number.
     */
    private void ensureCapacity(final int min)
    {
        if (times.length < min)
        {
            // A new list starts at 4; after that capacity doubles unless min is larger. For
            // example, length 8 with min 9 gives 16.
            int newCapacity = times.length == 0 ? 4 : times.length * 2;
            if (newCapacity < min)
            {
                newCapacity = min;
            }
            setCapacity(newCapacity);
        }
    }

    /**
     * Sets the capacity of the internal array storing the time values.
     *
     * @throws IllegalArgumentException new capacity can't be less than current count
     */
    private void setCapacity(final int value)
    {
        // Refused so that live time values are never truncated.
        if (value < count)
            throw new IllegalArgumentException("capacity");

        if (value != count)
        {
            if (value > 0)
            {
                final long[] newValues = new long[value];
                if (count > 0)
                {
                    System.arraycopy(times, 0, newValues, 0, count);
                }
                times = newValues;
            }
            else
            {
                times = new long[0];
            }
        }
    }

    public void setTime(final int location, final long time)
    {
        // Only the upper bound is checked; negative indices fail on the array access.
        if (location >= count)
            throw new ArrayIndexOutOfBoundsException("location");

        times[location] = time;
    }

    public long getTime(final int location)
    {
        if (location >= count)
            throw new ArrayIndexOutOfBoundsException("index");

        return times[location];
    }

    public void set(final int location, @NonNull final Date time)
    {
        setTime(location, time.getTime());
    }

    @NonNull
    public Date get(final int index)
    {
        // A fresh Date is built on each call, so changing the returned Date does not change the
        // stored value.
        return new Date(getTime(index));
    }

    /**
     * Gets the number of time values actually contained in the {@link DateValues}.
     */
    @Override
    public int size()
    {
        return count;
    }

    /**
     * Sets the count of time values actually contained in the {@link DateValues}.
     * Usage note: ensures capacity
     */
    public void setSize(final int value)
    {
        // Slots exposed by the new size hold 0 or stale values from earlier contents.
        ensureCapacity(value);
        count = value;
    }

    /**
     * Removes the time value at the specified index of the {@link DateValues}.
     *
     * @param index the index of the item to remove.
     * @throws ArrayIndexOutOfBoundsException the index is greater than the count of the {@link DateValues}
     */
    public void remove(final int index)
    {
        if (index >= count)
            throw new ArrayIndexOutOfBoundsException("location");

        // With count 5 and index 1, count drops to 4 and three values shift left.
        count--;
        final int numtocopy = count - index;
        System.arraycopy(times, index + 1, times, index, numtocopy);
    }

    /**
     * Empties the {@link DateValues}.
     */
    @Override
    public void clear()
    {
        // The array is kept, so its capacity is reused and old values remain beyond count.
        count = 0;
    }

    /**
     * Empties the {@link DateValues} and dispose its underlying memory.
     */
    public void disposeItems()
    {
        clear();
        times = new long[0];
    }

    @Override
    public Class<Date> getValuesType()
    {
        return Date.class;
    }
}
