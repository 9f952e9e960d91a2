/*
 * Builds growable lists of numbers and dates, each backed by a primitive array, and picks the list
 * class from the boxed element class through a static lookup table filled once when the class
 * initialises. create returns a plain list. createSmart returns a variant that also keeps
 * sortedAscending and evenlySpaced flags current through its add, insert, set and remove
 * overrides. Plain lists grow by doubling, shift items with System.arraycopy, zero freed slots and
 * bump modCount once per change. Smart lists run the plain operation first, so size and items
 * already hold the new data, then recheck order and spacing only where the change touched its
 * neighbours.
 */
package com.ixvevio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.numerics.SearchMode;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The unchecked warnings come from ListFactory being used raw. The map lookup yields a factory
 * with no type argument, so its list is handed back as ISciList<T> or ISmartList<T> without a
 * compile-time check. Only the map's keys tie each T to the factory that builds its lists.
 */
@SuppressWarnings("unchecked")
public final class SciListFactory {

    /**
     * Looks the element class up in factories and builds a plain list with the given initial
     * capacity, so create(Double.class, 100) returns a DoubleList for 100 items. Keys are boxed
     * classes, so a primitive class such as double.class finds no entry and, like any unregistered
     * class, ends in UnsupportedOperationException. A null type also finds nothing and then fails
     * with NullPointerException when getSimpleName is called for the message.
     */
    public static <T extends Comparable<T>> ISciList<T> create(final Class<T> type, final int size) {
        ListFactory listFactory = factories.get(type);
        if(listFactory != null) {
            return listFactory.createList(size);

        }
        throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", type.getSimpleName()));
    }

    /**
     * Uses the same lookup as create but asks the factory for its smart variant. Apart from that,
     * create(Long.class, n) and createSmart(Long.class, n) differ only in whether order and
     * spacing are tracked.
     */
    public static <T extends Comparable<T>> ISmartList<T> createSmart(final Class<T> type, final int size) {
        ListFactory listFactory = factories.get(type);
        if(listFactory != null) {
            return listFactory.createSmartList(size);
        }
        throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", type.getSimpleName()));
    }

    /**
     * Maps each supported boxed element class to the factory for its two list kinds. Static
     * initialisers run in textual order, so this field initialiser runs before the static block
     * below. Only that block fills the map, and nothing shown changes it afterwards, so both
     * factory methods only read it.
     */
    private static final HashMap<Class<?>, ListFactory<?>> factories = new HashMap<>();

    static {
        // Seven element classes are registered: Double, Float, Long, Integer, Short, Byte and
        // Date. Each anonymous factory passes the requested capacity straight to the constructor
        // of the matching list class and adds nothing else.
        factories.put(Double.class, new ListFactory<Double>() {

            @Override
            public ISciList<Double> createList(int capacity) {
                return new DoubleList(capacity);
            }

            @Override
            public ISmartList<Double> createSmartList(int capacity) {
                return new SmartDoubleList(capacity);
            }
        });
        factories.put(Float.class, new ListFactory<Float>() {
            @Override
            public ISciList<Float> createList(int capacity) {
                return new FloatList(capacity);
            }

            @Override
            public ISmartList<Float> createSmartList(int capacity) {
                return new SmartFloatList(capacity);
            }
        });
        factories.put(Long.class, new ListFactory<Long>() {
            @Override
            public ISciList<Long> createList(int capacity) {
                return new LongList(capacity);
            }

            @Override
            public ISmartList<Long> createSmartList(int capacity) {
                return new SmartLongList(capacity);
            }
        });
        factories.put(Integer.class, new ListFactory<Integer>() {
            @Override
            public ISciList<Integer> createList(int capacity) {
                return new IntegerList(capacity);
            }

            @Override
            public ISmartList<Integer> createSmartList(int capacity) {
                return new SmartIntegerList(capacity);
            }
        });
        factories.put(Short.class, new ListFactory<Short>() {
            @Override
            public ISciList<Short> createList(int capacity) {
                return new ShortList(capacity);
            }

            @Override
            public ISmartList<Short> createSmartList(int capacity) {
                return new SmartShortList(capacity);
            }
        });
        factories.put(Byte.class, new ListFactory<Byte>() {
            @Override
            public ISciList<Byte> createList(int capacity) {
                return new ByteList(capacity);
            }

            @Override
            public ISmartList<Byte> createSmartList(int capacity) {
                return new SmartByteList(capacity);
            }
        });
        // Date gets lists whose backing array is long[], so each date is held as a long value, not
        // as a Date object.
        factories.put(Date.class, new ListFactory<Date>() {
            @Override
            public ISciList<Date> createList(int capacity) {
                return new DateList(capacity);
            }

            @Override
            public ISmartList<Date> createSmartList(int capacity) {
                return new SmartDateList(capacity);
            }
        });
    }

    /**
     * Plain list of dates held as long values in an items array that DateBaseList supplies,
     * together with size, modCount and allocate. Callers must pass indexes within 0..size, with
     * size itself allowed only for inserts. The methods here do not check them, so an index
     * outside the array surfaces as an exception from the array access or from arraycopy.
     */
    static class DateList extends DateBaseList {
        public DateList(final int capacity) {
            super(capacity);
        }

        /**
         * Builds the copy that subList returns. this(toIndex - fromIndex) creates a list sized for
         * the range, and the values are then copied into its array rather than shared through a
         * view.
         */
        private DateList(final DateList list, int fromIndex, int toIndex) {
            this(toIndex - fromIndex);

            // Copies as many values as the new array holds, starting at fromIndex of the source.
            // With fromIndex 2 and toIndex 5 that is items[2], items[3] and items[4].
            System.arraycopy(list.items, fromIndex, this.items, 0, this.items.length);
        }

        @Override
        public int getStartIndex() {
            return -1;
        }

        /**
         * Fills destination through SciListUtil.getValues with one entry for each index held in
         * indexes, after sizing destination to indexes.size().
         */
        @Override
        public void getDoubleValues(final @NonNull DoubleValues destination, final @NonNull IntegerValues indexes) {
            final int count = indexes.size();

            // The size is set before the arrays are fetched, so the destination array read below
            // is the one in use once destination holds count slots.
            destination.setSize(count);

            final double[] destinationItems = destination.getItemsArray();
            final int[] indexesItems = indexes.getItemsArray();

            SciListUtil.instance().getValues(items, -1, destinationItems, indexesItems, count);
        }

        /**
         * Range form of the same conversion. destination is sized to count, then its array,
         * startIndex and count are handed to SciListUtil.getValues.
         */
        @Override
        public void getDoubleValues(final @NonNull DoubleValues destination, final int startIndex, final int count) {
            destination.setSize(count);

            final double[] destinationItems = destination.getItemsArray();

            SciListUtil.instance().getValues(items, -1, destinationItems, startIndex, count);
        }

        /**
         * Replaces the backing array with one of exactly capacity slots and copies the first size
         * values across. A capacity below size throws IllegalArgumentException because it would
         * drop live items. A capacity equal to size leaves the array as it is.
         */
        private void setCapacity(final int capacity) {
            if (capacity < size) throw new IllegalArgumentException("capacity");

            if (capacity != size) {
                if (capacity > 0) {
                    long[] newItems = allocate(capacity);
                    // Only the first size slots hold items, so only those are carried over to the
                    // new array.
                    if (size > 0) System.arraycopy(items, 0, newItems, 0, size);
                    items = newItems;
                } else {
                    items = allocate(0);
                }
            }
        }

        /**
         * Grows the array geometrically so a run of single adds stays cheap. An empty array jumps
         * to 4 slots; otherwise the length doubles, and if that is still short the exact minimum
         * is used. Example: length 4 holding 3 items plus an addAll of 10 needs 13; doubling gives
         * 8, so 13 is allocated.
         */
        private void ensureCapacity(final int minCapacity) {
            if (items.length < minCapacity) {
                int newCapacity = items.length == 0 ? 4 : items.length * 2;

                // If items.length * 2 overflowed int it would be negative, which is below
                // minCapacity, so this line also covers that case.
                if (newCapacity < minCapacity) newCapacity = minCapacity;

                setCapacity(newCapacity);
            }
        }

        /**
         * Appends one value and grows the array only when it is full. With 4 of 4 slots used, the
         * array grows to 8 and the value lands in items[4].
         */
        @Override
        protected boolean add(long item) {
            if (size == items.length) ensureCapacity(size + 1);

            items[size++] = item;

            // Each mutating call bumps modCount once, however many items it moves.
            modCount++;

            return true;
        }

        /**
         * Appends the first count values of array. ensureCapacity is called every time because it
         * returns at once when size + count slots already exist. count must not exceed
         * array.length, or arraycopy throws after the array may already have grown.
         */
        @Override
        protected boolean addAll(final @NonNull long[] array, final int count) {
            ensureCapacity(size + count);

            System.arraycopy(array, 0, items, size, count);

            size += count;

            modCount++;

            return true;
        }

        /**
         * Opens a gap of count slots at index by moving the tail right, then copies the new values
         * into it. Example: items [1, 2, 5, 6], index 2, array [3, 4] and count 2. The tail [5, 6]
         * moves to slots 4 and 5, then 3 and 4 fill slots 2 and 3, giving [1, 2, 3, 4, 5, 6].
         */
        @Override
        protected boolean insertAll(int index, final @NonNull long[] array, final int count) {
            ensureCapacity(size + count);

            // The tail has to move before the new values are written, or the block would be
            // overwritten. arraycopy copies overlapping ranges correctly. When index equals size
            // the copy length is 0 and nothing moves.
            System.arraycopy(items, index, items, index + count, size - index);
            System.arraycopy(array, 0, items, index, count);

            size += count;

            modCount++;

            return true;
        }

        /**
         * Inserts one value at index and shifts the items from index onward one slot right. An
         * index equal to size is a plain append and skips the shift.
         */
        @Override
        protected boolean insert(int index, long item) {
            if (size == items.length) ensureCapacity(size + 1);

            if (index < size) System.arraycopy(items, index, items, index + 1, size - index);

            items[index] = item;

            size++;

            modCount++;

            return true;
        }

        @Override
        protected long getItem(int index) {
            return items[index];
        }

        /**
         * Overwrites one value and returns the old one. size stays the same, but modCount is still
         * bumped.
         */
        @Override
        protected long set(int index, long item) {
            long old = items[index];

            modCount++;

            items[index] = item;

            return old;
        }

        /**
         * Removes count items starting at index; index + count must not pass size. size drops
         * first, so afterwards it is the new length. The tail beyond the removed block then moves
         * down over the gap, and the count freed slots at the end are zeroed. Example: six items,
         * index 1, count 2: size becomes 4, items[3..5] move to [1..3], and slots 4 and 5 become
         * 0. A count of 0 or less changes nothing, not even modCount.
         */
        @Override
        public void removeRange(int index, int count) {
            if (count > 0) {
                size -= count;

                // When the removed block was at the end, index equals the new size and there is no
                // tail to move.
                if (index < size) System.arraycopy(items, index + count, items, index, size - index);

                // Clearing the freed slots keeps old values out of the spare capacity, so
                // everything from size onward reads 0.
                Arrays.fill(items, size, size + count, 0);

                modCount++;
            }
        }

        /**
         * Overwrites count values from index with the start of array without shifting anything, so
         * index + count must stay within size. One modCount bump covers the whole block.
         */
        @Override
        protected void setAll(int index, @NonNull long[] array, int count) {
            System.arraycopy(array, 0, items, index, count);

            modCount++;
        }

        /**
         * Zeroes only the live slots and sets size to 0, keeping the array and its capacity for
         * reuse. An already empty list is left untouched, modCount included.
         */
        @Override
        public void clear() {
            if (size > 0) {
                Arrays.fill(items, 0, size, 0);
                size = 0;
                modCount++;
            }
        }

        /**
         * Returns a new list holding a copy of positions fromIndex up to but not including
         * toIndex, not a view. A fromIndex below 0 or a toIndex past size throws
         * IndexOutOfBoundsException. A fromIndex above toIndex throws IllegalArgumentException.
         */
        @Override
        public @NonNull List<Date> subList(int fromIndex, int toIndex) {
            if (fromIndex < 0 || toIndex > size()) {
                throw new IndexOutOfBoundsException();
            } else if (fromIndex > toIndex) {
                throw new IllegalArgumentException();
            }
            return new DateList(DateList.this, fromIndex, toIndex);
        }

        /**
         * Android looks up a public static field named CREATOR to rebuild parcelled objects.
         * newArray delegates to createArray, which returns a DateList array of the requested
         * length.
         */
        public static final Parcelable.Creator<DateList> CREATOR = new Parcelable.Creator<DateList>() {
            public DateList createFromParcel(Parcel s) {
                return readFromParcel(s);
            }

            public DateList[] newArray(int size) {
                return createArray(size);
            }

            DateList readFromParcel(Parcel s) {
                return null;
            }

            DateList[] createArray(int size) {
                return new DateList[size];
            }
        };
    }

    /**
     * Date list that also reports whether its values are in ascending order and evenly spaced. It
     * checks each change against its neighbours instead of rescanning the array. Order is compared
     * on the stored long values; spacing steps are compared as doubles within stepSize * 0.000125.
     */
    static class SmartDateList extends DateList implements ISmartList<Date> {
        public SmartDateList(final int capacity) {
            super(capacity);
        }

        /**
         * Entry point from ISmartList. It casts the Comparable to Date, so any other type throws
         * ClassCastException, then passes it to indexOf.
         */
        @Override
        public int findIndex(final Comparable item, final @NonNull SearchMode mode) {
            return indexOf((Date) item, mode);
        }

        /**
         * Searches all size stored values for the date's millisecond time through
         * SciListUtil.findIndex. It passes the tracked sorted flag and the search mode along. A
         * null item throws NullPointerException at getTime.
         */
        public int indexOf(final Date item, final @NonNull SearchMode mode) {
            return SciListUtil.instance().findIndex(items, 0, size, isDataSortedAscending(), item.getTime(), mode);
        }

        /**
         * Asks SciListUtil whether count values from index are ascending. The callers use it only
         * for blocks of two or more, since a single value is ordered by definition.
         */
        private boolean isRangeSorted(final int index, final int count) {
            return SciListUtil.instance().isSortedAscending(items, index, count);
        }

        /**
         * Keeps the SciListUtil result in evenSpacingValue as well as testing it. A result above 0
         * marks the block as evenly spaced. The callers then compare that value with stepSize and
         * may adopt it as the new step.
         */
        private boolean checkEvenlySpaced(final int index, final int count, final double tolerance) {
            evenSpacingValue = SciListUtil.instance().calculateIsEvenlySpaced(items, index, count, tolerance);

            return evenSpacingValue > 0.0;
        }

        /**
         * Widens a stored value to double for step arithmetic. Values beyond 2^53 in magnitude get
         * rounded on the way.
         */
        private double toDouble(long value) {
            return value;
        }

        /**
         * Both flags start true, so an empty list counts as sorted and evenly spaced. Updates only
         * ever turn them false, and only clear() turns them back to true.
         */
        private boolean sortedAscending = true;
        private boolean evenlySpaced = true;

        /**
         * The step between neighbouring values that even spacing expects. It starts at 1.0 and is
         * replaced by real steps as data arrives. It also scales the tolerance, so a step of 60000
         * accepts deviations up to 7.5.
         */
        private double stepSize = 1.0;
        /**
         * Scratch value shared by the two flag updates. It is reset to 1.0 before each check, and
         * checkEvenlySpaced overwrites it only for blocks of two or more, so a single new value
         * leaves it at 1.0.
         */
        private double evenSpacingValue;

        /**
         * Returns the tracked flag without scanning. It reflects every change made through this
         * class's overrides.
         */
        @Override
        public boolean isDataSortedAscending() {
            return sortedAscending;
        }

        @Override
        public boolean isDataEvenlySpaced() {
            return evenlySpaced;
        }

        /**
         * Removing items cannot break ascending order, so sortedAscending is kept. A removal from
         * the middle widens one gap, though, so evenlySpaced is cleared without a recheck, even
         * when items were removed from an end.
         */
        @Override
        public void removeRange(int index, int count) {
            super.removeRange(index, count);

            evenlySpaced = false;
        }

        /**
         * An updated item can break order or spacing on either side, as an inserted one can, so
         * the flags are rechecked around it.
         */
        @Override
        protected long set(int index, long item) {
            // The base write happens first, so the check below sees the new value at index.
            long res = super.set(index, item);

            // Treats the overwritten slot as a one-value insertion, which compares it with both
            // neighbours. Setting the middle of [0, 1000, 2000] to 1500 keeps the list sorted. The
            // left step of 1500 against stepSize 1000 then clears evenlySpaced.
            updateAfterInsert(index, 1);

            return res;
        }

        /**
         * Overwrites a block in place, then checks the block and its two outer neighbours as for
         * an insertion of count values.
         */
        @Override
        protected void setAll(final int index, final @NonNull long[] array, final int count) {
            super.setAll(index, array, count);

            updateAfterInsert(index, count);
        }

        /**
         * Inserts first, then rechecks order and spacing around index only. Inserting 5 at index 2
         * of [1, 2, 3, 4] gives [1, 2, 5, 3, 4], and 5 above its right neighbour 3 clears
         * sortedAscending.
         */
        @Override
        protected boolean insert(int index, long item) {
            boolean res = super.insert(index, item);

            updateAfterInsert(index, 1);

            return res;
        }

        /**
         * Block insertion. updateAfterInsert checks the block itself and both of its edges against
         * the items on either side.
         */
        @Override
        protected boolean insertAll(final int index, final @NonNull long[] array, final int count) {
            boolean res = super.insertAll(index, array, count);

            updateAfterInsert(index, count);

            return res;
        }

        /**
         * Appends are rechecked by the flag update that carries the name setCapacity, which finds
         * the new block at size - count. The base call must come first so that size already counts
         * the block.
         */
        @Override
        protected boolean addAll(final @NonNull long[] array, final int count) {
            boolean res = super.addAll(array, count);

            // Resolves to SmartDateList's own private setCapacity, which updates the flags, not
            // DateList's private resize method with the same signature. Private methods are not
            // overridden, so each class's calls reach its own method.
            setCapacity(count);

            return res;
        }

        /**
         * A single append runs the flag update with count 1, so only the new last value and the
         * one before it are compared.
         */
        @Override
        protected boolean add(long item) {
            boolean res = super.add(item);

            setCapacity(1);

            return res;
        }

        // Updates the sorted and evenly spaced flags after items were appended at the end
        private void setCapacity(final int count ) {
            // The flags are rechecked only while the data is still sorted. Once sortedAscending is
            // false, neither flag changes again until clear(), and evenlySpaced keeps whatever
            // value it had.
            if (sortedAscending) {
                // size already includes the appended values, so startIndex is the slot of the
                // first of them. Adding 3 values to 5 items gives size 8 and startIndex 5.
                final int largestIndex = size;
                final int startIndex = largestIndex - count;

                final long[] arrayData = items;

                boolean individualSorted = (count == 1) || isRangeSorted(startIndex, count);

                // The block continues the order if nothing precedes it or if its first value is
                // not below the last old value. For long values !(a < b) is the same test as a >=
                // b.
                boolean appendSorted = (largestIndex <= 1) || (startIndex <= 0) || !(arrayData[startIndex] < arrayData[startIndex - 1]);

                sortedAscending = individualSorted && appendSorted;

                // The spacing check runs only while spacing still holds. It also runs on the very
                // append that just cleared sortedAscending, because the outer test read the flag
                // before that.
                if (evenlySpaced) {
                    // Reset here so that a single appended value, which skips checkEvenlySpaced,
                    // sees 1.0.
                    evenSpacingValue = 1.0;

                    // The tolerance is relative to the current step. With stepSize 1000, steps
                    // from 999.875 to 1000.125 still count as equal.
                    final double areaStepTolerance = stepSize * 0.000125;

                    // A lone value has no internal spacing, so only blocks of two or more go
                    // through checkEvenlySpaced.
                    boolean newRangeEvenlySpaced = (count == 1) || checkEvenlySpaced(startIndex, count, areaStepTolerance);

                    if (!newRangeEvenlySpaced) {
                        evenlySpaced = false;
                    } else {
                        // When a block of two or more joins existing items, its own step must
                        // match stepSize within tolerance before the join is checked.
                        if (largestIndex > count && count >= 2 && Math.abs(stepSize - evenSpacingValue) > areaStepTolerance) {
                            evenlySpaced = false;
                        } else if (startIndex > 0) {
                            // The join step runs from the last old value to the first new one.
                            double prev = toDouble(arrayData[startIndex - 1]);
                            double item = toDouble(arrayData[startIndex]);

                            double currentStep = item - prev;

                            // With three or more items the join step must match stepSize. With
                            // exactly two there is no earlier step to match, so any nonzero step
                            // is accepted, while a zero step clears the flag. Trace: appending 10,
                            // 20 and 30 one at a time sets stepSize to 1.0, then 10, then keeps
                            // 10. Appending 45 then gives a step of 15, off by 5 against a
                            // tolerance of 0.00125, so evenlySpaced becomes false.
                            if (largestIndex > 2) {
                                // Steps are compared with a tolerance rather than for exact equality.
                                if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                    evenlySpaced = false;
                                    return;
                                }
                            } else if (currentStep == 0.0) {
                                evenlySpaced = false;
                                return;
                            }

                            // The measured step becomes the new reference, so drift within
                            // tolerance carries forward from one append to the next.
                            stepSize = currentStep;
                        } else {
                            // The block starts the list, so there is no join to measure. The step
                            // is taken from evenSpacingValue: the checkEvenlySpaced result for a
                            // block, or 1.0 for a single first value.
                            stepSize = evenSpacingValue;
                        }
                    }
                }
            }
        }

        /**
         * Rechecks both flags after count values were written at index, whether inserted or
         * overwritten. It tests the block itself and its two edges: index - 1 to index on the left
         * and lastIndex to lastIndex + 1 on the right. Callers must apply the change first,
         * because the checks read items and size as they are now.
         */
        private void updateAfterInsert(final int index, final int count) {
            if (sortedAscending) {
                final long[] arrayData = items;

                // Last slot of the changed block; for a single value it equals index.
                final int lastIndex = index + count - 1;

                boolean individualSorted = (count == 1) || isRangeSorted(index, count);

                final int largestIndex = size;

                // The left edge passes when nothing precedes the block, and the right edge passes
                // when the block ends at the last item. Both comparisons are non-strict, so equal
                // neighbours keep the data sorted.
                boolean appendSorted = ((index == 0) || (arrayData[index] >= arrayData[index - 1])) &&
                        ((lastIndex >= largestIndex - 1) || (arrayData[lastIndex] <= arrayData[lastIndex + 1]));

                sortedAscending = individualSorted && appendSorted;

                if (evenlySpaced) {
                    // Reset for the same reason as in the append path: a one-value block skips
                    // checkEvenlySpaced and must see 1.0.
                    evenSpacingValue = 1.0;

                    final double areaStepTolerance = stepSize * 0.000125;

                    boolean newRangeEvenlySpaced = (count == 1) || checkEvenlySpaced(index, count, areaStepTolerance);

                    if (!newRangeEvenlySpaced) {
                        evenlySpaced = false;
                    } else {
                        // A block of two or more must have an internal step matching stepSize
                        // whenever other items exist besides it.
                        if ((largestIndex > count) && (count >= 2) && Math.abs(stepSize - evenSpacingValue) > areaStepTolerance) {
                            evenlySpaced = false;
                        } else {
                            // The left edge is checked first. The step into the block from the
                            // item before it must match stepSize, or, when the list has only two
                            // items, simply be nonzero.
                            if (index > 0) {
                                double prev = toDouble(arrayData[index - 1]);
                                double item = toDouble(arrayData[index]);

                                double currentStep = item - prev;

                                if (largestIndex > 2) {
                                    // Steps are compared with a tolerance rather than for exact equality.
                                    if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                        evenlySpaced = false;
                                        return;
                                    }
                                } else if (currentStep == 0.0) {
                                    evenlySpaced = false;
                                    return;
                                }

                                // Adopting the left step means the right edge below is compared
                                // against it. The tolerance remains the one computed from the
                                // earlier stepSize.
                                stepSize = currentStep;
                            }

                            // Right edge: the step from the block's last value to the item after
                            // it. Inserting 2000 at index 2 of [0, 1000, 2000, 3000] passes the
                            // left edge with a step of 1000. The right step is 0, so the list
                            // stays sorted but loses evenlySpaced.
                            if (lastIndex < largestIndex - 1) {
                                double item = toDouble(arrayData[lastIndex]);
                                double next = toDouble(arrayData[lastIndex + 1]);

                                double currentStep = next - item;

                                if (largestIndex > 2) {
                                    // Steps are compared with a tolerance rather than for exact equality.
                                    if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                        evenlySpaced = false;

                                        return;
                                    }
                                } else if (currentStep == 0.0) {
                                    evenlySpaced = false;

                                    return;
                                }

                                // Keeps stepSize at the right-hand step for later checks.
                                stepSize = currentStep;
                            } else if (index == 0) {
                                // With no neighbour on either side, the block defines the step.
                                stepSize = evenSpacingValue;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Empties the list and restores both flags and stepSize to their starting values, so a
         * reused list is tracked as if new. The reset runs even when the list was already empty.
         */
        @Override
        public void clear() {
            super.clear();

            sortedAscending = true;
            evenlySpaced = true;

            stepSize = 1.0;
        }

        /**
         * Parcel factory for the smart date list. newArray returns a SmartDateList array of the
         * requested length.
         */
        public static final Parcelable.Creator<SmartDateList> CREATOR = new Parcelable.Creator<SmartDateList>() {
            public SmartDateList createFromParcel(Parcel s) {
                return readFromParcel(s);
            }

            public SmartDateList[] newArray(int size) {
                return createArray(size);
            }

            SmartDateList readFromParcel(Parcel s) {
                return null;
            }

            SmartDateList[] createArray(int size) {
                return new SmartDateList[size];
            }
        };
    }

    /**
     * Plain list of byte values in a byte[] items array supplied by ByteBaseList, with the same
     * growth, shifting and zeroing rules as the other element types. Indexes are not checked here;
     * callers keep them within 0..size.
     */
    static class ByteList extends ByteBaseList {
        public ByteList(final int capacity) {
            super(capacity);
        }

        /**
         * Builds the copy that subList returns, with a fresh list sized for the range and values
         * copied rather than shared.
         */
        private ByteList(final ByteList list, int fromIndex, int toIndex) {
            this(toIndex - fromIndex);

            // Copies as many bytes as the new array holds, starting at fromIndex of the source
            // list.
            System.arraycopy(list.items, fromIndex, this.items, 0, this.items.length);
        }

        @Override
        public int getStartIndex() {
            return -1;
        }

        /**
         * Converts the bytes at the positions listed in indexes through SciListUtil.getValues
         * after sizing destination to their count. The (byte) cast on -1 makes the call match the
         * byte[] overload.
         */
        @Override
        public void getDoubleValues(final @NonNull DoubleValues destination, final @NonNull IntegerValues indexes) {
            final int count = indexes.size();

            // destination is resized before its array is fetched, so the array read below is the
            // one that holds count slots.
            destination.setSize(count);

            final double[] destinationItems = destination.getItemsArray();
            final int[] indexesItems = indexes.getItemsArray();

            SciListUtil.instance().getValues(items, (byte) -1, destinationItems, indexesItems, count);
        }

        /**
         * Range form. destination is sized to count and filled through the byte overload of
         * SciListUtil.getValues from startIndex.
         */
        @Override
        public void getDoubleValues(final @NonNull DoubleValues destination, final int startIndex, final int count) {
            destination.setSize(count);

            final double[] destinationItems = destination.getItemsArray();

            SciListUtil.instance().getValues(items, (byte) -1, destinationItems, startIndex, count);
        }

        /**
         * Reallocates to exactly capacity slots and keeps the first size bytes. A capacity below
         * size throws IllegalArgumentException; a capacity equal to size changes nothing.
         */
        private void setCapacity(final int capacity) {
            if (capacity < size) throw new IllegalArgumentException("capacity");

            if (capacity != size) {
                if (capacity > 0) {
                    byte[] newItems = allocate(capacity);
                    if (size > 0) System.arraycopy(items, 0, newItems, 0, size);
                    items = newItems;
                } else {
                    items = allocate(0);
                }
            }
        }

        /**
         * Grows to 4 slots from empty, otherwise doubles, and falls back to minCapacity when
         * doubling is not enough. Length 8 holding 8 bytes plus addAll of 20 needs 28; doubling
         * gives 16, so 28 is used.
         */
        private void ensureCapacity(final int minCapacity) {
            if (items.length < minCapacity) {
                int newCapacity = items.length == 0 ? 4 : items.length * 2;

                if (newCapacity < minCapacity) newCapacity = minCapacity;

                setCapacity(newCapacity);
            }
        }

        /**
         * Appends one byte, growing only when size has reached the array length.
         */
        @Override
        protected boolean add(byte item) {
            if (size == items.length) ensureCapacity(size + 1);

            items[size++] = item;

            modCount++;

            return true;
        }

        /**
         * Appends the first count bytes of array at the end; count must not exceed array.length.
         * One modCount bump covers the whole block.
         */
        @Override
        protected boolean addAll(final @NonNull byte[] array, final int count) {
            ensureCapacity(size + count);

            System.arraycopy(array, 0, items, size, count);

            size += count;

            modCount++;

            return true;
        }

        /**
         * Moves the tail right by count and fills the gap. Inserting [7, 8] at index 1 of [1, 9]
         * gives [1, 7, 8, 9]. The move must come first or the new bytes would be overwritten.
         */
        @Override
        protected boolean insertAll(int index, final @NonNull byte[] array, final int count) {
            ensureCapacity(size + count);

            System.arraycopy(items, index, items, index + count, size - index);
            System.arraycopy(array, 0, items, index, count);

            size += count;

            modCount++;

            return true;
        }

        /**
         * Shifts items from index one slot right unless index equals size, where the value is
         * simply appended.
         */
        @Override
        protected boolean insert(int index, byte item) {
            if (size == items.length) ensureCapacity(size + 1);

            if (index < size) System.arraycopy(items, index, items, index + 1, size - index);

            items[index] = item;

            size++;

            modCount++;

            return true;
        }

        @Override
        protected byte getItem(int index) {
            return items[index];
        }

        /**
         * Replaces one byte and returns the previous one; size does not change.
         */
        @Override
        protected byte set(int index, byte item) {
            byte old = items[index];

            modCount++;

            items[index] = item;

            return old;
        }

        /**
         * Removes count bytes from index by lowering size, moving the tail down and zeroing the
         * freed slots. Removing 3 items at index 0 from 5 leaves size 2, with items[3..4] moved to
         * [0..1]. A count of 0 or less is a no-op.
         */
        @Override
        public void removeRange(int index, int count) {
            if (count > 0) {
                size -= count;

                if (index < size) System.arraycopy(items, index + count, items, index, size - index);

                // Arrays.fill on a byte[] takes a byte, so the literal 0 needs the (byte) cast to
                // compile.
                Arrays.fill(items, size, size + count, (byte) 0);

                modCount++;
            }
        }

        /**
         * Overwrites count bytes from index in place, without moving anything, so index + count
         * must stay within size.
         */
        @Override
        protected void setAll(int index, @NonNull byte[] array, int count) {
            System.arraycopy(array, 0, items, index, count);

            modCount++;
        }

        /**
         * Zeroes the live slots and resets size but keeps the array; an empty list is left as it
         * is, modCount included.
         */
        @Override
        public void clear() {
            if (size > 0) {
                Arrays.fill(items, 0, size, (byte) 0);
                size = 0;
                modCount++;
            }
        }

        /**
         * Returns a copy of the range as a new ByteList. Bounds outside 0..size throw
         * IndexOutOfBoundsException, and reversed bounds throw IllegalArgumentException.
         */
        @Override
        public @NonNull List<Byte> subList(int fromIndex, int toIndex) {
            if (fromIndex < 0 || toIndex > size()) {
                throw new IndexOutOfBoundsException();
            } else if (fromIndex > toIndex) {
                throw new IllegalArgumentException();
            }
            return new ByteList(ByteList.this, fromIndex, toIndex);
        }

        /**
         * Parcel factory looked up by Android through the CREATOR field; newArray returns a
         * ByteList array of the requested length.
         */
        public static final Parcelable.Creator<ByteList> CREATOR = new Parcelable.Creator<ByteList>() {
            public ByteList createFromParcel(Parcel s) {
                return readFromParcel(s);
            }

            public ByteList[] newArray(int size) {
                return createArray(size);
            }

            ByteList readFromParcel(Parcel s) {
                return null;
            }

            ByteList[] createArray(int size) {
                return new ByteList[size];
            }
        };
    }

    /**
     * Byte list with the same order and spacing tracking as the other smart lists. Stored bytes
     * range from -128 to 127, so steps are small whole numbers and the tolerance stays tiny: a
     * step of 5 allows 0.000625.
     */
    static class SmartByteList extends ByteList implements ISmartList<Byte> {
        public SmartByteList(final int capacity) {
            super(capacity);
        }

        /**
         * Casts the Comparable to Byte, so any other boxed type throws ClassCastException, and
         * passes it to indexOf.
         */
        @Override
        public int findIndex(final Comparable item, final @NonNull SearchMode mode) {
            return indexOf((Byte) item, mode);
        }

        /**
         * Unboxes the byte and searches the first size items through SciListUtil.findIndex,
         * passing the current sorted flag and mode. A null item throws NullPointerException at
         * byteValue.
         */
        public int indexOf(final Byte item, final @NonNull SearchMode mode) {
            return SciListUtil.instance().findIndex(items, 0, size, isDataSortedAscending(), item.byteValue(), mode);
        }

        /**
         * Used only for blocks of two or more to check their internal order through SciListUtil.
         */
        private boolean isRangeSorted(final int index, final int count) {
            return SciListUtil.instance().isSortedAscending(items, index, count);
        }

        /**
         * Stores the SciListUtil result in evenSpacingValue for the callers to compare with
         * stepSize; a positive result means the block is evenly spaced.
         */
        private boolean checkEvenlySpaced(final int index, final int count, final double tolerance) {
            evenSpacingValue = SciListUtil.instance().calculateIsEvenlySpaced(items, index, count, tolerance);

            return evenSpacingValue > 0.0;
        }

        /**
         * Widens a byte to double; every byte value is exact as a double.
         */
        private double toDouble(byte value) {
            return value;
        }

        /**
         * Start true for an empty list; updates only clear them, and clear() restores them.
         */
        private boolean sortedAscending = true;
        private boolean evenlySpaced = true;

        /**
         * Reference step for spacing checks. It starts at 1.0, follows the measured steps, and
         * scales the tolerance by 0.000125.
         */
        private double stepSize = 1.0;
        /**
         * Reset to 1.0 before each check; only multi-value blocks overwrite it through
         * checkEvenlySpaced.
         */
        private double evenSpacingValue;

        @Override
        public boolean isDataSortedAscending() {
            return sortedAscending;
        }

        @Override
        public boolean isDataEvenlySpaced() {
            return evenlySpaced;
        }

        /**
         * Removal keeps ascending order intact but can widen a gap, so only evenlySpaced is
         * cleared, without a recheck.
         */
        @Override
        public void removeRange(int index, int count) {
            super.removeRange(index, count);

            evenlySpaced = false;
        }

        /**
         * An updated item can break order or spacing on either side, as an inserted one can, so
         * the flags are rechecked around it.
         */
        @Override
        protected byte set(int index, byte item) {
            // Writes first, then treats the slot as a one-value insertion. Setting index 1 of [0,
            // 5, 10] to 6 keeps it sorted but gives a left step of 6 against 5, which clears
            // evenlySpaced.
            byte res = super.set(index, item);

            updateAfterInsert(index, 1);

            return res;
        }

        /**
         * Overwrites a block and rechecks it together with its outer neighbours.
         */
        @Override
        protected void setAll(final int index, final @NonNull byte[] array, final int count) {
            super.setAll(index, array, count);

            updateAfterInsert(index, count);
        }

        /**
         * Inserts, then compares the new byte with the items on either side.
         */
        @Override
        protected boolean insert(int index, byte item) {
            boolean res = super.insert(index, item);

            updateAfterInsert(index, 1);

            return res;
        }

        /**
         * Inserts a block, then checks its internal order and spacing plus both edges.
         */
        @Override
        protected boolean insertAll(final int index, final @NonNull byte[] array, final int count) {
            boolean res = super.insertAll(index, array, count);

            updateAfterInsert(index, count);

            return res;
        }

        /**
         * After the base append, the private flag update named setCapacity checks the block found
         * at size - count.
         */
        @Override
        protected boolean addAll(final @NonNull byte[] array, final int count) {
            boolean res = super.addAll(array, count);

            // This is SmartByteList's own private method, not the resize method of ByteList, which
            // stays private to that class.
            setCapacity(count);

            return res;
        }

        /**
         * A single append compares only the new last byte with the one before it.
         */
        @Override
        protected boolean add(byte item) {
            boolean res = super.add(item);

            setCapacity(1);

            return res;
        }

        // Updates the sorted and evenly spaced flags after items were appended at the end
        private void setCapacity(final int count ) {
            // Nothing is rechecked once the data is unsorted, so after that evenlySpaced holds its
            // last value until clear().
            if (sortedAscending) {
                final int largestIndex = size;
                // size already counts the new bytes, so this is the slot of the first one;
                // appending 2 to 4 items gives startIndex 4.
                final int startIndex = largestIndex - count;

                final byte[] arrayData = items;

                boolean individualSorted = (count == 1) || isRangeSorted(startIndex, count);

                // Passes when no old item precedes the block or its first byte is not below the
                // last old one.
                boolean appendSorted = (largestIndex <= 1) || (startIndex <= 0) || !(arrayData[startIndex] < arrayData[startIndex - 1]);

                sortedAscending = individualSorted && appendSorted;

                if (evenlySpaced) {
                    evenSpacingValue = 1.0;

                    // A step of 5 gives a tolerance of 0.000625, so with whole-number bytes any
                    // different step fails.
                    final double areaStepTolerance = stepSize * 0.000125;

                    // Single values skip the block check and leave evenSpacingValue at 1.0.
                    boolean newRangeEvenlySpaced = (count == 1) || checkEvenlySpaced(startIndex, count, areaStepTolerance);

                    if (!newRangeEvenlySpaced) {
                        evenlySpaced = false;
                    } else {
                        // A multi-value block joining existing data must match stepSize internally
                        // before its join step is checked.
                        if (largestIndex > count && count >= 2 && Math.abs(stepSize - evenSpacingValue) > areaStepTolerance) {
                            evenlySpaced = false;
                        } else if (startIndex > 0) {
                            // The join is measured from the last old byte to the first new one.
                            double prev = toDouble(arrayData[startIndex - 1]);
                            double item = toDouble(arrayData[startIndex]);

                            double currentStep = item - prev;

                            // Three or more items require the join step to match stepSize. With
                            // two, any nonzero step becomes the reference: appending 3 and then 8
                            // gives stepSize 5.
                            if (largestIndex > 2) {
                                // Steps are compared with a tolerance rather than for exact equality.
                                if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                    evenlySpaced = false;
                                    return;
                                }
                            } else if (currentStep == 0.0) {
                                evenlySpaced = false;
                                return;
                            }

                            // The measured join step becomes the reference for the next append.
                            stepSize = currentStep;
                        } else {
                            // A block that starts the list has no join, so its checkEvenlySpaced
                            // result, or 1.0 for a single value, becomes the step.
                            stepSize = evenSpacingValue;
                        }
                    }
                }
            }
        }

        /**
         * Checks a changed block at index against the items just before and after it, after the
         * change has been applied. This covers both insert and set.
         */
        private void updateAfterInsert(final int index, final int count) {
            if (sortedAscending) {
                final byte[] arrayData = items;

                // Last slot of the changed block; equal to index for one value.
                final int lastIndex = index + count - 1;

                boolean individualSorted = (count == 1) || isRangeSorted(index, count);

                final int largestIndex = size;

                // Non-strict comparisons on both edges, so equal neighbouring bytes still count as
                // sorted.
                boolean appendSorted = ((index == 0) || (arrayData[index] >= arrayData[index - 1])) &&
                        ((lastIndex >= largestIndex - 1) || (arrayData[lastIndex] <= arrayData[lastIndex + 1]));

                sortedAscending = individualSorted && appendSorted;

                if (evenlySpaced) {
                    // Reset so that a one-value block sees 1.0.
                    evenSpacingValue = 1.0;

                    final double areaStepTolerance = stepSize * 0.000125;

                    // Only blocks of two or more run checkEvenlySpaced.
                    boolean newRangeEvenlySpaced = (count == 1) || checkEvenlySpaced(index, count, areaStepTolerance);

                    if (!newRangeEvenlySpaced) {
                        evenlySpaced = false;
                    } else {
                        // A multi-value block must match stepSize whenever other items exist.
                        if ((largestIndex > count) && (count >= 2) && Math.abs(stepSize - evenSpacingValue) > areaStepTolerance) {
                            evenlySpaced = false;
                        } else {
                            // Left edge: the step from the preceding byte into the block.
                            if (index > 0) {
                                double prev = toDouble(arrayData[index - 1]);
                                double item = toDouble(arrayData[index]);

                                double currentStep = item - prev;

                                if (largestIndex > 2) {
                                    // Steps are compared with a tolerance rather than for exact equality.
                                    if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                        evenlySpaced = false;
                                        return;
                                    }
                                } else if (currentStep == 0.0) {
                                    evenlySpaced = false;
                                    return;
                                }

                                // Takes over the left step, which the right edge below is then
                                // measured against.
                                stepSize = currentStep;
                            }

                            // Right edge: the step from the block's last byte to the next one.
                            // Inserting 10 at index 2 of [0, 5, 10, 15] gives a left step of 5 and
                            // a right step of 0, so evenlySpaced becomes false.
                            if (lastIndex < largestIndex - 1) {
                                double item = toDouble(arrayData[lastIndex]);
                                double next = toDouble(arrayData[lastIndex + 1]);

                                double currentStep = next - item;

                                if (largestIndex > 2) {
                                    // Steps are compared with a tolerance rather than for exact equality.
                                    if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                        evenlySpaced = false;

                                        return;
                                    }
                                } else if (currentStep == 0.0) {
                                    evenlySpaced = false;

                                    return;
                                }

                                // Keeps the right-hand step as the reference.
                                stepSize = currentStep;
                            } else if (index == 0) {
                                // With no neighbour on either side, the block defines the step.
                                stepSize = evenSpacingValue;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Clears the items and restores sortedAscending, evenlySpaced and stepSize to their
         * starting values, even for an already empty list.
         */
        @Override
        public void clear() {
            super.clear();

            sortedAscending = true;
            evenlySpaced = true;

            stepSize = 1.0;
        }

        /**
         * Parcel factory for SmartByteList; newArray returns an array of the requested length.
         */
        public static final Parcelable.Creator<SmartByteList> CREATOR = new Parcelable.Creator<SmartByteList>() {
            public SmartByteList createFromParcel(Parcel s) {
                return readFromParcel(s);
            }

            public SmartByteList[] newArray(int size) {
                return createArray(size);
            }

            SmartByteList readFromParcel(Parcel s) {
                return null;
            }

            SmartByteList[] createArray(int size) {
                return new SmartByteList[size];
            }
        };
    }

    /**
     * Plain list of short values in a short[] array from ShortBaseList, following the same growth,
     * shift and zeroing rules as the other element types. Indexes must lie within 0..size, since
     * nothing here checks them.
     */
    static class ShortList extends ShortBaseList {
        public ShortList(final int capacity) {
            super(capacity);
        }

        /**
         * Builds the copy that subList returns, sized for the range, with values copied rather
         * than shared.
         */
        private ShortList(final ShortList list, int fromIndex, int toIndex) {
            this(toIndex - fromIndex);

            // Copies as many shorts as the new array holds, beginning at fromIndex.
            System.arraycopy(list.items, fromIndex, this.items, 0, this.items.length);
        }

        @Override
        public int getStartIndex() {
            return -1;
        }

        /**
         * Converts the shorts at the listed positions through SciListUtil.getValues. The (short)
         * cast on -1 makes the call match the short[] overload.
         */
        @Override
        public void getDoubleValues(final @NonNull DoubleValues destination, final @NonNull IntegerValues indexes) {
            final int count = indexes.size();

            // destination is sized before its array is read, so the fetched array has room for
            // count values.
            destination.setSize(count);

            final double[] destinationItems = destination.getItemsArray();
            final int[] indexesItems = indexes.getItemsArray();

            SciListUtil.instance().getValues(items, (short) -1, destinationItems, indexesItems, count);
        }

        /**
         * Range form, handing startIndex and count to the short overload of SciListUtil.getValues.
         */
        @Override
        public void getDoubleValues(final @NonNull DoubleValues destination, final int startIndex, final int count) {
            destination.setSize(count);

            final double[] destinationItems = destination.getItemsArray();

            SciListUtil.instance().getValues(items, (short) -1, destinationItems, startIndex, count);
        }

        /**
         * Reallocates to exactly capacity slots and keeps the live values; a capacity below size
         * throws IllegalArgumentException.
         */
        private void setCapacity(final int capacity) {
            if (capacity < size) throw new IllegalArgumentException("capacity");

            if (capacity != size) {
                if (capacity > 0) {
                    short[] newItems = allocate(capacity);
                    if (size > 0) System.arraycopy(items, 0, newItems, 0, size);
                    items = newItems;
                } else {
                    items = allocate(0);
                }
            }
        }

        /**
         * Grows to 4 slots from empty, doubles otherwise, and uses minCapacity when doubling falls
         * short. From 16 slots, a need for 17 gives 32.
         */
        private void ensureCapacity(final int minCapacity) {
            if (items.length < minCapacity) {
                int newCapacity = items.length == 0 ? 4 : items.length * 2;

                if (newCapacity < minCapacity) newCapacity = minCapacity;

                setCapacity(newCapacity);
            }
        }

        /**
         * Appends one short, growing only when the array is full.
         */
        @Override
        protected boolean add(short item) {
            if (size == items.length) ensureCapacity(size + 1);

            items[size++] = item;

            modCount++;

            return true;
        }

        /**
         * Appends count values from the start of array; ensureCapacity returns at once if there is
         * already room.
         */
        @Override
        protected boolean addAll(final @NonNull short[] array, final int count) {
            ensureCapacity(size + count);

            System.arraycopy(array, 0, items, size, count);

            size += count;

            modCount++;

            return true;
        }

        /**
         * Moves the tail right by count, then writes the block into the gap. Inserting three
         * values at index 0 of [4, 5] moves 4 and 5 to slots 3 and 4.
         */
        @Override
        protected boolean insertAll(int index, final @NonNull short[] array, final int count) {
            ensureCapacity(size + count);

            System.arraycopy(items, index, items, index + count, size - index);
            System.arraycopy(array, 0, items, index, count);

            size += count;

            modCount++;

            return true;
        }

        /**
         * Shifts from index one slot right, except when index equals size and the call is an
         * append.
         */
        @Override
        protected boolean insert(int index, short item) {
            if (size == items.length) ensureCapacity(size + 1);

            if (index < size) System.arraycopy(items, index, items, index + 1, size - index);

            items[index] = item;

            size++;

            modCount++;

            return true;
        }

        @Override
        protected short getItem(int index) {
            return items[index];
        }

        /**
         * Replaces one short and returns the previous one; modCount is bumped though size stays
         * the same.
         */
        @Override
        protected short set(int index, short item) {
            short old = items[index];

            modCount++;

            items[index] = item;

            return old;
        }

        /**
         * Lowers size, moves the tail down over the removed range and zeroes the freed end slots.
         * Removing 1 item at index 2 from 3 leaves no tail to move and clears slot 2. A count of 0
         * or less is ignored.
         */
        @Override
        public void removeRange(int index, int count) {
            if (count > 0) {
                size -= count;

                if (index < size) System.arraycopy(items, index + count, items, index, size - index);

                // Arrays.fill for short[] needs a short value, so the literal 0 has to be cast.
                Arrays.fill(items, size, size + count, (short) 0);

                modCount++;
            }
        }

        /**
         * Overwrites count values at index without shifting; the block has to stay within size.
         */
        @Override
        protected void setAll(int index, @NonNull short[] array, int count) {
            System.arraycopy(array, 0, items, index, count);

            modCount++;
        }

        /**
         * Zeroes the live values and resets size but keeps the array; an empty list is untouched.
         */
        @Override
        public void clear() {
            if (size > 0) {
                Arrays.fill(items, 0, size, (short) 0);
                size = 0;
                modCount++;
            }
        }

        /**
         * Returns a new ShortList holding a copy of the range; invalid bounds throw before
         * anything is copied.
         */
        @Override
        public @NonNull List<Short> subList(int fromIndex, int toIndex) {
            if (fromIndex < 0 || toIndex > size()) {
                throw new IndexOutOfBoundsException();
            } else if (fromIndex > toIndex) {
                throw new IllegalArgumentException();
            }
            return new ShortList(ShortList.this, fromIndex, toIndex);
        }

        /**
         * Parcel factory found through the CREATOR field; newArray returns a ShortList array of
         * the requested length.
         */
        public static final Parcelable.Creator<ShortList> CREATOR = new Parcelable.Creator<ShortList>() {
            public ShortList createFromParcel(Parcel s) {
                return readFromParcel(s);
            }

            public ShortList[] newArray(int size) {
                return createArray(size);
            }

            ShortList readFromParcel(Parcel s) {
                return null;
            }

            ShortList[] createArray(int size) {
                return new ShortList[size];
            }
        };
    }

    /**
     * Short list that tracks sortedAscending and evenlySpaced on every change, as the other smart
     * lists do. Steps are whole numbers between shorts, compared as doubles within stepSize *
     * 0.000125.
     */
    static class SmartShortList extends ShortList implements ISmartList<Short> {
        public SmartShortList(final int capacity) {
            super(capacity);
        }

        /**
         * Casts the Comparable to Short, so another type throws ClassCastException, then passes it
         * to indexOf.
         */
        @Override
        public int findIndex(final Comparable item, final @NonNull SearchMode mode) {
            return indexOf((Short) item, mode);
        }

        /**
         * Unboxes the value and searches positions 0..size through SciListUtil.findIndex with the
         * tracked sorted flag; a null item throws NullPointerException at shortValue.
         */
        public int indexOf(final Short item, final @NonNull SearchMode mode) {
            return SciListUtil.instance().findIndex(items, 0, size, isDataSortedAscending(), item.shortValue(), mode);
        }

        /**
         * Checks a block's internal order; it is called only when the block holds at least two
         * values.
         */
        private boolean isRangeSorted(final int index, final int count) {
            return SciListUtil.instance().isSortedAscending(items, index, count);
        }

        /**
         * The SciListUtil result is kept in evenSpacingValue. A positive result means the block is
         * evenly spaced and is compared with, or becomes, stepSize.
         */
        private boolean checkEvenlySpaced(final int index, final int count, final double tolerance) {
            evenSpacingValue = SciListUtil.instance().calculateIsEvenlySpaced(items, index, count, tolerance);

            return evenSpacingValue > 0.0;
        }

        /**
         * Widens a short to double exactly.
         */
        private double toDouble(short value) {
            return value;
        }

        /**
         * An empty list starts sorted and evenly spaced. Updates only clear the flags, and only
         * clear() sets them again.
         */
        private boolean sortedAscending = true;
        private boolean evenlySpaced = true;

        /**
         * Reference step that starts at 1.0 and follows measured steps. With a step of 100 the
         * tolerance is 0.0125.
         */
        private double stepSize = 1.0;
        /**
         * Scratch value reset to 1.0 before each check and overwritten only for multi-value
         * blocks.
         */
        private double evenSpacingValue;

        @Override
        public boolean isDataSortedAscending() {
            return sortedAscending;
        }

        @Override
        public boolean isDataEvenlySpaced() {
            return evenlySpaced;
        }

        /**
         * Removal keeps the order but may leave a wider gap, so evenlySpaced is cleared without a
         * recheck.
         */
        @Override
        public void removeRange(int index, int count) {
            super.removeRange(index, count);

            evenlySpaced = false;
        }

        /**
         * An updated item can break order or spacing on either side, as an inserted one can, so
         * the flags are rechecked around it.
         */
        @Override
        protected short set(int index, short item) {
            // Writes first, then rechecks the slot against both neighbours as a one-value
            // insertion.
            short res = super.set(index, item);

            updateAfterInsert(index, 1);

            return res;
        }

        /**
         * Overwrites a block and runs the same edge and block checks as an insertion of count
         * values.
         */
        @Override
        protected void setAll(final int index, final @NonNull short[] array, final int count) {
            super.setAll(index, array, count);

            updateAfterInsert(index, count);
        }

        /**
         * Inserts one short, then rechecks order and spacing only around index.
         */
        @Override
        protected boolean insert(int index, short item) {
            boolean res = super.insert(index, item);

            updateAfterInsert(index, 1);

            return res;
        }

        /**
         * Inserts a block, then checks its inside and its two edges.
         */
        @Override
        protected boolean insertAll(final int index, final @NonNull short[] array, final int count) {
            boolean res = super.insertAll(index, array, count);

            updateAfterInsert(index, count);

            return res;
        }

        /**
         * Appends through the base list, then runs the private flag update named setCapacity on
         * the block at size - count.
         */
        @Override
        protected boolean addAll(final @NonNull short[] array, final int count) {
            boolean res = super.addAll(array, count);

            // Binds to SmartShortList's private flag update; the resize method of the same name in
            // ShortList is private to that class and not involved.
            setCapacity(count);

            return res;
        }

        /**
         * A single append checks only the step from the previous last value.
         */
        @Override
        protected boolean add(short item) {
            boolean res = super.add(item);

            setCapacity(1);

            return res;
        }

        // Updates the sorted and evenly spaced flags after items were appended at the end
        private void setCapacity(final int count ) {
            // Once sortedAscending is false nothing is rechecked, and evenlySpaced keeps its last
            // value until clear().
            if (sortedAscending) {
                final int largestIndex = size;
                // Index of the first appended value, because size already counts the new block.
                final int startIndex = largestIndex - count;

                final short[] arrayData = items;

                boolean individualSorted = (count == 1) || isRangeSorted(startIndex, count);

                // Passes if nothing precedes the block or its first value is at least the last old
                // value.
                boolean appendSorted = (largestIndex <= 1) || (startIndex <= 0) || !(arrayData[startIndex] < arrayData[startIndex - 1]);

                sortedAscending = individualSorted && appendSorted;

                if (evenlySpaced) {
                    evenSpacingValue = 1.0;

                    // Relative tolerance: a step of 100 gives 0.0125, so whole-number steps must
                    // match exactly.
                    final double areaStepTolerance = stepSize * 0.000125;

                    // Single values skip the block test and leave evenSpacingValue at 1.0.
                    boolean newRangeEvenlySpaced = (count == 1) || checkEvenlySpaced(startIndex, count, areaStepTolerance);

                    if (!newRangeEvenlySpaced) {
                        evenlySpaced = false;
                    } else {
                        // A block of two or more joining existing data must first match stepSize
                        // internally.
                        if (largestIndex > count && count >= 2 && Math.abs(stepSize - evenSpacingValue) > areaStepTolerance) {
                            evenlySpaced = false;
                        } else if (startIndex > 0) {
                            // The join runs from the last old value to the first new value.
                            double prev = toDouble(arrayData[startIndex - 1]);
                            double item = toDouble(arrayData[startIndex]);

                            double currentStep = item - prev;

                            // Three or more items must match stepSize. With two items, any nonzero
                            // step is accepted and adopted: appending 100 and then 200 sets
                            // stepSize to 100.
                            if (largestIndex > 2) {
                                // Steps are compared with a tolerance rather than for exact equality.
                                if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                    evenlySpaced = false;
                                    return;
                                }
                            } else if (currentStep == 0.0) {
                                evenlySpaced = false;
                                return;
                            }

                            // The join step becomes the reference for later appends.
                            stepSize = currentStep;
                        } else {
                            // A block starting the list sets the step from evenSpacingValue, which
                            // is 1.0 when it is a single value.
                            stepSize = evenSpacingValue;
                        }
                    }
                }
            }
        }

        /**
         * Checks the block at index and its two edges after an insert or set has already changed
         * the items.
         */
        private void updateAfterInsert(final int index, final int count) {
            if (sortedAscending) {
                final short[] arrayData = items;

                // Final slot of the block; for a single value it equals index.
                final int lastIndex = index + count - 1;

                boolean individualSorted = (count == 1) || isRangeSorted(index, count);

                final int largestIndex = size;

                // Edge tests use <= and >=, so equal neighbours keep the data sorted.
                boolean appendSorted = ((index == 0) || (arrayData[index] >= arrayData[index - 1])) &&
                        ((lastIndex >= largestIndex - 1) || (arrayData[lastIndex] <= arrayData[lastIndex + 1]));

                sortedAscending = individualSorted && appendSorted;

                if (evenlySpaced) {
                    // Reset so that a single-value change sees 1.0.
                    evenSpacingValue = 1.0;

                    final double areaStepTolerance = stepSize * 0.000125;

                    // Only blocks of two or more go through checkEvenlySpaced.
                    boolean newRangeEvenlySpaced = (count == 1) || checkEvenlySpaced(index, count, areaStepTolerance);

                    if (!newRangeEvenlySpaced) {
                        evenlySpaced = false;
                    } else {
                        // A multi-value block must share the current step whenever other items
                        // exist.
                        if ((largestIndex > count) && (count >= 2) && Math.abs(stepSize - evenSpacingValue) > areaStepTolerance) {
                            evenlySpaced = false;
                        } else {
                            // Left edge: the step from the item before the block.
                            if (index > 0) {
                                double prev = toDouble(arrayData[index - 1]);
                                double item = toDouble(arrayData[index]);

                                double currentStep = item - prev;

                                if (largestIndex > 2) {
                                    // Steps are compared with a tolerance rather than for exact equality.
                                    if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                        evenlySpaced = false;
                                        return;
                                    }
                                } else if (currentStep == 0.0) {
                                    evenlySpaced = false;
                                    return;
                                }

                                // The left step becomes the reference for the right-edge check.
                                stepSize = currentStep;
                            }

                            // Right edge: the step from the block's last value to the following
                            // item. Setting index 1 of [0, 100, 200] to 100 leaves both steps at
                            // 100 and the flags unchanged.
                            if (lastIndex < largestIndex - 1) {
                                double item = toDouble(arrayData[lastIndex]);
                                double next = toDouble(arrayData[lastIndex + 1]);

                                double currentStep = next - item;

                                if (largestIndex > 2) {
                                    // Steps are compared with a tolerance rather than for exact equality.
                                    if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                        evenlySpaced = false;

                                        return;
                                    }
                                } else if (currentStep == 0.0) {
                                    evenlySpaced = false;

                                    return;
                                }

                                // Keeps the right-hand step for later checks.
                                stepSize = currentStep;
                            } else if (index == 0) {
                                // With no neighbour on either side, the block defines the step.
                                stepSize = evenSpacingValue;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Empties the list and resets both flags and stepSize to their starting values, whether or
         * not it held items.
         */
        @Override
        public void clear() {
            super.clear();

            sortedAscending = true;
            evenlySpaced = true;

            stepSize = 1.0;
        }

        /**
         * Parcel factory for SmartShortList; newArray returns an array of the requested length.
         */
        public static final Parcelable.Creator<SmartShortList> CREATOR = new Parcelable.Creator<SmartShortList>() {
            public SmartShortList createFromParcel(Parcel s) {
                return readFromParcel(s);
            }

            public SmartShortList[] newArray(int size) {
                return createArray(size);
            }

            SmartShortList readFromParcel(Parcel s) {
                return null;
            }

            SmartShortList[] createArray(int size) {
                return new SmartShortList[size];
            }
        };
    }

    /**
     * Plain list of int values in an int[] array from IntegerBaseList, with the same growth, shift
     * and zeroing rules as the other element types. Indexes are the caller's to keep within
     * 0..size.
     */
    static class IntegerList extends IntegerBaseList {
        public IntegerList(final int capacity) {
            super(capacity);
        }

        /**
         * Builds the copy that subList returns, sized for the range, with values copied in rather
         * than shared.
         */
        private IntegerList(final IntegerList list, int fromIndex, int toIndex) {
            this(toIndex - fromIndex);

            // Copies as many ints as the new array holds, starting at fromIndex.
            System.arraycopy(list.items, fromIndex, this.items, 0, this.items.length);
        }

        @Override
        public int getStartIndex() {
            return -1;
        }

        /**
         * Converts the values at the listed positions through SciListUtil.getValues, after sizing
         * destination to match the number of indexes.
         */
        @Override
        public void getDoubleValues(final @NonNull DoubleValues destination, final @NonNull IntegerValues indexes) {
            final int count = indexes.size();

            // Resizing comes before the arrays are fetched, so the destination array has count
            // slots.
            destination.setSize(count);

            final double[] destinationItems = destination.getItemsArray();
            final int[] indexesItems = indexes.getItemsArray();

            SciListUtil.instance().getValues(items, -1, destinationItems, indexesItems, count);
        }

        /**
         * Range form: sizes destination to count and passes startIndex and count on to
         * SciListUtil.getValues.
         */
        @Override
        public void getDoubleValues(final @NonNull DoubleValues destination, final int startIndex, final int count) {
            destination.setSize(count);

            final double[] destinationItems = destination.getItemsArray();

            SciListUtil.instance().getValues(items, -1, destinationItems, startIndex, count);
        }

        /**
         * Reallocates to exactly capacity slots and keeps the first size values; a capacity below
         * size throws IllegalArgumentException.
         */
        private void setCapacity(final int capacity) {
            if (capacity < size) throw new IllegalArgumentException("capacity");

            if (capacity != size) {
                if (capacity > 0) {
                    int[] newItems = allocate(capacity);
                    if (size > 0) System.arraycopy(items, 0, newItems, 0, size);
                    items = newItems;
                } else {
                    items = allocate(0);
                }
            }
        }

        /**
         * Grows to 4 slots from empty, doubles otherwise, and takes minCapacity when doubling is
         * not enough. A 4-slot array asked for 5 becomes 8.
         */
        private void ensureCapacity(final int minCapacity) {
            if (items.length < minCapacity) {
                int newCapacity = items.length == 0 ? 4 : items.length * 2;

                if (newCapacity < minCapacity) newCapacity = minCapacity;

                setCapacity(newCapacity);
            }
        }

        /**
         * Appends one int, growing the array only when it is full.
         */
        @Override
        protected boolean add(int item) {
            if (size == items.length) ensureCapacity(size + 1);

            items[size++] = item;

            modCount++;

            return true;
        }

        /**
         * Appends the first count values of array after growing as needed; count must not exceed
         * array.length.
         */
        @Override
        protected boolean addAll(final @NonNull int[] array, final int count) {
            ensureCapacity(size + count);

            System.arraycopy(array, 0, items, size, count);

            size += count;

            modCount++;

            return true;
        }

        /**
         * Moves the tail right by count, then fills the gap. Inserting [20, 30] at index 1 of [10,
         * 40] gives [10, 20, 30, 40].
         */
        @Override
        protected boolean insertAll(int index, final @NonNull int[] array, final int count) {
            ensureCapacity(size + count);

            System.arraycopy(items, index, items, index + count, size - index);
            System.arraycopy(array, 0, items, index, count);

            size += count;

            modCount++;

            return true;
        }

        /**
         * Shifts the items from index right by one unless index equals size, where the value is
         * appended.
         */
        @Override
        protected boolean insert(int index, int item) {
            if (size == items.length) ensureCapacity(size + 1);

            if (index < size) System.arraycopy(items, index, items, index + 1, size - index);

            items[index] = item;

            size++;

            modCount++;

            return true;
        }

        @Override
        protected int getItem(int index) {
            return items[index];
        }

        /**
         * Replaces one int and returns the previous one; modCount is bumped even though size is
         * unchanged.
         */
        @Override
        protected int set(int index, int item) {
            int old = items[index];

            modCount++;

            items[index] = item;

            return old;
        }

        /**
         * Lowers size, moves the tail down and zeroes the freed slots. Removing 2 items at index 2
         * from 7 leaves size 5, with items[4..6] moved to [2..4] and slots 5 and 6 zeroed. A count
         * of 0 or less does nothing.
         */
        @Override
        public void removeRange(int index, int count) {
            if (count > 0) {
                size -= count;

                if (index < size) System.arraycopy(items, index + count, items, index, size - index);

                // The literal 0 widens to int here, so no cast is needed, unlike the byte and
                // short lists.
                Arrays.fill(items, size, size + count, 0);

                modCount++;
            }
        }

        /**
         * Overwrites count ints at index in place without shifting; the block must stay within
         * size.
         */
        @Override
        protected void setAll(int index, @NonNull int[] array, int count) {
            System.arraycopy(array, 0, items, index, count);

            modCount++;
        }

        /**
         * Zeroes the live slots and resets size while keeping the array; an empty list is left as
         * it is.
         */
        @Override
        public void clear() {
            if (size > 0) {
                Arrays.fill(items, 0, size, 0);
                size = 0;
                modCount++;
            }
        }

        /**
         * Returns an independent IntegerList holding a copy of the range; bad bounds throw before
         * anything is copied.
         */
        @Override
        public @NonNull List<Integer> subList(int fromIndex, int toIndex) {
            if (fromIndex < 0 || toIndex > size()) {
                throw new IndexOutOfBoundsException();
            } else if (fromIndex > toIndex) {
                throw new IllegalArgumentException();
            }
            return new IntegerList(IntegerList.this, fromIndex, toIndex);
        }

        /**
         * Parcel factory looked up through the CREATOR field; newArray returns an IntegerList
         * array of the requested length.
         */
        public static final Parcelable.Creator<IntegerList> CREATOR = new Parcelable.Creator<IntegerList>() {
            public IntegerList createFromParcel(Parcel s) {
                return readFromParcel(s);
            }

            public IntegerList[] newArray(int size) {
                return createArray(size);
            }

            IntegerList readFromParcel(Parcel s) {
                return null;
            }

            IntegerList[] createArray(int size) {
                return new IntegerList[size];
            }
        };
    }

    /**
     * Int list that keeps sortedAscending and evenlySpaced current through its overrides, checking
     * only the changed block and its neighbours.
     */
    static class SmartIntegerList extends IntegerList implements ISmartList<Integer> {
        public SmartIntegerList(final int capacity) {
            super(capacity);
        }

        /**
         * Casts the Comparable to Integer, so another boxed type throws ClassCastException, then
         * passes it to indexOf.
         */
        @Override
        public int findIndex(final Comparable item, final @NonNull SearchMode mode) {
            return indexOf((Integer) item, mode);
        }

        /**
         * Unboxes the value and searches the first size items through SciListUtil.findIndex with
         * the tracked sorted flag; a null item throws NullPointerException at intValue.
         */
        public int indexOf(final Integer item, final @NonNull SearchMode mode) {
            return SciListUtil.instance().findIndex(items, 0, size, isDataSortedAscending(), item.intValue(), mode);
        }

        /**
         * Tests the internal order of a block of two or more values.
         */
        private boolean isRangeSorted(final int index, final int count) {
            return SciListUtil.instance().isSortedAscending(items, index, count);
        }

        /**
         * Stores the SciListUtil result in evenSpacingValue; a positive result marks the block as
         * evenly spaced and supplies the value compared with stepSize.
         */
        private boolean checkEvenlySpaced(final int index, final int count, final double tolerance) {
            evenSpacingValue = SciListUtil.instance().calculateIsEvenlySpaced(items, index, count, tolerance);

            return evenSpacingValue > 0.0;
        }

        /**
         * Widens an int to double exactly; every int fits a double without rounding.
         */
        private double toDouble(int value) {
            return value;
        }

        /**
         * True for an empty list. Updates only clear the flags, and clear() restores them.
         */
        private boolean sortedAscending = true;
        /**
         * Starts true and is only ever cleared by updates; clear() sets it back.
         */
        private boolean evenlySpaced = true;

        /**
         * Reference step, 1.0 until real steps are measured. A step of 8 gives a tolerance of
         * 0.001.
         */
        private double stepSize = 1.0;
        /**
         * Reset to 1.0 before every check and overwritten only for multi-value blocks.
         */
        private double evenSpacingValue;

        @Override
        public boolean isDataSortedAscending() {
            return sortedAscending;
        }

        @Override
        public boolean isDataEvenlySpaced() {
            return evenlySpaced;
        }

        /**
         * Removal preserves order but can double a gap, so evenlySpaced is cleared without a
         * recheck.
         */
        @Override
        public void removeRange(int index, int count) {
            super.removeRange(index, count);

            evenlySpaced = false;
        }

        /**
         * An updated item can break order or spacing on either side, as an inserted one can, so
         * the flags are rechecked around it.
         */
        @Override
        protected int set(int index, int item) {
            // Writes first, then checks the slot against its neighbours. Setting index 0 of [0, 8,
            // 16] to 9 breaks the order, since 9 is above 8.
            int res = super.set(index, item);

            updateAfterInsert(index, 1);

            return res;
        }

        /**
         * Overwrites a block and checks it like an insertion of count values.
         */
        @Override
        protected void setAll(final int index, final @NonNull int[] array, final int count) {
            super.setAll(index, array, count);

            updateAfterInsert(index, count);
        }

        /**
         * Inserts one int, then rechecks order and spacing around index.
         */
        @Override
        protected boolean insert(int index, int item) {
            boolean res = super.insert(index, item);

            updateAfterInsert(index, 1);

            return res;
        }

        /**
         * Inserts a block, then checks its internal order and spacing and both edges.
         */
        @Override
        protected boolean insertAll(final int index, final @NonNull int[] array, final int count) {
            boolean res = super.insertAll(index, array, count);

            updateAfterInsert(index, count);

            return res;
        }

        /**
         * After the base append, the private flag update named setCapacity checks the new block at
         * size - count.
         */
        @Override
        protected boolean addAll(final @NonNull int[] array, final int count) {
            boolean res = super.addAll(array, count);

            // Binds to this class's private flag update, not IntegerList's private resize method
            // with the same signature.
            setCapacity(count);

            return res;
        }

        /**
         * A single append checks only the step from the previous last value.
         */
        @Override
        protected boolean add(int item) {
            boolean res = super.add(item);

            setCapacity(1);

            return res;
        }

        // Updates the sorted and evenly spaced flags after items were appended at the end
        private void setCapacity(final int count ) {
            // Nothing is rechecked once unsorted, so evenlySpaced then keeps its last value until
            // clear().
            if (sortedAscending) {
                final int largestIndex = size;
                // size already includes the new block, so this is the index of its first value.
                final int startIndex = largestIndex - count;

                final int[] arrayData = items;

                boolean individualSorted = (count == 1) || isRangeSorted(startIndex, count);

                // Passes when nothing precedes the block or its first int is not below the last
                // old one; for ints !(a < b) equals a >= b.
                boolean appendSorted = (largestIndex <= 1) || (startIndex <= 0) || !(arrayData[startIndex] < arrayData[startIndex - 1]);

                sortedAscending = individualSorted && appendSorted;

                if (evenlySpaced) {
                    evenSpacingValue = 1.0;

                    // With stepSize 8 the tolerance is 0.001, so whole-number steps must match
                    // exactly.
                    final double areaStepTolerance = stepSize * 0.000125;

                    // Single values skip checkEvenlySpaced, which leaves evenSpacingValue at 1.0.
                    boolean newRangeEvenlySpaced = (count == 1) || checkEvenlySpaced(startIndex, count, areaStepTolerance);

                    if (!newRangeEvenlySpaced) {
                        evenlySpaced = false;
                    } else {
                        // A multi-value block appended after existing items must match stepSize
                        // internally.
                        if (largestIndex > count && count >= 2 && Math.abs(stepSize - evenSpacingValue) > areaStepTolerance) {
                            evenlySpaced = false;
                        } else if (startIndex > 0) {
                            // The join runs from the last old int to the first new one.
                            double prev = toDouble(arrayData[startIndex - 1]);
                            double item = toDouble(arrayData[startIndex]);

                            double currentStep = item - prev;

                            // Three or more items require a matching step. With two, any nonzero
                            // step is adopted: appending 0 and then 8 sets stepSize to 8.
                            if (largestIndex > 2) {
                                // Steps are compared with a tolerance rather than for exact equality.
                                if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                    evenlySpaced = false;
                                    return;
                                }
                            } else if (currentStep == 0.0) {
                                evenlySpaced = false;
                                return;
                            }

                            // The join step becomes the reference.
                            stepSize = currentStep;
                        } else {
                            // A block starting the list takes its step from evenSpacingValue,
                            // which is 1.0 for a lone first value.
                            stepSize = evenSpacingValue;
                        }
                    }
                }
            }
        }

        /**
         * Checks a block already written at index, by insert or by set, against its left and right
         * neighbours and its own spacing.
         */
        private void updateAfterInsert(final int index, final int count) {
            if (sortedAscending) {
                final int[] arrayData = items;

                // Last slot of the block; equal to index for one value.
                final int lastIndex = index + count - 1;

                boolean individualSorted = (count == 1) || isRangeSorted(index, count);

                final int largestIndex = size;

                // Both edge tests are non-strict, so repeated values stay sorted.
                boolean appendSorted = ((index == 0) || (arrayData[index] >= arrayData[index - 1])) &&
                        ((lastIndex >= largestIndex - 1) || (arrayData[lastIndex] <= arrayData[lastIndex + 1]));

                sortedAscending = individualSorted && appendSorted;

                if (evenlySpaced) {
                    // Reset so that a single-value change sees 1.0.
                    evenSpacingValue = 1.0;

                    final double areaStepTolerance = stepSize * 0.000125;

                    // Only blocks of two or more are checked internally.
                    boolean newRangeEvenlySpaced = (count == 1) || checkEvenlySpaced(index, count, areaStepTolerance);

                    if (!newRangeEvenlySpaced) {
                        evenlySpaced = false;
                    } else {
                        // A multi-value block must share the current step whenever other items
                        // exist.
                        if ((largestIndex > count) && (count >= 2) && Math.abs(stepSize - evenSpacingValue) > areaStepTolerance) {
                            evenlySpaced = false;
                        } else {
                            // Left edge: the step from the item before the block.
                            if (index > 0) {
                                double prev = toDouble(arrayData[index - 1]);
                                double item = toDouble(arrayData[index]);

                                double currentStep = item - prev;

                                if (largestIndex > 2) {
                                    // Steps are compared with a tolerance rather than for exact equality.
                                    if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                        evenlySpaced = false;
                                        return;
                                    }
                                } else if (currentStep == 0.0) {
                                    evenlySpaced = false;
                                    return;
                                }

                                // Adopts the left step for the right-edge check below.
                                stepSize = currentStep;
                            }

                            // Right edge: the step from the block's end to the next item.
                            // Inserting 12 at index 2 of [0, 8, 16] gives a left step of 4 against
                            // 8, which clears evenlySpaced before the right edge is reached.
                            if (lastIndex < largestIndex - 1) {
                                double item = toDouble(arrayData[lastIndex]);
                                double next = toDouble(arrayData[lastIndex + 1]);

                                double currentStep = next - item;

                                if (largestIndex > 2) {
                                    // Steps are compared with a tolerance rather than for exact equality.
                                    if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                        evenlySpaced = false;

                                        return;
                                    }
                                } else if (currentStep == 0.0) {
                                    evenlySpaced = false;

                                    return;
                                }

                                // Keeps the right-hand step as the reference.
                                stepSize = currentStep;
                            } else if (index == 0) {
                                // With no neighbour on either side, the block defines the step.
                                stepSize = evenSpacingValue;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Empties the list and resets both flags and stepSize to their starting values, even if
         * the list was already empty.
         */
        @Override
        public void clear() {
            super.clear();

            sortedAscending = true;
            evenlySpaced = true;

            stepSize = 1.0;
        }

        /**
         * Parcel factory for SmartIntegerList; newArray returns an array of the requested length.
         */
        public static final Parcelable.Creator<SmartIntegerList> CREATOR = new Parcelable.Creator<SmartIntegerList>() {
            public SmartIntegerList createFromParcel(Parcel s) {
                return readFromParcel(s);
            }

            public SmartIntegerList[] newArray(int size) {
                return createArray(size);
            }

            SmartIntegerList readFromParcel(Parcel s) {
                return null;
            }

            SmartIntegerList[] createArray(int size) {
                return new SmartIntegerList[size];
            }
        };
    }

    /**
     * Plain list of long values in a long[] array from LongBaseList, with the same growth, shift
     * and zeroing rules as the other element types. Indexes are not checked, so callers keep them
     * within 0..size.
     */
    static class LongList extends LongBaseList {
        public LongList(final int capacity) {
            super(capacity);
        }

        /**
         * Builds the copy that subList returns, sized for the range, with values copied rather
         * than shared.
         */
        private LongList(final LongList list, int fromIndex, int toIndex) {
            this(toIndex - fromIndex);

            // Copies as many longs as the new array holds, starting at fromIndex.
            System.arraycopy(list.items, fromIndex, this.items, 0, this.items.length);
        }

        @Override
        public int getStartIndex() {
            return -1;
        }

        /**
         * Converts the longs at the listed positions through SciListUtil.getValues after sizing
         * destination to the number of indexes.
         */
        @Override
        public void getDoubleValues(final @NonNull DoubleValues destination, final @NonNull IntegerValues indexes) {
            final int count = indexes.size();

            // Resizing comes first, so the destination array fetched next has count slots.
            destination.setSize(count);

            final double[] destinationItems = destination.getItemsArray();
            final int[] indexesItems = indexes.getItemsArray();

            SciListUtil.instance().getValues(items, -1, destinationItems, indexesItems, count);
        }

        /**
         * Range form, passing startIndex and count on to SciListUtil.getValues.
         */
        @Override
        public void getDoubleValues(final @NonNull DoubleValues destination, final int startIndex, final int count) {
            destination.setSize(count);

            final double[] destinationItems = destination.getItemsArray();

            SciListUtil.instance().getValues(items, -1, destinationItems, startIndex, count);
        }

        /**
         * Reallocates to exactly capacity slots and keeps the first size values; a capacity below
         * size throws IllegalArgumentException.
         */
        private void setCapacity(final int capacity) {
            if (capacity < size) throw new IllegalArgumentException("capacity");

            if (capacity != size) {
                if (capacity > 0) {
                    long[] newItems = allocate(capacity);
                    if (size > 0) System.arraycopy(items, 0, newItems, 0, size);
                    items = newItems;
                } else {
                    items = allocate(0);
                }
            }
        }

        /**
         * Grows to 4 slots from empty, doubles otherwise, and takes minCapacity when doubling
         * falls short. A 32-slot array asked for 70 becomes 70.
         */
        private void ensureCapacity(final int minCapacity) {
            if (items.length < minCapacity) {
                int newCapacity = items.length == 0 ? 4 : items.length * 2;

                if (newCapacity < minCapacity) newCapacity = minCapacity;

                setCapacity(newCapacity);
            }
        }

        /**
         * Appends one long, growing only when the array is full.
         */
        @Override
        protected boolean add(long item) {
            if (size == items.length) ensureCapacity(size + 1);

            items[size++] = item;

            modCount++;

            return true;
        }

        /**
         * Appends the first count values of array; count must not exceed array.length.
         */
        @Override
        protected boolean addAll(final @NonNull long[] array, final int count) {
            ensureCapacity(size + count);

            System.arraycopy(array, 0, items, size, count);

            size += count;

            modCount++;

            return true;
        }

        /**
         * Moves the tail right by count before writing the block, so existing values are not lost.
         * With index equal to size nothing moves.
         */
        @Override
        protected boolean insertAll(int index, final @NonNull long[] array, final int count) {
            ensureCapacity(size + count);

            System.arraycopy(items, index, items, index + count, size - index);
            System.arraycopy(array, 0, items, index, count);

            size += count;

            modCount++;

            return true;
        }

        /**
         * Shifts the items from index right by one unless the call is an append at size.
         */
        @Override
        protected boolean insert(int index, long item) {
            if (size == items.length) ensureCapacity(size + 1);

            if (index < size) System.arraycopy(items, index, items, index + 1, size - index);

            items[index] = item;

            size++;

            modCount++;

            return true;
        }

        @Override
        protected long getItem(int index) {
            return items[index];
        }

        /**
         * Replaces one long and returns the previous one; size is unchanged.
         */
        @Override
        protected long set(int index, long item) {
            long old = items[index];

            modCount++;

            items[index] = item;

            return old;
        }

        /**
         * Lowers size, moves the tail down and zeroes the freed slots. Removing 4 items at index 0
         * from 4 leaves size 0, with nothing to move and slots 0 to 3 zeroed. A count of 0 or less
         * does nothing.
         */
        @Override
        public void removeRange(int index, int count) {
            if (count > 0) {
                size -= count;

                if (index < size) System.arraycopy(items, index + count, items, index, size - index);

                // The int literal 0 widens to long, so no cast is needed.
                Arrays.fill(items, size, size + count, 0);

                modCount++;
            }
        }

        /**
         * Overwrites count longs at index without shifting; the block must lie within size.
         */
        @Override
        protected void setAll(int index, @NonNull long[] array, int count) {
            System.arraycopy(array, 0, items, index, count);

            modCount++;
        }

        /**
         * Zeroes the live slots and resets size while keeping the array; an empty list is
         * untouched.
         */
        @Override
        public void clear() {
            if (size > 0) {
                Arrays.fill(items, 0, size, 0);
                size = 0;
                modCount++;
            }
        }

        /**
         * Returns a new LongList with a copy of the range; bad bounds throw before anything is
         * copied.
         */
        @Override
        public @NonNull List<Long> subList(int fromIndex, int toIndex) {
            if (fromIndex < 0 || toIndex > size()) {
                throw new IndexOutOfBoundsException();
            } else if (fromIndex > toIndex) {
                throw new IllegalArgumentException();
            }
            return new LongList(LongList.this, fromIndex, toIndex);
        }

        /**
         * Parcel factory found through the CREATOR field; newArray returns a LongList array of the
         * requested length.
         */
        public static final Parcelable.Creator<LongList> CREATOR = new Parcelable.Creator<LongList>() {
            public LongList createFromParcel(Parcel s) {
                return readFromParcel(s);
            }

            public LongList[] newArray(int size) {
                return createArray(size);
            }

            LongList readFromParcel(Parcel s) {
                return null;
            }

            LongList[] createArray(int size) {
                return new LongList[size];
            }
        };
    }

    /**
     * Long list with incremental order and spacing tracking. Values are compared as longs for
     * order but converted to doubles for step arithmetic.
     */
    static class SmartLongList extends LongList implements ISmartList<Long> {
        public SmartLongList(final int capacity) {
            super(capacity);
        }

        /**
         * Casts the Comparable to Long, so another type throws ClassCastException, then passes it
         * to indexOf.
         */
        @Override
        public int findIndex(final Comparable item, final @NonNull SearchMode mode) {
            return indexOf((Long) item, mode);
        }

        /**
         * Unboxes the value and searches the first size items through SciListUtil.findIndex with
         * the tracked sorted flag; a null item throws NullPointerException at longValue.
         */
        public int indexOf(final Long item, final @NonNull SearchMode mode) {
            return SciListUtil.instance().findIndex(items, 0, size, isDataSortedAscending(), item.longValue(), mode);
        }

        /**
         * Tests the internal order of a block of two or more values.
         */
        private boolean isRangeSorted(final int index, final int count) {
            return SciListUtil.instance().isSortedAscending(items, index, count);
        }

        /**
         * Keeps the SciListUtil result in evenSpacingValue; a positive result marks the block as
         * evenly spaced and is compared with stepSize.
         */
        private boolean checkEvenlySpaced(final int index, final int count, final double tolerance) {
            evenSpacingValue = SciListUtil.instance().calculateIsEvenlySpaced(items, index, count, tolerance);

            return evenSpacingValue > 0.0;
        }

        /**
         * Widens a long to double. Magnitudes above 2^53 are rounded, so steps between such values
         * are approximate.
         */
        private double toDouble(long value) {
            return value;
        }

        /**
         * An empty list counts as sorted and evenly spaced. Changes only clear these flags, and
         * clear() restores them.
         */
        private boolean sortedAscending = true;
        private boolean evenlySpaced = true;

        /**
         * Reference step starting at 1.0. A step of 1000000 allows deviations up to 125.
         */
        private double stepSize = 1.0;
        /**
         * Reset to 1.0 before every check and overwritten only for multi-value blocks.
         */
        private double evenSpacingValue;

        @Override
        public boolean isDataSortedAscending() {
            return sortedAscending;
        }

        @Override
        public boolean isDataEvenlySpaced() {
            return evenlySpaced;
        }

        /**
         * Removal keeps the order but can widen a gap, so evenlySpaced is cleared without a
         * recheck.
         */
        @Override
        public void removeRange(int index, int count) {
            super.removeRange(index, count);

            evenlySpaced = false;
        }

        /**
         * An updated item can break order or spacing on either side, as an inserted one can, so
         * the flags are rechecked around it.
         */
        @Override
        protected long set(int index, long item) {
            // Writes first, then rechecks the slot against both neighbours as a one-value
            // insertion.
            long res = super.set(index, item);

            updateAfterInsert(index, 1);

            return res;
        }

        /**
         * Overwrites a block and checks it like an insertion of count values.
         */
        @Override
        protected void setAll(final int index, final @NonNull long[] array, final int count) {
            super.setAll(index, array, count);

            updateAfterInsert(index, count);
        }

        /**
         * Inserts, then rechecks order and spacing only around index.
         */
        @Override
        protected boolean insert(int index, long item) {
            boolean res = super.insert(index, item);

            updateAfterInsert(index, 1);

            return res;
        }

        /**
         * Inserts a block, then checks its internal order and spacing and both edges.
         */
        @Override
        protected boolean insertAll(final int index, final @NonNull long[] array, final int count) {
            boolean res = super.insertAll(index, array, count);

            updateAfterInsert(index, count);

            return res;
        }

        /**
         * After the base append, the private flag update named setCapacity checks the block
         * starting at size - count.
         */
        @Override
        protected boolean addAll(final @NonNull long[] array, final int count) {
            boolean res = super.addAll(array, count);

            // Reaches SmartLongList's own private method, not the resize method of LongList, which
            // is private there.
            setCapacity(count);

            return res;
        }

        /**
         * A single append compares only the new last value with the one before it.
         */
        @Override
        protected boolean add(long item) {
            boolean res = super.add(item);

            setCapacity(1);

            return res;
        }

        // Updates the sorted and evenly spaced flags after items were appended at the end
        private void setCapacity(final int count ) {
            // Once unsorted, neither flag is updated again until clear().
            if (sortedAscending) {
                final int largestIndex = size;
                // size already includes the new block, so this is where it begins.
                final int startIndex = largestIndex - count;

                final long[] arrayData = items;

                boolean individualSorted = (count == 1) || isRangeSorted(startIndex, count);

                // Passes when nothing precedes the block or its first long is not below the last
                // old one.
                boolean appendSorted = (largestIndex <= 1) || (startIndex <= 0) || !(arrayData[startIndex] < arrayData[startIndex - 1]);

                sortedAscending = individualSorted && appendSorted;

                if (evenlySpaced) {
                    evenSpacingValue = 1.0;

                    // A step of 1000000 gives a tolerance of 125 here.
                    final double areaStepTolerance = stepSize * 0.000125;

                    // Single values skip checkEvenlySpaced, so evenSpacingValue stays at 1.0.
                    boolean newRangeEvenlySpaced = (count == 1) || checkEvenlySpaced(startIndex, count, areaStepTolerance);

                    if (!newRangeEvenlySpaced) {
                        evenlySpaced = false;
                    } else {
                        // A multi-value block joining existing data must first match stepSize
                        // internally.
                        if (largestIndex > count && count >= 2 && Math.abs(stepSize - evenSpacingValue) > areaStepTolerance) {
                            evenlySpaced = false;
                        } else if (startIndex > 0) {
                            // The join runs from the last old long to the first new one.
                            double prev = toDouble(arrayData[startIndex - 1]);
                            double item = toDouble(arrayData[startIndex]);

                            double currentStep = item - prev;

                            // Three or more items must match stepSize within tolerance. With two,
                            // any nonzero step is adopted: appending 1000000 and then 2000000 sets
                            // stepSize to 1000000.
                            if (largestIndex > 2) {
                                // Steps are compared with a tolerance rather than for exact equality.
                                if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                    evenlySpaced = false;
                                    return;
                                }
                            } else if (currentStep == 0.0) {
                                evenlySpaced = false;
                                return;
                            }

                            // The join step becomes the reference.
                            stepSize = currentStep;
                        } else {
                            // A block starting the list takes evenSpacingValue as its step, which
                            // is 1.0 for a single value.
                            stepSize = evenSpacingValue;
                        }
                    }
                }
            }
        }

        /**
         * Checks a block already written at index against its neighbours and its own spacing; set
         * and insert both use it.
         */
        private void updateAfterInsert(final int index, final int count) {
            if (sortedAscending) {
                final long[] arrayData = items;

                // Last slot of the block.
                final int lastIndex = index + count - 1;

                boolean individualSorted = (count == 1) || isRangeSorted(index, count);

                final int largestIndex = size;

                // Both edges use non-strict comparisons, so equal neighbours keep the data sorted.
                boolean appendSorted = ((index == 0) || (arrayData[index] >= arrayData[index - 1])) &&
                        ((lastIndex >= largestIndex - 1) || (arrayData[lastIndex] <= arrayData[lastIndex + 1]));

                sortedAscending = individualSorted && appendSorted;

                if (evenlySpaced) {
                    // Reset so that a one-value change sees 1.0.
                    evenSpacingValue = 1.0;

                    final double areaStepTolerance = stepSize * 0.000125;

                    // Only blocks of two or more are checked internally.
                    boolean newRangeEvenlySpaced = (count == 1) || checkEvenlySpaced(index, count, areaStepTolerance);

                    if (!newRangeEvenlySpaced) {
                        evenlySpaced = false;
                    } else {
                        // A multi-value block must share the current step whenever other items
                        // exist.
                        if ((largestIndex > count) && (count >= 2) && Math.abs(stepSize - evenSpacingValue) > areaStepTolerance) {
                            evenlySpaced = false;
                        } else {
                            // Left edge: the step from the preceding item into the block.
                            if (index > 0) {
                                double prev = toDouble(arrayData[index - 1]);
                                double item = toDouble(arrayData[index]);

                                double currentStep = item - prev;

                                if (largestIndex > 2) {
                                    // Steps are compared with a tolerance rather than for exact equality.
                                    if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                        evenlySpaced = false;
                                        return;
                                    }
                                } else if (currentStep == 0.0) {
                                    evenlySpaced = false;
                                    return;
                                }

                                // The left step becomes the reference for the right edge.
                                stepSize = currentStep;
                            }

                            // Right edge: the step from the block's last value to the following
                            // one. With stepSize 1000000, a step of 1000100 differs by 100 and
                            // still passes the tolerance of 125.
                            if (lastIndex < largestIndex - 1) {
                                double item = toDouble(arrayData[lastIndex]);
                                double next = toDouble(arrayData[lastIndex + 1]);

                                double currentStep = next - item;

                                if (largestIndex > 2) {
                                    // Steps are compared with a tolerance rather than for exact equality.
                                    if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                        evenlySpaced = false;

                                        return;
                                    }
                                } else if (currentStep == 0.0) {
                                    evenlySpaced = false;

                                    return;
                                }

                                // Keeps the right-hand step for later checks.
                                stepSize = currentStep;
                            } else if (index == 0) {
                                // With no neighbour on either side, the block defines the step.
                                stepSize = evenSpacingValue;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Empties the list and restores both flags and stepSize to their starting values, even if
         * it was already empty.
         */
        @Override
        public void clear() {
            super.clear();

            sortedAscending = true;
            evenlySpaced = true;

            stepSize = 1.0;
        }

        /**
         * Parcel factory for SmartLongList; newArray returns an array of the requested length.
         */
        public static final Parcelable.Creator<SmartLongList> CREATOR = new Parcelable.Creator<SmartLongList>() {
            public SmartLongList createFromParcel(Parcel s) {
                return readFromParcel(s);
            }

            public SmartLongList[] newArray(int size) {
                return createArray(size);
            }

            SmartLongList readFromParcel(Parcel s) {
                return null;
            }

            SmartLongList[] createArray(int size) {
                return new SmartLongList[size];
            }
        };
    }

    /**
     * Plain list of float values in a float[] array from FloatBaseList, with the same growth,
     * shift and zeroing rules as the other element types. Indexes are the caller's to keep within
     * 0..size.
     */
    static class FloatList extends FloatBaseList {
        public FloatList(final int capacity) {
            super(capacity);
        }

        /**
         * Builds the copy that subList returns, sized for the range, with values copied in.
         */
        private FloatList(final FloatList list, int fromIndex, int toIndex) {
            this(toIndex - fromIndex);

            // Copies as many floats as the new array holds, starting at fromIndex.
            System.arraycopy(list.items, fromIndex, this.items, 0, this.items.length);
        }

        @Override
        public int getStartIndex() {
            return -1;
        }

        /**
         * Converts the floats at the listed positions through SciListUtil.getValues after sizing
         * destination to the number of indexes.
         */
        @Override
        public void getDoubleValues(final @NonNull DoubleValues destination, final @NonNull IntegerValues indexes) {
            final int count = indexes.size();

            // destination is sized before its array is fetched, so the array read has count slots.
            destination.setSize(count);

            final double[] destinationItems = destination.getItemsArray();
            final int[] indexesItems = indexes.getItemsArray();

            SciListUtil.instance().getValues(items, -1, destinationItems, indexesItems, count);
        }

        /**
         * Range form, handing startIndex and count to SciListUtil.getValues.
         */
        @Override
        public void getDoubleValues(final @NonNull DoubleValues destination, final int startIndex, final int count) {
            destination.setSize(count);

            final double[] destinationItems = destination.getItemsArray();

            SciListUtil.instance().getValues(items, -1, destinationItems, startIndex, count);
        }

        /**
         * Reallocates to exactly capacity slots and keeps the live floats; a capacity below size
         * throws IllegalArgumentException.
         */
        private void setCapacity(final int capacity) {
            if (capacity < size) throw new IllegalArgumentException("capacity");

            if (capacity != size) {
                if (capacity > 0) {
                    float[] newItems = allocate(capacity);
                    if (size > 0) System.arraycopy(items, 0, newItems, 0, size);
                    items = newItems;
                } else {
                    items = allocate(0);
                }
            }
        }

        /**
         * Grows to 4 slots from empty, doubles otherwise, and uses minCapacity when doubling falls
         * short.
         */
        private void ensureCapacity(final int minCapacity) {
            if (items.length < minCapacity) {
                int newCapacity = items.length == 0 ? 4 : items.length * 2;

                if (newCapacity < minCapacity) newCapacity = minCapacity;

                setCapacity(newCapacity);
            }
        }

        /**
         * Appends one float, growing only when the array is full.
         */
        @Override
        protected boolean add(float item) {
            if (size == items.length) ensureCapacity(size + 1);

            items[size++] = item;

            modCount++;

            return true;
        }

        /**
         * Appends the first count floats of array; count must not exceed array.length.
         */
        @Override
        protected boolean addAll(final @NonNull float[] array, final int count) {
            ensureCapacity(size + count);

            System.arraycopy(array, 0, items, size, count);

            size += count;

            modCount++;

            return true;
        }

        /**
         * Moves the tail right by count, then writes the block into the gap; an index equal to
         * size moves nothing.
         */
        @Override
        protected boolean insertAll(int index, final @NonNull float[] array, final int count) {
            ensureCapacity(size + count);

            System.arraycopy(items, index, items, index + count, size - index);
            System.arraycopy(array, 0, items, index, count);

            size += count;

            modCount++;

            return true;
        }

        /**
         * Shifts from index one slot right, except for an append at size.
         */
        @Override
        protected boolean insert(int index, float item) {
            if (size == items.length) ensureCapacity(size + 1);

            if (index < size) System.arraycopy(items, index, items, index + 1, size - index);

            items[index] = item;

            size++;

            modCount++;

            return true;
        }

        @Override
        protected float getItem(int index) {
            return items[index];
        }

        /**
         * Replaces one float and returns the previous one; modCount is bumped even though size is
         * unchanged.
         */
        @Override
        protected float set(int index, float item) {
            float old = items[index];

            modCount++;

            items[index] = item;

            return old;
        }

        /**
         * Lowers size, moves the tail down and zeroes the freed slots. Removing 1 item at index 0
         * of [1.5, 2.5] leaves [2.5] with slot 1 set to 0. A count of 0 or less does nothing.
         */
        @Override
        public void removeRange(int index, int count) {
            if (count > 0) {
                size -= count;

                if (index < size) System.arraycopy(items, index + count, items, index, size - index);

                // The int literal 0 widens to float, so no cast is needed.
                Arrays.fill(items, size, size + count, 0);

                modCount++;
            }
        }

        /**
         * Overwrites count floats at index without shifting; the block must stay within size.
         */
        @Override
        protected void setAll(int index, @NonNull float[] array, int count) {
            System.arraycopy(array, 0, items, index, count);

            modCount++;
        }

        /**
         * Zeroes the live slots and resets size while keeping the array; an empty list is
         * untouched.
         */
        @Override
        public void clear() {
            if (size > 0) {
                Arrays.fill(items, 0, size, 0);
                size = 0;
                modCount++;
            }
        }

        /**
         * Returns an independent FloatList holding a copy of the range; bad bounds throw before
         * anything is copied.
         */
        @Override
        public @NonNull List<Float> subList(int fromIndex, int toIndex) {
            if (fromIndex < 0 || toIndex > size()) {
                throw new IndexOutOfBoundsException();
            } else if (fromIndex > toIndex) {
                throw new IllegalArgumentException();
            }
            return new FloatList(FloatList.this, fromIndex, toIndex);
        }

        /**
         * Parcel factory found through the CREATOR field; newArray returns a FloatList array of
         * the requested length.
         */
        public static final Parcelable.Creator<FloatList> CREATOR = new Parcelable.Creator<FloatList>() {
            public FloatList createFromParcel(Parcel s) {
                return readFromParcel(s);
            }

            public FloatList[] newArray(int size) {
                return createArray(size);
            }

            FloatList readFromParcel(Parcel s) {
                return null;
            }

            FloatList[] createArray(int size) {
                return new FloatList[size];
            }
        };
    }

    /**
     * Float list with incremental order and spacing tracking. Floats are widened to double for
     * step arithmetic, where the relative tolerance absorbs their rounding.
     */
    static class SmartFloatList extends FloatList implements ISmartList<Float> {
        public SmartFloatList(final int capacity) {
            super(capacity);
        }

        /**
         * Casts the Comparable to Float, so another type throws ClassCastException, then passes it
         * to indexOf.
         */
        @Override
        public int findIndex(final Comparable item, final @NonNull SearchMode mode) {
            return indexOf((Float) item, mode);
        }

        /**
         * Unboxes the value and searches the first size items through SciListUtil.findIndex with
         * the tracked sorted flag; a null item throws NullPointerException at floatValue.
         */
        public int indexOf(final Float item, final @NonNull SearchMode mode) {
            return SciListUtil.instance().findIndex(items, 0, size, isDataSortedAscending(), item.floatValue(), mode);
        }

        /**
         * Tests the internal order of a block of two or more floats.
         */
        private boolean isRangeSorted(final int index, final int count) {
            return SciListUtil.instance().isSortedAscending(items, index, count);
        }

        /**
         * Keeps the SciListUtil result in evenSpacingValue, where a positive value marks the block
         * as evenly spaced and is compared with stepSize.
         */
        private boolean checkEvenlySpaced(final int index, final int count, final double tolerance) {
            evenSpacingValue = SciListUtil.instance().calculateIsEvenlySpaced(items, index, count, tolerance);

            return evenSpacingValue > 0.0;
        }

        /**
         * Widens exactly, but keeps the float's own rounding: 0.1f becomes about 0.10000000149 as
         * a double.
         */
        private double toDouble(float value) {
            return value;
        }

        /**
         * An empty list counts as sorted and evenly spaced. Changes only clear these flags, and
         * clear() restores them.
         */
        private boolean sortedAscending = true;
        private boolean evenlySpaced = true;

        /**
         * Reference step starting at 1.0. A step near 0.1 gives a tolerance of about 0.0000125.
         */
        private double stepSize = 1.0;
        /**
         * Reset to 1.0 before every check and overwritten only for multi-value blocks.
         */
        private double evenSpacingValue;

        @Override
        public boolean isDataSortedAscending() {
            return sortedAscending;
        }

        @Override
        public boolean isDataEvenlySpaced() {
            return evenlySpaced;
        }

        /**
         * Removal keeps order but can widen a gap, so evenlySpaced is cleared without a recheck.
         */
        @Override
        public void removeRange(int index, int count) {
            super.removeRange(index, count);

            evenlySpaced = false;
        }

        /**
         * An updated item can break order or spacing on either side, as an inserted one can, so
         * the flags are rechecked around it.
         */
        @Override
        protected float set(int index, float item) {
            // Writes first, then rechecks the slot against its neighbours as a one-value
            // insertion.
            float res = super.set(index, item);

            updateAfterInsert(index, 1);

            return res;
        }

        /**
         * Overwrites a block and checks it like an insertion of count values.
         */
        @Override
        protected void setAll(final int index, final @NonNull float[] array, final int count) {
            super.setAll(index, array, count);

            updateAfterInsert(index, count);
        }

        /**
         * Inserts one float, then rechecks order and spacing around index.
         */
        @Override
        protected boolean insert(int index, float item) {
            boolean res = super.insert(index, item);

            updateAfterInsert(index, 1);

            return res;
        }

        /**
         * Inserts a block, then checks its inside and both edges.
         */
        @Override
        protected boolean insertAll(final int index, final @NonNull float[] array, final int count) {
            boolean res = super.insertAll(index, array, count);

            updateAfterInsert(index, count);

            return res;
        }

        /**
         * After the base append, the private flag update named setCapacity checks the block at
         * size - count.
         */
        @Override
        protected boolean addAll(final @NonNull float[] array, final int count) {
            boolean res = super.addAll(array, count);

            // Binds to SmartFloatList's own private method; FloatList's resize method with the
            // same signature is private to that class.
            setCapacity(count);

            return res;
        }

        /**
         * A single append checks only the step from the previous last float.
         */
        @Override
        protected boolean add(float item) {
            boolean res = super.add(item);

            setCapacity(1);

            return res;
        }

        // Updates the sorted and evenly spaced flags after items were appended at the end
        private void setCapacity(final int count ) {
            // Once unsorted, neither flag changes again until clear().
            if (sortedAscending) {
                final int largestIndex = size;
                // size already includes the new block, so this is its first index.
                final int startIndex = largestIndex - count;

                final float[] arrayData = items;

                boolean individualSorted = (count == 1) || isRangeSorted(startIndex, count);

                // Uses >= directly. Every comparison with NaN is false, so a NaN on either side of
                // the join clears sortedAscending.
                boolean appendSorted = (largestIndex <= 1) || (startIndex <= 0) || (arrayData[startIndex] >= arrayData[startIndex - 1]);

                sortedAscending = individualSorted && appendSorted;

                if (evenlySpaced) {
                    evenSpacingValue = 1.0;

                    // Relative tolerance: a step near 0.1 allows about 0.0000125 of drift, well
                    // above float rounding.
                    final double areaStepTolerance = stepSize * 0.000125;

                    // Single values skip checkEvenlySpaced and leave evenSpacingValue at 1.0.
                    boolean newRangeEvenlySpaced = (count == 1) || checkEvenlySpaced(startIndex, count, areaStepTolerance);

                    if (!newRangeEvenlySpaced) {
                        evenlySpaced = false;
                    } else {
                        // A multi-value block joining existing data must first match stepSize
                        // internally.
                        if (largestIndex > count && count >= 2 && Math.abs(stepSize - evenSpacingValue) > areaStepTolerance) {
                            evenlySpaced = false;
                        } else if (startIndex > 0) {
                            // The join runs from the last old float to the first new one, both
                            // widened to double.
                            double prev = toDouble(arrayData[startIndex - 1]);
                            double item = toDouble(arrayData[startIndex]);

                            double currentStep = item - prev;

                            // Three or more items must match stepSize within tolerance. Appending
                            // 0.1f, 0.2f and 0.3f gives steps of about 0.1000000015 and
                            // 0.1000000089, which differ by about 0.0000000075, far inside
                            // 0.0000125, so the list stays evenly spaced.
                            if (largestIndex > 2) {
                                // Steps are compared with a tolerance rather than for exact equality.
                                if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                    evenlySpaced = false;
                                    return;
                                }
                            } else if (currentStep == 0.0) {
                                evenlySpaced = false;
                                return;
                            }

                            // The measured step becomes the reference, so small float drift
                            // carries forward.
                            stepSize = currentStep;
                        } else {
                            // A block starting the list takes evenSpacingValue as its step, which
                            // is 1.0 for a single value.
                            stepSize = evenSpacingValue;
                        }
                    }
                }
            }
        }

        /**
         * Checks a block already written at index against both neighbours and its own spacing; set
         * and insert both use it.
         */
        private void updateAfterInsert(final int index, final int count) {
            if (sortedAscending) {
                final float[] arrayData = items;

                // Last slot of the block.
                final int lastIndex = index + count - 1;

                boolean individualSorted = (count == 1) || isRangeSorted(index, count);

                final int largestIndex = size;

                // Uses >= and <=. A NaN next to the block makes its edge test false and clears
                // sortedAscending.
                boolean appendSorted = ((index == 0) || (arrayData[index] >= arrayData[index - 1])) &&
                        ((lastIndex >= largestIndex - 1) || (arrayData[lastIndex] <= arrayData[lastIndex + 1]));

                sortedAscending = individualSorted && appendSorted;

                if (evenlySpaced) {
                    // Reset so that a one-value change sees 1.0.
                    evenSpacingValue = 1.0;

                    final double areaStepTolerance = stepSize * 0.000125;

                    // Only blocks of two or more are checked internally.
                    boolean newRangeEvenlySpaced = (count == 1) || checkEvenlySpaced(index, count, areaStepTolerance);

                    if (!newRangeEvenlySpaced) {
                        evenlySpaced = false;
                    } else {
                        // A multi-value block must share the current step whenever other items
                        // exist.
                        if ((largestIndex > count) && (count >= 2) && Math.abs(stepSize - evenSpacingValue) > areaStepTolerance) {
                            evenlySpaced = false;
                        } else {
                            // Left edge: the step from the preceding float into the block.
                            if (index > 0) {
                                double prev = toDouble(arrayData[index - 1]);
                                double item = toDouble(arrayData[index]);

                                double currentStep = item - prev;

                                if (largestIndex > 2) {
                                    // Steps are compared with a tolerance rather than for exact equality.
                                    if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                        evenlySpaced = false;
                                        return;
                                    }
                                } else if (currentStep == 0.0) {
                                    evenlySpaced = false;
                                    return;
                                }

                                // The left step becomes the reference for the right edge.
                                stepSize = currentStep;
                            }

                            // Right edge: the step from the block's last float to the next one.
                            // Inserting 0.25f between 0.2f and 0.3f gives steps near 0.05 against
                            // about 0.1, so evenlySpaced is cleared.
                            if (lastIndex < largestIndex - 1) {
                                double item = toDouble(arrayData[lastIndex]);
                                double next = toDouble(arrayData[lastIndex + 1]);

                                double currentStep = next - item;

                                if (largestIndex > 2) {
                                    // Steps are compared with a tolerance rather than for exact equality.
                                    if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                        evenlySpaced = false;

                                        return;
                                    }
                                } else if (currentStep == 0.0) {
                                    evenlySpaced = false;

                                    return;
                                }

                                // Keeps the right-hand step for later checks.
                                stepSize = currentStep;
                            } else if (index == 0) {
                                // With no neighbour on either side, the block defines the step.
                                stepSize = evenSpacingValue;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Empties the list and restores both flags and stepSize to their starting values, even if
         * it was already empty.
         */
        @Override
        public void clear() {
            super.clear();

            sortedAscending = true;
            evenlySpaced = true;

            stepSize = 1.0;
        }

        /**
         * Parcel factory for SmartFloatList; newArray returns an array of the requested length.
         */
        public static final Parcelable.Creator<SmartFloatList> CREATOR = new Parcelable.Creator<SmartFloatList>() {
            public SmartFloatList createFromParcel(Parcel s) {
                return readFromParcel(s);
            }

            public SmartFloatList[] newArray(int size) {
                return createArray(size);
            }

            SmartFloatList readFromParcel(Parcel s) {
                return null;
            }

            SmartFloatList[] createArray(int size) {
                return new SmartFloatList[size];
            }
        };
    }

    /**
     * Plain list of double values in a double[] array from DoubleBaseList, with the same growth,
     * shift and zeroing rules as the other element types. Callers keep indexes within 0..size, as
     * nothing here checks them.
     */
    static class DoubleList extends DoubleBaseList {
        public DoubleList(final int capacity) {
            super(capacity);
        }

        /**
         * Builds the copy that subList returns, sized for the range, with values copied rather
         * than shared.
         */
        private DoubleList(final DoubleList list, int fromIndex, int toIndex) {
            this(toIndex - fromIndex);

            // Copies as many doubles as the new array holds, starting at fromIndex.
            System.arraycopy(list.items, fromIndex, this.items, 0, this.items.length);
        }

        @Override
        public int getStartIndex() {
            return -1;
        }

        /**
         * Converts the values at the listed positions through SciListUtil.getValues after sizing
         * destination to the number of indexes.
         */
        @Override
        public void getDoubleValues(final @NonNull DoubleValues destination, final @NonNull IntegerValues indexes) {
            final int count = indexes.size();

            // Resizing comes first, so the destination array fetched next has count slots.
            destination.setSize(count);

            final double[] destinationItems = destination.getItemsArray();
            final int[] indexesItems = indexes.getItemsArray();

            SciListUtil.instance().getValues(items, -1, destinationItems, indexesItems, count);
        }

        /**
         * Range form, passing startIndex and count on to SciListUtil.getValues.
         */
        @Override
        public void getDoubleValues(final @NonNull DoubleValues destination, final int startIndex, final int count) {
            destination.setSize(count);

            final double[] destinationItems = destination.getItemsArray();

            SciListUtil.instance().getValues(items, -1, destinationItems, startIndex, count);
        }

        /**
         * Reallocates to exactly capacity slots and keeps the first size doubles; a capacity below
         * size throws IllegalArgumentException.
         */
        private void setCapacity(final int capacity) {
            if (capacity < size) throw new IllegalArgumentException("capacity");

            if (capacity != size) {
                if (capacity > 0) {
                    double[] newItems = allocate(capacity);
                    if (size > 0) System.arraycopy(items, 0, newItems, 0, size);
                    items = newItems;
                } else {
                    items = allocate(0);
                }
            }
        }

        /**
         * Grows to 4 slots from empty, doubles otherwise, and takes minCapacity when doubling
         * falls short. A 4-slot array given addAll of 3 while holding 2 becomes 8.
         */
        private void ensureCapacity(final int minCapacity) {
            if (items.length < minCapacity) {
                int newCapacity = items.length == 0 ? 4 : items.length * 2;

                if (newCapacity < minCapacity) newCapacity = minCapacity;

                setCapacity(newCapacity);
            }
        }

        /**
         * Appends one double, growing only when the array is full.
         */
        @Override
        protected boolean add(double item) {
            if (size == items.length) ensureCapacity(size + 1);

            items[size++] = item;

            modCount++;

            return true;
        }

        /**
         * Appends the first count doubles of array; count must not exceed array.length.
         */
        @Override
        protected boolean addAll(final @NonNull double[] array, final int count) {
            ensureCapacity(size + count);

            System.arraycopy(array, 0, items, size, count);

            size += count;

            modCount++;

            return true;
        }

        /**
         * Moves the tail right by count, then fills the gap. Inserting [2.0] at index 1 of [1.0,
         * 3.0] gives [1.0, 2.0, 3.0].
         */
        @Override
        protected boolean insertAll(int index, final @NonNull double[] array, final int count) {
            ensureCapacity(size + count);

            System.arraycopy(items, index, items, index + count, size - index);
            System.arraycopy(array, 0, items, index, count);

            size += count;

            modCount++;

            return true;
        }

        /**
         * Shifts from index one slot right, except when appending at size.
         */
        @Override
        protected boolean insert(int index, double item) {
            if (size == items.length) ensureCapacity(size + 1);

            if (index < size) System.arraycopy(items, index, items, index + 1, size - index);

            items[index] = item;

            size++;

            modCount++;

            return true;
        }

        @Override
        protected double getItem(int index) {
            return items[index];
        }

        /**
         * Replaces one double and returns the previous one; size is unchanged.
         */
        @Override
        protected double set(int index, double item) {
            double old = items[index];

            modCount++;

            items[index] = item;

            return old;
        }

        /**
         * Lowers size, moves the tail down and zeroes the freed slots. Removing 2 items at index 3
         * from 5 leaves size 3 and clears slots 3 and 4. A count of 0 or less does nothing.
         */
        @Override
        public void removeRange(int index, int count) {
            if (count > 0) {
                size -= count;

                if (index < size) System.arraycopy(items, index + count, items, index, size - index);

                // The int literal 0 widens to double, so no cast is needed.
                Arrays.fill(items, size, size + count, 0);

                modCount++;
            }
        }

        /**
         * Overwrites count doubles at index without shifting; the block must lie within size.
         */
        @Override
        protected void setAll(int index, @NonNull double[] array, int count) {
            System.arraycopy(array, 0, items, index, count);

            modCount++;
        }

        /**
         * Zeroes the live slots and resets size while keeping the array; an empty list is
         * untouched.
         */
        @Override
        public void clear() {
            if (size > 0) {
                Arrays.fill(items, 0, size, 0);
                size = 0;
                modCount++;
            }
        }

        /**
         * Returns a new DoubleList holding a copy of the range; invalid bounds throw before
         * anything is copied.
         */
        @Override
        public @NonNull List<Double> subList(int fromIndex, int toIndex) {
            if (fromIndex < 0 || toIndex > size()) {
                throw new IndexOutOfBoundsException();
            } else if (fromIndex > toIndex) {
                throw new IllegalArgumentException();
            }
            return new DoubleList(DoubleList.this, fromIndex, toIndex);
        }

        /**
         * Parcel factory found through the CREATOR field; newArray returns a DoubleList array of
         * the requested length.
         */
        public static final Parcelable.Creator<DoubleList> CREATOR = new Parcelable.Creator<DoubleList>() {
            public DoubleList createFromParcel(Parcel s) {
                return readFromParcel(s);
            }

            public DoubleList[] newArray(int size) {
                return createArray(size);
            }

            DoubleList readFromParcel(Parcel s) {
                return null;
            }

            DoubleList[] createArray(int size) {
                return new DoubleList[size];
            }
        };
    }

    /**
     * Double list with incremental order and spacing tracking. Steps are computed directly in
     * double, and the relative tolerance absorbs rounding in sums such as 0.1 + 0.2.
     */
    static class SmartDoubleList extends DoubleList implements ISmartList<Double> {
        public SmartDoubleList(final int capacity) {
            super(capacity);
        }

        /**
         * Casts the Comparable to Double, so another type throws ClassCastException, then passes
         * it to indexOf.
         */
        @Override
        public int findIndex(final Comparable item, final @NonNull SearchMode mode) {
            return indexOf((Double) item, mode);
        }

        /**
         * Unboxes the value and searches the first size items through SciListUtil.findIndex with
         * the tracked sorted flag; a null item throws NullPointerException at doubleValue.
         */
        public int indexOf(final Double item, final @NonNull SearchMode mode) {
            return SciListUtil.instance().findIndex(items, 0, size, isDataSortedAscending(), item.doubleValue(), mode);
        }

        /**
         * Tests the internal order of a block of two or more doubles.
         */
        private boolean isRangeSorted(final int index, final int count) {
            return SciListUtil.instance().isSortedAscending(items, index, count);
        }

        /**
         * Keeps the SciListUtil result in evenSpacingValue, where a positive value marks the block
         * as evenly spaced and is compared with stepSize.
         */
        private boolean checkEvenlySpaced(final int index, final int count, final double tolerance) {
            evenSpacingValue = SciListUtil.instance().calculateIsEvenlySpaced(items, index, count, tolerance);

            return evenSpacingValue > 0.0;
        }

        /**
         * Identity conversion, so the step code has the same form as in the other smart lists.
         */
        private double toDouble(double value) {
            return value;
        }

        /**
         * An empty list counts as sorted and evenly spaced. Changes only clear these flags, and
         * clear() restores them.
         */
        private boolean sortedAscending = true;
        private boolean evenlySpaced = true;

        /**
         * Reference step starting at 1.0. A step of 0.5 gives a tolerance of 0.0000625.
         */
        private double stepSize = 1.0;
        /**
         * Reset to 1.0 before every check and overwritten only for multi-value blocks.
         */
        private double evenSpacingValue;

        @Override
        public boolean isDataSortedAscending() {
            return sortedAscending;
        }

        @Override
        public boolean isDataEvenlySpaced() {
            return evenlySpaced;
        }

        /**
         * Removal keeps order but can widen a gap, so evenlySpaced is cleared without a recheck.
         */
        @Override
        public void removeRange(int index, int count) {
            super.removeRange(index, count);

            evenlySpaced = false;
        }

        /**
         * An updated item can break order or spacing on either side, as an inserted one can, so
         * the flags are rechecked around it.
         */
        @Override
        protected double set(int index, double item) {
            // Writes first, then rechecks the slot against both neighbours as a one-value
            // insertion.
            double res = super.set(index, item);

            updateAfterInsert(index, 1);

            return res;
        }

        /**
         * Overwrites a block and checks it like an insertion of count values.
         */
        @Override
        protected void setAll(final int index, final @NonNull double[] array, final int count) {
            super.setAll(index, array, count);

            updateAfterInsert(index, count);
        }

        /**
         * Inserts one double, then rechecks order and spacing around index.
         */
        @Override
        protected boolean insert(int index, double item) {
            boolean res = super.insert(index, item);

            updateAfterInsert(index, 1);

            return res;
        }

        /**
         * Inserts a block, then checks its inside and both edges.
         */
        @Override
        protected boolean insertAll(final int index, final @NonNull double[] array, final int count) {
            boolean res = super.insertAll(index, array, count);

            updateAfterInsert(index, count);

            return res;
        }

        /**
         * After the base append, the private flag update named setCapacity checks the block at
         * size - count.
         */
        @Override
        protected boolean addAll(final @NonNull double[] array, final int count) {
            boolean res = super.addAll(array, count);

            // Binds to SmartDoubleList's own private method; DoubleList's resize method with the
            // same signature is private to that class.
            setCapacity(count);

            return res;
        }

        /**
         * A single append compares only the new last value with the one before it.
         */
        @Override
        protected boolean add(double item) {
            boolean res = super.add(item);

            setCapacity(1);

            return res;
        }

        // Updates the sorted and evenly spaced flags after items were appended at the end
        private void setCapacity(final int count ) {
            // Once unsorted, neither flag changes again until clear().
            if (sortedAscending) {
                final int largestIndex = size;
                // size already includes the new block, so this is its first index.
                final int startIndex = largestIndex - count;

                final double[] arrayData = items;

                boolean individualSorted = (count == 1) || isRangeSorted(startIndex, count);

                // Uses >= directly, so a NaN at the join makes the test false and clears
                // sortedAscending.
                boolean appendSorted = (largestIndex <= 1) || (startIndex <= 0) || (arrayData[startIndex] >= arrayData[startIndex - 1]);

                sortedAscending = individualSorted && appendSorted;

                if (evenlySpaced) {
                    evenSpacingValue = 1.0;

                    // With stepSize 0.1 the tolerance is 0.0000125, which allows rounding such as
                    // 0.30000000000000004 - 0.2.
                    final double areaStepTolerance = stepSize * 0.000125;

                    // Single values skip checkEvenlySpaced, so evenSpacingValue stays at 1.0.
                    boolean newRangeEvenlySpaced = (count == 1) || checkEvenlySpaced(startIndex, count, areaStepTolerance);

                    if (!newRangeEvenlySpaced) {
                        evenlySpaced = false;
                    } else {
                        // A multi-value block joining existing data must first match stepSize
                        // internally.
                        if (largestIndex > count && count >= 2 && Math.abs(stepSize - evenSpacingValue) > areaStepTolerance) {
                            evenlySpaced = false;
                        } else if (startIndex > 0) {
                            // The join runs from the last old value to the first new one.
                            double prev = toDouble(arrayData[startIndex - 1]);
                            double item = toDouble(arrayData[startIndex]);

                            double currentStep = item - prev;

                            // Three or more items must match stepSize within tolerance. With two,
                            // any nonzero step is adopted: appending 0.0 and then 0.5 sets
                            // stepSize to 0.5.
                            if (largestIndex > 2) {
                                // Steps are compared with a tolerance rather than for exact equality.
                                if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                    evenlySpaced = false;
                                    return;
                                }
                            } else if (currentStep == 0.0) {
                                evenlySpaced = false;
                                return;
                            }

                            // The join step becomes the reference for the next append.
                            stepSize = currentStep;
                        } else {
                            // A block starting the list takes evenSpacingValue as its step, which
                            // is 1.0 for a single value.
                            stepSize = evenSpacingValue;
                        }
                    }
                }
            }
        }

        /**
         * Checks a block already written at index, by insert or set, against its neighbours and
         * its own spacing.
         */
        private void updateAfterInsert(final int index, final int count) {
            if (sortedAscending) {
                final double[] arrayData = items;

                // Last slot of the block; equal to index for a single value.
                final int lastIndex = index + count - 1;

                boolean individualSorted = (count == 1) || isRangeSorted(index, count);

                final int largestIndex = size;

                // Non-strict comparisons keep equal neighbours sorted, while a NaN on either edge
                // fails them.
                boolean appendSorted = ((index == 0) || (arrayData[index] >= arrayData[index - 1])) &&
                        ((lastIndex >= largestIndex - 1) || (arrayData[lastIndex] <= arrayData[lastIndex + 1]));

                sortedAscending = individualSorted && appendSorted;

                if (evenlySpaced) {
                    // Reset so that a one-value change sees 1.0.
                    evenSpacingValue = 1.0;

                    final double areaStepTolerance = stepSize * 0.000125;

                    // Only blocks of two or more are checked internally.
                    boolean newRangeEvenlySpaced = (count == 1) || checkEvenlySpaced(index, count, areaStepTolerance);

                    if (!newRangeEvenlySpaced) {
                        evenlySpaced = false;
                    } else {
                        // A multi-value block must share the current step whenever other items
                        // exist.
                        if ((largestIndex > count) && (count >= 2) && Math.abs(stepSize - evenSpacingValue) > areaStepTolerance) {
                            evenlySpaced = false;
                        } else {
                            // Left edge: the step from the preceding value into the block.
                            if (index > 0) {
                                double prev = toDouble(arrayData[index - 1]);
                                double item = toDouble(arrayData[index]);

                                double currentStep = item - prev;

                                if (largestIndex > 2) {
                                    // Steps are compared with a tolerance rather than for exact equality.
                                    if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                        evenlySpaced = false;
                                        return;
                                    }
                                } else if (currentStep == 0.0) {
                                    evenlySpaced = false;
                                    return;
                                }

                                // The left step becomes the reference for the right edge.
                                stepSize = currentStep;
                            }

                            // Right edge: the step from the block's last value to the next one.
                            // Setting index 1 of [0.0, 0.5, 1.0] to 0.5 leaves both steps at 0.5
                            // and both flags unchanged.
                            if (lastIndex < largestIndex - 1) {
                                double item = toDouble(arrayData[lastIndex]);
                                double next = toDouble(arrayData[lastIndex + 1]);

                                double currentStep = next - item;

                                if (largestIndex > 2) {
                                    // Steps are compared with a tolerance rather than for exact equality.
                                    if (Math.abs(currentStep - stepSize) > areaStepTolerance) {
                                        evenlySpaced = false;

                                        return;
                                    }
                                } else if (currentStep == 0.0) {
                                    evenlySpaced = false;

                                    return;
                                }

                                // Keeps the right-hand step for later checks.
                                stepSize = currentStep;
                            } else if (index == 0) {
                                // With no neighbour on either side, the block defines the step.
                                stepSize = evenSpacingValue;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Empties the list and restores both flags and stepSize to their starting values, even if
         * it was already empty.
         */
        @Override
        public void clear() {
            super.clear();

            sortedAscending = true;
            evenlySpaced = true;

            stepSize = 1.0;
        }

        /**
         * Parcel factory for SmartDoubleList; newArray returns an array of the requested length.
         */
        public static final Parcelable.Creator<SmartDoubleList> CREATOR = new Parcelable.Creator<SmartDoubleList>() {
            public SmartDoubleList createFromParcel(Parcel s) {
                return readFromParcel(s);
            }

            public SmartDoubleList[] newArray(int size) {
                return createArray(size);
            }

            SmartDoubleList readFromParcel(Parcel s) {
                return null;
            }

            SmartDoubleList[] createArray(int size) {
                return new SmartDoubleList[size];
            }
        };
    }
}
