/*
 * Stores dates as epoch milliseconds in a long[], so no Date objects are kept in memory. Every
 * public read builds a new Date, and every write stores only getTime. The protected long methods
 * do the storing and are implemented by a growable list or a FIFO buffer subclass. doubleAt gives
 * the milliseconds as a double for charts.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.model.DateValues;
import com.ixvevio.core.model.IValues;

import java.util.Date;

/**
 * A list of dates kept as epoch milliseconds in a long[]: the base of the date lists and FIFO
 * buffers, which add, insert, read and replace single values through the protected long methods.
 */
abstract class DateSciList extends SciList<Date, long[]> {
    DateSciList(int capacity) {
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
    long[] itemsOf(IValues<Date> values) {
        // The cast fails with ClassCastException if values is not a DateValues.
        return ((DateValues) values).getItemsArray();
    }

    @Override
    Date valueAt(long[] array, int index) {
        // A new Date is made on each read, so changing the returned date does not change the list.
        return new Date(array[index]);
    }

    @Override
    void putValue(long[] array, int index, Date value) {
        // Only the millisecond count is stored, and a null date throws NullPointerException.
        array[index] = value.getTime();
    }

    @Override
    double doubleAt(long[] array, int index) {
        // Current dates are around 1.7e12 ms, far below 2^53, so the double holds the exact value.
        return array[index];
    }

    @Override
    public Date get(int index) {
        return new Date(getItem(index));
    }

    @Override
    public Date set(int index, Date value) {
        // The previous value is returned as a new Date made from the milliseconds that were
        // replaced.
        return new Date(set(index, value.getTime()));
    }

    @Override
    public boolean add(Date value) {
        // getTime is read at the moment of adding, so changing the Date object later does not
        // change the list.
        return add(value.getTime());
    }

    @Override
    public void add(int index, Date value) {
        insert(index, value.getTime());
    }
}
