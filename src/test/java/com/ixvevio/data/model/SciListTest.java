/*
 * Exercises ISciList and ISmartList through their factories. It covers plain lists started below
 * the capacity they need, FIFO buffers of capacity 4 fed past the wrap, and findIndex on a sorted
 * smart list and on raw unsorted arrays. The doubles helper reads a window out through
 * getDoubleValues, so values can be compared as a primitive array.
 */
package com.ixvevio.data.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.data.numerics.SearchMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Iterator;

/**
 * Lists grow, insert and remove in the middle and count modifications; FIFO buffers keep the
 * newest values in order once they wrap; smart lists find values by each search mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SciListTest {

    @Test
    public void listGrowsInsertsAndRemovesInTheMiddle() {
        final ISciList<Integer> list = SciListFactory.create(Integer.class, 2);
        list.addRange(new Integer[]{0, 1, 2, 3, 4});
        list.add(2, 10);
        list.addRange(1, new Integer[]{7, 8});
        // Trace: [0, 1, 2, 3, 4], then 10 at index 2 gives [0, 1, 10, 2, 3, 4], then 7 and 8 go in
        // at index 1; the starting capacity of 2 forces the list to grow.
        assertArrayEquals(new Object[]{0, 7, 8, 1, 10, 2, 3, 4}, list.toArray());

        final Iterator<Integer> iterator = list.iterator();
        assertEquals(10, (int) list.remove(4));
        try {
            // The iterator was taken before the removal, so next must throw.
            iterator.next();
            fail("a removal must count as a modification");
        } catch (ConcurrentModificationException expected) {
        }
        // Takes a start and a count: two items from index 1 are 7 and 8.
        list.removeRange(1, 2);
        assertArrayEquals(new Object[]{0, 1, 2, 3, 4}, list.toArray());

        final ISciList<Date> dates = SciListFactory.create(Date.class, 1);
        dates.addRange(new Date[]{new Date(10), new Date(30)});
        dates.add(1, new Date(20));
        final IRange<Date> range = RangeFactory.newRange(Date.class);
        // The list is now [10, 20, 30]; the first two items give [10, 20].
        dates.getMinMax(0, 2, range);
        assertEquals(new DateRange(new Date(10), new Date(20)), range);
    }

    @Test
    public void fifoBufferOverwritesTheOldestAndKeepsOrder() {
        final ISmartList<Double> fifo = FifoBufferFactory.createSmart(Double.class, 4);
        fifo.addRange(new Double[]{1.0, 2.0});
        assertArrayEquals(new double[]{1, 2}, doubles(fifo, 0, 2), 0);
        for (int i = 3; i <= 6; i++) fifo.add((double) i);
        // Once four values are held, 5 and 6 overwrite 1 and 2, yet toArray still lists the oldest
        // first.
        assertArrayEquals(new Object[]{3.0, 4.0, 5.0, 6.0}, fifo.toArray());

        fifo.addRange(new Double[]{7.0, 8.0, 9.0});
        assertArrayEquals(new Object[]{6.0, 7.0, 8.0, 9.0}, fifo.toArray());
        // Indices count from the oldest value, 6, so three items from index 1 are 7, 8 and 9.
        assertArrayEquals(new double[]{7, 8, 9}, doubles(fifo, 1, 3), 0);

        final IRange<Double> range = new DoubleRange();
        fifo.getMinMax(0, 2, range);
        assertEquals(new DoubleRange(6.0, 7.0), range);

        fifo.removeRange(0, 1);
        assertArrayEquals(new double[]{7, 8, 9}, doubles(fifo, 0, 3), 0);
        assertEquals(1, fifo.findIndex(8.0, SearchMode.Exact));
    }

    private static double[] doubles(ISciList<Double> list, int startIndex, int count) {
        final DoubleValues values = new DoubleValues();
        list.getDoubleValues(values, startIndex, count);
        // Trims to size, so only the filled items are compared.
        return Arrays.copyOf(values.getItemsArray(), values.size());
    }

    @Test
    public void smartListFindsByEachSearchMode() {
        final ISmartList<Double> list = SciListFactory.createSmart(Double.class, 4);
        list.addRange(new Double[]{1.0, 3.0, 5.0, 7.0});

        assertEquals(2, list.findIndex(5.0, SearchMode.Exact));
        assertEquals(-1, list.findIndex(4.0, SearchMode.Exact));
        // 3.9 is closer to 3 at index 1 and 4.1 closer to 5 at index 2; RoundDown takes the value
        // below, RoundUp the value above.
        assertEquals(1, list.findIndex(3.9, SearchMode.Nearest));
        assertEquals(2, list.findIndex(4.1, SearchMode.Nearest));
        assertEquals(1, list.findIndex(4.9, SearchMode.RoundDown));
        assertEquals(2, list.findIndex(3.1, SearchMode.RoundUp));
        // Outside the data the rounding modes stay on the first and last index.
        assertEquals(0, list.findIndex(0.0, SearchMode.RoundDown));
        assertEquals(3, list.findIndex(9.0, SearchMode.RoundUp));

        // Unsorted data is scanned.
        assertEquals(1, SciListUtil.instance().findIndex(new long[]{9, 2, 5}, 0, 3, false, 2, SearchMode.Exact));
        // In [9, 2, 5], 6 is 1 away from 5, 3 from 9 and 4 from 2, so the nearest is index 2.
        assertEquals(2, SciListUtil.instance().findIndex(new long[]{9, 2, 5}, 0, 3, false, 6, SearchMode.Nearest));
    }

    @Test
    public void fifoBufferKeepsOrderAfterRemovingOnceWrapped() {
        final ISciList<Double> fifo = FifoBufferFactory.create(Double.class, 4);
        for (int i = 1; i <= 6; i++) fifo.add((double) i);
        fifo.remove(2);
        // Six adds leave [3, 4, 5, 6]; removing index 2 drops 5 and keeps the rest in order.
        assertArrayEquals(new Object[]{3.0, 4.0, 6.0}, fifo.toArray());

        // The newest item, in the last slot.
        final ISciList<Double> full = FifoBufferFactory.create(Double.class, 4);
        for (int i = 1; i <= 8; i++) full.add((double) i);
        full.remove(3);
        // Eight adds leave [5, 6, 7, 8], and index 3 is 8.
        assertArrayEquals(new Object[]{5.0, 6.0, 7.0}, full.toArray());
    }
}
