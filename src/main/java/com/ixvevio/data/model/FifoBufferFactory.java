/*
 * Builds fixed-capacity ring buffers of Double, Float, Long, Integer, Short, Byte and Date values,
 * picking a creator at run time from a class-keyed map filled in the static block; create returns
 * the plain buffer and createSmart its searchable subclass. Each buffer keeps primitive values in
 * the parent's items array plus a baseIndex that is NORMALIZED_BASE_INDEX while logical order
 * equals array order, and otherwise marks the slot written last. Appends go through
 * claimWriteIndex and, once the ring is full, overwrite the oldest slot. The shared wrapIndex
 * turns a logical position, where 0 is the oldest value, into an array slot for reads, sets,
 * removals and range writes. getItemsArray(true) rotates the array back to plain order and resets
 * baseIndex.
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
 * Every member is static, and the nested buffer classes all share wrapIndex and
 * NORMALIZED_BASE_INDEX with the factory methods.
 */
public final class FifoBufferFactory {

    /**
     * Marker value of baseIndex meaning plain order, where logical index i is array slot i. Any
     * value of zero or more means the newest value sits at that slot and the oldest one at the
     * next slot, counted modulo size.
     */
    public static final int NORMALIZED_BASE_INDEX = -1;

    /**
     * Keyed by the exact class object, so a lookup finds neither a subclass such as a Date subtype
     * nor a primitive literal such as double.class. The static block below is the only place that
     * writes it; create and createSmart only read it.
     */
    private static final HashMap<Class<?>, FifoBufferCreator<?>> factories = new HashMap<>();

    static {
        // Each entry pairs a class with a creator for that same element type, and create and
        // createSmart rely on this pairing when the raw creator's result is returned as
        // ISciList<T> or ISmartList<T>.
        factories.put(Double.class, new FifoBufferCreator<Double>() {
            @Override
            public ISciList<Double> create(int capacity) {
                return new DoubleFifoBuffer(capacity);
            }

            @Override
            public ISmartList<Double> createSmart(int capacity) {
                return new SmartDoubleFifoBuffer(capacity);
            }
        });

        factories.put(Float.class, new FifoBufferCreator<Float>() {
            @Override
            public ISciList<Float> create(int capacity) {
                return new FloatFifoBuffer(capacity);
            }

            @Override
            public ISmartList<Float> createSmart(int capacity) {
                return new SmartFloatFifoBuffer(capacity);
            }
        });

        factories.put(Long.class, new FifoBufferCreator<Long>() {
            @Override
            public ISciList<Long> create(int capacity) {
                return new LongFifoBuffer(capacity);
            }

            @Override
            public ISmartList<Long> createSmart(int capacity) {
                return new SmartLongFifoBuffer(capacity);
            }
        });

        factories.put(Integer.class, new FifoBufferCreator<Integer>() {
            @Override
            public ISciList<Integer> create(int capacity) {
                return new IntFifoBuffer(capacity);
            }

            @Override
            public ISmartList<Integer> createSmart(int capacity) {
                return new SmartIntFifoBuffer(capacity);
            }
        });

        factories.put(Short.class, new FifoBufferCreator<Short>() {
            @Override
            public ISciList<Short> create(int capacity) {
                return new ShortFifoBuffer(capacity);
            }

            @Override
            public ISmartList<Short> createSmart(int capacity) {
                return new SmartShortFifoBuffer(capacity);
            }
        });

        factories.put(Byte.class, new FifoBufferCreator<Byte>() {
            @Override
            public ISciList<Byte> create(int capacity) {
                return new ByteFifoBuffer(capacity);
            }

            @Override
            public ISmartList<Byte> createSmart(int capacity) {
                return new SmartByteFifoBuffer(capacity);
            }
        });

        // Date is the one non-numeric type here; its buffers store each value as a long, as
        // add(long) and the long[] returned by DateFifoBuffer.getItemsArray show.
        factories.put(Date.class, new FifoBufferCreator<Date>() {
            @Override
            public ISciList<Date> create(int capacity) {
                return new DateFifoBuffer(capacity);
            }

            @Override
            public ISmartList<Date> createSmart(int capacity) {
                return new SmartDateFifoBuffer(capacity);
            }
        });
    }

    /**
     * Maps a logical index to an array slot. In plain order the index passes through unchanged;
     * otherwise counting starts one past baseIndex and wraps at size. Example: size 5, baseIndex 2
     * maps index 0 to slot 3, index 1 to slot 4 and index 2 to slot 0. Callers also pass an
     * exclusive end such as fromIndex + count, which equals size at the tail and then wraps to the
     * slot just after baseIndex; in plain order that end is returned as given.
     */
    static int wrapIndex(int index, int size, int baseIndex) {
        return baseIndex != NORMALIZED_BASE_INDEX ? (baseIndex + 1 + index) % size : index;
    }

    /**
     * Looks the creator up by exact class and builds a plain ring buffer holding at most size
     * values. An unregistered type throws UnsupportedOperationException naming the type's simple
     * name; a null type finds no entry and then throws NullPointerException while that message is
     * formatted.
     */
    public static <T extends Comparable<T>> ISciList<T> create(Class<T> type, int size) {
        FifoBufferCreator factory = factories.get(type);
        if (factory == null)
            throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", type.getSimpleName()));

        return factory.create(size);
    }

    /**
     * Same lookup and failure rules as create, but the result is the subclass that adds findIndex
     * and reports its data as ascending and evenly spaced.
     */
    public static <T extends Comparable<T>> ISmartList<T> createSmart(Class<T> type, int size) {
        FifoBufferCreator factory = factories.get(type);
        if (factory == null)
            throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", type.getSimpleName()));

        return factory.createSmart(size);
    }

    /**
     * Ring buffer of doubles built on DoubleSciList's items, size and modCount fields. Values
     * enter only at the newest end through add and addAll, and once capacity is reached each new
     * value replaces the oldest one; positional inserts and sub-lists throw
     * UnsupportedOperationException.
     */
    static class DoubleFifoBuffer extends DoubleSciList {
        public static final Parcelable.Creator<DoubleFifoBuffer> CREATOR = new Parcelable.Creator<DoubleFifoBuffer>() {
            @Override
            public DoubleFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public DoubleFifoBuffer[] newArray(int size) {
                return new DoubleFifoBuffer[size];
            }
        };

        /**
         * Fixed maximum count of values: size is clamped to it on every append, and
         * claimWriteIndex advances baseIndex modulo it.
         */
        private final int capacity;
        /**
         * Starts in plain order. A value of size - 1 reads the same as plain order through
         * wrapIndex, since (size - 1 + 1 + i) % size equals i, so the marker is not the only state
         * that means plain order.
         */
        private int baseIndex = NORMALIZED_BASE_INDEX;
        /**
         * Work space for getItemsArray(true). Only the smaller of the two ring segments is parked
         * here while the larger one is slid inside items, so capacity / 2 slots are enough; the
         * used part is zeroed after each rotation.
         */
        private double[] scratch;

        /**
         * With a capacity of zero the first append reaches the modulo in claimWriteIndex with a
         * divisor of zero and throws ArithmeticException.
         */
        public DoubleFifoBuffer(int capacity) {
            super(capacity);
            this.capacity = capacity;
            this.scratch = allocate(capacity / 2);
        }

        /**
         * Returns baseIndex as stored: -1 for plain order, otherwise the slot of the newest value
         * rather than of the oldest.
         */
        @Override
        public int getStartIndex() {
            return baseIndex;
        }

        /**
         * Gathers the values at the listed logical indexes into destValues. The helper receives
         * the raw ring array together with baseIndex and size, so this method neither rotates the
         * array nor changes baseIndex.
         */
        @Override
        public void getDoubleValues(DoubleValues destValues, IntegerValues indexes) {
            int count = indexes.size();
            // The destination is sized to the number of requested indexes before its backing array
            // is taken and handed to the helper for filling.
            destValues.setSize(count);

            double[] destValuesArray = destValues.getItemsArray();
            int[] indexesArray = indexes.getItemsArray();

            SciListUtil.instance().getValues(
                    items, baseIndex, size,
                    destValuesArray, indexesArray, count
            );
        }

        /**
         * Range form: requests count consecutive logical values from startIndex, again passing the
         * unrotated array with baseIndex and size instead of normalizing first.
         */
        @Override
        public void getDoubleValues(DoubleValues destValues, int startIndex, int count) {
            destValues.setSize(count);

            double[] destValuesArray = destValues.getItemsArray();

            SciListUtil.instance().getValues(
                    items, baseIndex, size,
                    destValuesArray, startIndex, count
            );
        }

        /**
         * With normalize false the backing array comes back in ring order, so a caller reading it
         * must map positions as wrapIndex does. With normalize true and a wrapped ring the
         * contents are first rotated in place so logical index i sits at slot i; the same array
         * object is returned either way.
         */
        @Override
        public double[] getItemsArray(boolean normalize) {
            if (normalize) {
                if (baseIndex >= 0) {
                    // baseAndOne counts the newer segment in slots 0 through baseIndex;
                    // countAfterBase counts the older segment from baseIndex + 1 up to size, which
                    // comes first in logical order.
                    int baseAndOne = baseIndex + 1;
                    int countAfterBase = size - baseAndOne;

                    // bring the buffer back to look like non-fifo
                    if (baseAndOne < countAfterBase) {
                        // Newer segment is the smaller one here, so fewer than size / 2 values go
                        // into scratch. Example: size 5, baseIndex 1, array [d,e,a,b,c]: scratch
                        // takes [d,e], the slide gives [a,b,c,b,c], and copying scratch to slot 3
                        // gives [a,b,c,d,e].
                        System.arraycopy(items, 0, scratch, 0, baseAndOne);// save base part
                        // System.arraycopy behaves as if it copied through a temporary array when
                        // source and destination overlap in the same array, so this in-place slide
                        // does not corrupt values it has yet to move.
                        System.arraycopy(items, baseAndOne, items, 0, countAfterBase);

                        System.arraycopy(scratch, 0, items, countAfterBase, baseAndOne);// cached base part now at the end
                        // Only the used length of scratch is cleared, which keeps values from one
                        // rotation from lingering into the next.
                        Arrays.fill(scratch, 0, baseAndOne, 0.0);
                    } else {
                        // Older segment is the smaller or equal one here, so countAfterBase is at
                        // most size / 2 and fits in scratch. Example: size 4, baseIndex 2,
                        // [b,c,d,a]: scratch takes [a], sliding the first three right by one gives
                        // [b,b,c,d], and the parked value at the front gives [a,b,c,d]. When
                        // baseIndex is size - 1 the older segment is empty and only the reset
                        // below has any effect.
                        System.arraycopy(items, baseAndOne, scratch, 0, countAfterBase);
                        System.arraycopy(items, 0, items, countAfterBase, baseAndOne);

                        System.arraycopy(scratch, 0, items, 0, countAfterBase);
                        Arrays.fill(scratch, 0, countAfterBase, 0.0);
                    }

                    // The marker is reset only after the data has moved; resetting it alone would
                    // make wrapIndex pass indexes straight through to slots that still hold
                    // ring-ordered values.
                    baseIndex = NORMALIZED_BASE_INDEX;
                }
            }

            return items;
        }

        /**
         * Picks the slot for the next write and, when the ring is in use, advances baseIndex to it
         * before anything is stored, so add and addAll must call this first. In plain order below
         * capacity the slot is simply size. Otherwise it is one past the newest value modulo
         * capacity, which in a full ring holds the oldest value. Example: capacity 4, plain and
         * full: baseIndex goes from -1 to 0 and slot 0 is overwritten.
         */
        private int claimWriteIndex() {
            int writeToIndex;
            if(baseIndex < 0 && size != capacity){
                writeToIndex = size;
            } else {
                baseIndex = (baseIndex + 1) % capacity;
                // After removeRange has shrunk size while baseIndex stayed non-negative, the
                // advanced slot can lie beyond the last stored value; clamping it to size makes
                // the write land right after the stored values rather than leaving a gap.
                if (baseIndex > size)// we lost some elements
                    baseIndex = size;
                writeToIndex = baseIndex;
            }
            return writeToIndex;
        }

        /**
         * Stores one value at the claimed slot and returns true. size grows by one until it
         * reaches capacity and then stays there, because each later add replaces the oldest value
         * instead of extending the list.
         */
        @Override
        protected boolean add(double item) {
            int writeToIndex = claimWriteIndex();

            items[writeToIndex] = item;
            size = Math.min(size + 1, capacity);
            ++modCount;
            return true;
        }

        /**
         * Appends the first count values of srcItems in order, keeping only the newest capacity
         * values overall. claimWriteIndex may already have advanced baseIndex, and each branch
         * then overwrites it with the slot of the last value written, or with the plain-order
         * marker.
         */
        @Override
        protected boolean addAll(double[] srcItems, int count) {
            int writeToIndex = claimWriteIndex();
            // Room from the claimed slot to the end of the array; it decides whether the batch has
            // to wrap round to slot 0.
            final int toFill = capacity - writeToIndex;

            if (count > capacity) { // more than capacity will fit
                // A batch larger than the ring replaces everything with its last capacity values
                // in plain order. Example: capacity 4, count 6, srcItems [a,b,c,d,e,f]: copying
                // starts at source offset 2 and slots 0 to 3 receive c, d, e and f.
                System.arraycopy(srcItems, count - capacity, items, 0, capacity);
                baseIndex = NORMALIZED_BASE_INDEX;
                size = capacity;
                ++modCount;
            } else if (count < toFill) { // the source can be entirely pasted to the dest
                // Batch ends before the array end. Example: capacity 8, empty, count 3: slot 0,
                // values in slots 0 to 2, size 3 and baseIndex 2, which wrapIndex reads as plain
                // order since (2 + 1 + i) % 3 equals i.
                System.arraycopy(srcItems, 0, items, writeToIndex, count);
                size = Math.min(size + count, capacity);
                baseIndex = writeToIndex + count - 1; // update base, -1 since it is index
                ++modCount;
            } else {
                // Batch reaches or passes the array end: toFill values go to the tail and the rest
                // wrap to the front. Example: capacity 4, full, baseIndex 2, count 3 of [p,q,r]:
                // slot 3, toFill 1, so p lands in slot 3, q and r in slots 0 and 1, and baseIndex
                // becomes 1. When count equals toFill nothing wraps and baseIndex becomes -1,
                // plain order with the newest value in the last slot.
                int stWriteValues = (count - toFill);

                System.arraycopy(srcItems, 0, items, writeToIndex, toFill);
                System.arraycopy(srcItems, toFill, items, 0, stWriteValues);

                size = Math.min(size + count, capacity); // this might really extend size over previous
                baseIndex = stWriteValues - 1; // update base, -1 since it is index
                ++modCount;
            }

            return true;
        }

        /**
         * Both insert forms throw UnsupportedOperationException on every call; values enter only
         * at the newest end.
         */
        @Override
        protected boolean insertAll(int index, double[] srcItems, int count) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insert(int index, double item) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        /**
         * Reads by logical position through wrapIndex, so index 0 reads the oldest value whatever
         * the physical layout.
         */
        @Override
        protected double getItem(int index) {
            int readIndex = wrapIndex(index, size, baseIndex);
            return items[readIndex];
        }

        /**
         * Replaces the value at the wrapped slot and returns the previous one; baseIndex and size
         * are left alone, so the new value keeps the logical position of the old one.
         */
        @Override
        protected double set(int index, double value) {
            int writeIndex = wrapIndex(index, size, baseIndex);
            double old = items[writeIndex];
            items[writeIndex] = value;
            modCount++;
            return old;
        }

        /**
         * Deletes canRemove values starting at logical index fromIndex, moves the survivors
         * together and zeroes the freed tail. Both ends are converted to array slots first; the
         * exclusive end comes from wrapIndex and may fold back to the front, and that is what
         * separates the two branches.
         */
        @Override
        public void removeRange(int fromIndex, int canRemove) {
            final int fromWriteIndex = wrapIndex(fromIndex, size, baseIndex);
            final int removingEndExclusive = wrapIndex(fromIndex + canRemove, size, baseIndex);// one after last removing index
            final int finalSize = size - canRemove;

            // End slot at or before the start slot means the removed run crosses the array end, so
            // the survivors form one block from removingEndExclusive up to fromWriteIndex. That
            // block moves to the front, baseIndex shifts left by the same amount, and a result at
            // or past the new size falls back to plain order. Example: size 5, baseIndex 1,
            // [d,e,a,b,c], removing c and d at logical 2 and 3: start slot 4, end slot 1,
            // baseIndex 0, array [e,a,b], which reads a, b, e.
            if (removingEndExclusive <= fromWriteIndex) {
                baseIndex -= removingEndExclusive;
                if (baseIndex >= finalSize)
                    baseIndex = NORMALIZED_BASE_INDEX;
                System.arraycopy(items, removingEndExclusive, items, 0, finalSize);
            } else {
                // In the unwrapped case, the items after the removed run close the gap. baseIndex
                // moves left by the removed count when the newest slot lies in or after that run.
                final int shifting = size - removingEndExclusive;
                System.arraycopy(items, removingEndExclusive, items, fromWriteIndex, shifting);
                if (baseIndex >= fromWriteIndex)
                    baseIndex -= canRemove;
            }

            // Slots from the new size up to the old size are zeroed so nothing stale remains past
            // size; the fill has to come before size is updated because it uses the old value as
            // its end.
            Arrays.fill(items, finalSize, size, 0);
            size = finalSize;
        }

        /**
         * Overwrites replaceCount values from logical index index with the start of srcItems,
         * leaving size and baseIndex unchanged. An end slot at or before the start slot means the
         * range crosses the array end and must be written in two pieces.
         */
        @Override
        protected void setAll(int index, double[] srcItems, int replaceCount) {
            final int fromWriteIndex = wrapIndex(index, size, baseIndex);
            final int removingEndExclusive = wrapIndex(index + replaceCount, size, baseIndex);// one after last removing index

            if (removingEndExclusive <= fromWriteIndex) {
                // write in two pieces
                final int stLength = size - fromWriteIndex;
                // First piece runs from the start slot up to size, second continues at slot 0 up
                // to the end slot. Example: size 5, baseIndex 1, index 2, replaceCount 2: start
                // slot 4, end slot 1, so srcItems[0] goes to slot 4 and srcItems[1] to slot 0.
                final int stOffset = 0;

                final int ndLength = removingEndExclusive;
                final int ndOffset = stLength;

                System.arraycopy(srcItems, stOffset, items, fromWriteIndex, stLength);
                System.arraycopy(srcItems, ndOffset, items, 0, ndLength);
            } else {
                // write in one piece
                System.arraycopy(srcItems, 0, items, fromWriteIndex, replaceCount);
            }

            // A single modCount step covers the whole batch, however many slots were written.
            ++modCount;
        }

        @Override
        public void clear() {
            // An empty list is left untouched, so modCount moves only when values are actually
            // dropped. Resetting to plain order makes the next add write slot 0.
            if (size > 0) {
                Arrays.fill(items, 0, size, 0); // no need to clear more items than size
                size = 0;
                baseIndex = NORMALIZED_BASE_INDEX;
                ++modCount;
            }
        }

        @NonNull
        @Override
        public List<Double> subList(int fromIndex, int toIndex) {
            // Sub-lists are refused with UnsupportedOperationException on every call.
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // capacity and then baseIndex are appended after whatever the parent writes, so a
            // reader has to take them back in that order after the parent's data.
            super.writeToParcel(dest, flags);

            dest.writeInt(capacity);
            dest.writeInt(baseIndex);
        }
    }

    /**
     * Searchable variant of the double ring buffer. The add, addAll, insert, insertAll, set,
     * removeRange and clear overrides below only forward to DoubleFifoBuffer, so those operations
     * behave exactly as in the parent, including the refused inserts.
     */
    static class SmartDoubleFifoBuffer extends DoubleFifoBuffer implements ISmartList<Double> {
        public static final Parcelable.Creator<SmartDoubleFifoBuffer> CREATOR = new Parcelable.Creator<SmartDoubleFifoBuffer>() {
            @Override
            public SmartDoubleFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public SmartDoubleFifoBuffer[] newArray(int size) {
                return new SmartDoubleFifoBuffer[size];
            }
        };

        public SmartDoubleFifoBuffer(int capacity) {
            super(capacity);
        }

        /**
         * Casts the generic value to Double, so any other Comparable type throws
         * ClassCastException before a search starts.
         */
        @Override
        public int findIndex(Comparable value, SearchMode searchMode) {
            return findDoubleIndex((Double) value, searchMode);
        }

        public int findDoubleIndex(Double value, SearchMode searchMode) {
            // Searches logical range 0 to size of the array returned by getItemsArray(), passing
            // the ascending flag from isDataSortedAscending so the helper searches under that
            // assumption.
            return SciListUtil.instance().findIndex(getItemsArray(), 0, size, isDataSortedAscending(), value, searchMode);
        }

        /**
         * Reports ascending order for every instance, and findDoubleIndex forwards exactly this
         * value to the search helper.
         */
        @Override
        public boolean isDataSortedAscending() {
            return true;
        }

        /**
         * Reports even spacing for every instance, in the same way as the ascending flag.
         */
        @Override
        public boolean isDataEvenlySpaced() {
            return true;
        }

        @Override
        public void removeRange(int fromIndex, int canRemove) {
            super.removeRange(fromIndex, canRemove);
        }

        @Override
        protected double set(int index, double value) {
            return super.set(index, value);
        }

        @Override
        protected boolean insert(int index, double item) {
            return super.insert(index, item);
        }

        @Override
        protected boolean insertAll(int index, double[] srcItems, int count) {
            return super.insertAll(index, srcItems, count);
        }

        @Override
        protected boolean addAll(double[] srcItems, int count) {
            return super.addAll(srcItems, count);
        }

        @Override
        protected boolean add(double item) {
            return super.add(item);
        }

        @Override
        public void clear() {
            super.clear();
        }
    }

    /**
     * Float counterpart of the double ring buffer: the same slot choice, wrapIndex mapping,
     * rotation, batch placement and removal rules, with float values in items and scratch.
     */
    static class FloatFifoBuffer extends FloatSciList {
        public static final Parcelable.Creator<FloatFifoBuffer> CREATOR = new Parcelable.Creator<FloatFifoBuffer>() {
            @Override
            public FloatFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public FloatFifoBuffer[] newArray(int size) {
                return new FloatFifoBuffer[size];
            }
        };

        private final int capacity;
        /**
         * Newest-slot marker with the same meaning as in the double buffer; it stays -1 during
         * plain appends below capacity and changes once the ring wraps or addAll places a batch.
         */
        private int baseIndex = NORMALIZED_BASE_INDEX;
        /**
         * Half-capacity scratch for the rotation in getItemsArray(true). Example: capacity 7 gives
         * 3 slots, and with at most 7 values the smaller ring segment never exceeds 3.
         */
        private float[] scratch;

        public FloatFifoBuffer(int capacity) {
            super(capacity);
            this.capacity = capacity;
            this.scratch = allocate(capacity / 2);
        }

        @Override
        public int getStartIndex() {
            // Exposes the raw marker: -1 in plain order, otherwise the slot of the newest float.
            return baseIndex;
        }

        @Override
        public void getDoubleValues(DoubleValues destValues, IntegerValues indexes) {
            // The result array is of type double, so each float gathered by the helper is widened
            // to double.
            int count = indexes.size();
            destValues.setSize(count);

            double[] destValuesArray = destValues.getItemsArray();
            int[] indexesArray = indexes.getItemsArray();

            SciListUtil.instance().getValues(
                    items, baseIndex, size,
                    destValuesArray, indexesArray, count
            );
        }

        @Override
        public void getDoubleValues(DoubleValues destValues, int startIndex, int count) {
            // Sized to count before the helper copies count values starting at logical index
            // startIndex from the unrotated array.
            destValues.setSize(count);

            double[] destValuesArray = destValues.getItemsArray();

            SciListUtil.instance().getValues(
                    items, baseIndex, size,
                    destValuesArray, startIndex, count
            );
        }

        @Override
        public float[] getItemsArray(boolean normalize) {
            // Same in-place rotation as the double buffer. Example: size 6, baseIndex 3,
            // [c,d,e,f,a,b]: baseAndOne 4 and countAfterBase 2, so the else path parks [a,b],
            // slides the rest right by 2 and yields [a,b,c,d,e,f].
            if (normalize) {
                if (baseIndex >= 0) {
                    int baseAndOne = baseIndex + 1;
                    int countAfterBase = size - baseAndOne;

                    // bring the buffer back to look like non-fifo
                    if (baseAndOne < countAfterBase) {
                        // The newer segment is smaller here, so it is the one parked in scratch
                        // while the older one moves to the front.
                        System.arraycopy(items, 0, scratch, 0, baseAndOne);// save base part
                        System.arraycopy(items, baseAndOne, items, 0, countAfterBase);

                        System.arraycopy(scratch, 0, items, countAfterBase, baseAndOne);// cached base part now at the end
                        Arrays.fill(scratch, 0, baseAndOne, 0.0f);
                    } else {
                        System.arraycopy(items, baseAndOne, scratch, 0, countAfterBase);
                        System.arraycopy(items, 0, items, countAfterBase, baseAndOne);

                        System.arraycopy(scratch, 0, items, 0, countAfterBase);
                        Arrays.fill(scratch, 0, countAfterBase, 0.0f);
                    }

                    // Reset only after the rotation, so later reads take the pass-through path of
                    // wrapIndex on already reordered data.
                    baseIndex = NORMALIZED_BASE_INDEX;
                }
            }

            return items;
        }

        /**
         * Slot choice for both append paths. Example of the clamp: capacity 5, size 2, baseIndex
         * 3: advancing gives 4, which exceeds size, so baseIndex and the write slot both become 2.
         */
        private int claimWriteIndex() {
            int writeToIndex;
            if(baseIndex < 0 && size != capacity){
                writeToIndex = size;
            } else {
                baseIndex = (baseIndex + 1) % capacity;
                if (baseIndex > size)// we lost some elements
                    baseIndex = size;
                writeToIndex = baseIndex;
            }
            return writeToIndex;
        }

        /**
         * Example: capacity 3 holding 1, 2, 3 in plain order; adding 4 claims slot 0, giving
         * [4,2,3] with baseIndex 0, and index 0 now reads 2 through wrapIndex.
         */
        @Override
        protected boolean add(float item) {
            int writeToIndex = claimWriteIndex();

            items[writeToIndex] = item;
            size = Math.min(size + 1, capacity);
            ++modCount;
            return true;
        }

        /**
         * Three placements: a batch larger than capacity keeps only its tail, a batch ending
         * before the array end is copied in one run, and any other batch is split across the end
         * and the start of the array.
         */
        @Override
        protected boolean addAll(float[] srcItems, int count) {
            int writeToIndex = claimWriteIndex();
            final int toFill = capacity - writeToIndex;

            if (count > capacity) { // more than capacity will fit
                System.arraycopy(srcItems, count - capacity, items, 0, capacity);
                baseIndex = NORMALIZED_BASE_INDEX;
                size = capacity;
                ++modCount;
            } else if (count < toFill) { // the source can be entirely pasted to the dest
                // Example: capacity 6 holding 4 values in plain order, count 1: slot 4, toFill 2,
                // value in slot 4, size 5 and baseIndex 4, which is size - 1 and therefore still
                // reads as plain order.
                System.arraycopy(srcItems, 0, items, writeToIndex, count);
                size = Math.min(size + count, capacity);
                baseIndex = writeToIndex + count - 1; // update base, -1 since it is index
                ++modCount;
            } else {
                // Example: capacity 5 in plain order with 3 values, count 2: slot 3, toFill 2,
                // count is not below toFill, so both values go to slots 3 and 4, nothing wraps,
                // size becomes 5 and baseIndex -1.
                int stWriteValues = (count - toFill);

                System.arraycopy(srcItems, 0, items, writeToIndex, toFill);
                System.arraycopy(srcItems, toFill, items, 0, stWriteValues);

                size = Math.min(size + count, capacity); // this might really extend size over previous
                baseIndex = stWriteValues - 1; // update base, -1 since it is index
                ++modCount;
            }

            return true;
        }

        @Override
        protected boolean insertAll(int index, float[] srcItems, int count) {
            // Positional insertion is refused on every call; values enter only through add and
            // addAll.
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insert(int index, float item) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected float getItem(int index) {
            // Logical index 0 reads the oldest float through wrapIndex, whichever layout the array
            // currently has.
            int readIndex = wrapIndex(index, size, baseIndex);
            return items[readIndex];
        }

        @Override
        protected float set(int index, float value) {
            // The returned float is the value previously held at that logical position; baseIndex
            // and size do not change.
            int writeIndex = wrapIndex(index, size, baseIndex);
            float old = items[writeIndex];
            items[writeIndex] = value;
            modCount++;
            return old;
        }

        /**
         * Example of the unwrapped path in plain order: size 5, removing 1 value at index 1: start
         * slot 1, end slot 2, the three values from slot 2 slide to slot 1, slot 4 is zeroed and
         * size becomes 4, while baseIndex stays -1 because it is below the start slot.
         */
        @Override
        public void removeRange(int fromIndex, int canRemove) {
            final int fromWriteIndex = wrapIndex(fromIndex, size, baseIndex);
            final int removingEndExclusive = wrapIndex(fromIndex + canRemove, size, baseIndex);// one after last removing index
            final int finalSize = size - canRemove;

            if (removingEndExclusive <= fromWriteIndex) {
                // baseIndex moves left by the number of removed slots that sat in front of the
                // surviving block, which is removingEndExclusive.
                baseIndex -= removingEndExclusive;
                if (baseIndex >= finalSize)
                    baseIndex = NORMALIZED_BASE_INDEX;
                System.arraycopy(items, removingEndExclusive, items, 0, finalSize);
            } else {
                // Values after the removed run close the gap; the newest-slot marker moves left by
                // the removed count only if it sat at or after the start slot.
                final int shifting = size - removingEndExclusive;
                System.arraycopy(items, removingEndExclusive, items, fromWriteIndex, shifting);
                if (baseIndex >= fromWriteIndex)
                    baseIndex -= canRemove;
            }

            // Freed slots between the new and the old size are zeroed before size shrinks, since
            // the fill uses the old size.
            Arrays.fill(items, finalSize, size, 0.0f);
            size = finalSize;
        }

        /**
         * Values are written in logical order, so srcItems[0] lands at logical index index, and a
         * range crossing the array end is split at the array end.
         */
        @Override
        protected void setAll(int index, float[] srcItems, int replaceCount) {
            final int fromWriteIndex = wrapIndex(index, size, baseIndex);
            final int removingEndExclusive = wrapIndex(index + replaceCount, size, baseIndex);// one after last removing index

            if (removingEndExclusive <= fromWriteIndex) {
                // write in two pieces
                final int stLength = size - fromWriteIndex;
                final int stOffset = 0;

                final int ndLength = removingEndExclusive;
                final int ndOffset = stLength;

                System.arraycopy(srcItems, stOffset, items, fromWriteIndex, stLength);
                System.arraycopy(srcItems, ndOffset, items, 0, ndLength);
            } else {
                // write in one piece
                System.arraycopy(srcItems, 0, items, fromWriteIndex, replaceCount);
            }

            // One modCount step for the whole range write.
            ++modCount;
        }

        @Override
        public void clear() {
            // An empty buffer is left unchanged and keeps its modCount.
            if (size > 0) {
                Arrays.fill(items, 0, size, 0f); // no need to clear more items than size
                size = 0;
                baseIndex = NORMALIZED_BASE_INDEX;
                ++modCount;
            }
        }

        @NonNull
        @Override
        public List<Float> subList(int fromIndex, int toIndex) {
            // Sub-lists are refused on every call with UnsupportedOperationException.
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Adds capacity and baseIndex after the parent's data, in that order.
            super.writeToParcel(dest, flags);

            dest.writeInt(capacity);
            dest.writeInt(baseIndex);
        }
    }

    /**
     * Searchable float variant; its mutating overrides forward to FloatFifoBuffer without changes.
     */
    static class SmartFloatFifoBuffer extends FloatFifoBuffer implements ISmartList<Float> {
        public static final Parcelable.Creator<SmartFloatFifoBuffer> CREATOR = new Parcelable.Creator<SmartFloatFifoBuffer>() {
            @Override
            public SmartFloatFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public SmartFloatFifoBuffer[] newArray(int size) {
                return new SmartFloatFifoBuffer[size];
            }
        };

        public SmartFloatFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public int findIndex(Comparable value, SearchMode searchMode) {
            // The cast to Float throws ClassCastException for any other Comparable type.
            return findFloatIndex((Float) value, searchMode);
        }

        public int findFloatIndex(Float value, SearchMode searchMode) {
            // Hands the Float to the search helper over logical range 0 to size of
            // getItemsArray(), with the ascending flag below.
            return SciListUtil.instance().findIndex(getItemsArray(), 0, size, isDataSortedAscending(), value, searchMode);
        }

        @Override
        public boolean isDataSortedAscending() {
            // Reports ascending order for every instance; findFloatIndex forwards it to the search
            // helper.
            return true;
        }

        @Override
        public boolean isDataEvenlySpaced() {
            return true;
        }

        @Override
        public void removeRange(int fromIndex, int canRemove) {
            super.removeRange(fromIndex, canRemove);
        }

        @Override
        protected float set(int index, float value) {
            return super.set(index, value);
        }

        @Override
        protected boolean insert(int index, float item) {
            return super.insert(index, item);
        }

        @Override
        protected boolean insertAll(int index, float[] srcItems, int count) {
            return super.insertAll(index, srcItems, count);
        }

        @Override
        protected boolean addAll(float[] srcItems, int count) {
            return super.addAll(srcItems, count);
        }

        @Override
        protected boolean add(float item) {
            return super.add(item);
        }

        @Override
        public void clear() {
            super.clear();
        }
    }

    /**
     * Ring buffer of longs with the same slot, batch, rotation and removal rules as the other
     * buffers here.
     */
    static class LongFifoBuffer extends LongSciList {
        public static final Parcelable.Creator<LongFifoBuffer> CREATOR = new Parcelable.Creator<LongFifoBuffer>() {
            @Override
            public LongFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public LongFifoBuffer[] newArray(int size) {
                return new LongFifoBuffer[size];
            }
        };

        private final int capacity;
        /**
         * Same marker semantics as the other buffers: -1 in plain order, otherwise the slot last
         * written.
         */
        private int baseIndex = NORMALIZED_BASE_INDEX;
        /**
         * long scratch of half the capacity, enough for the smaller segment moved during rotation.
         */
        private long[] scratch;

        public LongFifoBuffer(int capacity) {
            super(capacity);
            this.capacity = capacity;
            this.scratch = allocate(capacity / 2);
        }

        @Override
        public int getStartIndex() {
            return baseIndex;
        }

        @Override
        public void getDoubleValues(DoubleValues destValues, IntegerValues indexes) {
            // Each long is placed in a double array, so magnitudes above 2^53 may not be
            // represented exactly.
            int count = indexes.size();
            destValues.setSize(count);

            double[] destValuesArray = destValues.getItemsArray();
            int[] indexesArray = indexes.getItemsArray();

            SciListUtil.instance().getValues(
                    items, baseIndex, size,
                    destValuesArray, indexesArray, count
            );
        }

        @Override
        public void getDoubleValues(DoubleValues destValues, int startIndex, int count) {
            // Sized to count first, then filled from the unrotated ring by the helper with
            // baseIndex and size.
            destValues.setSize(count);

            double[] destValuesArray = destValues.getItemsArray();

            SciListUtil.instance().getValues(
                    items, baseIndex, size,
                    destValuesArray, startIndex, count
            );
        }

        @Override
        public long[] getItemsArray(boolean normalize) {
            // Example with a full ring: capacity 4, size 4, baseIndex 0, [d,a,b,c]: baseAndOne 1
            // and countAfterBase 3, so d is parked, a, b, c slide to the front and d is placed
            // last, giving [a,b,c,d].
            if (normalize) {
                if (baseIndex >= 0) {
                    int baseAndOne = baseIndex + 1;
                    int countAfterBase = size - baseAndOne;

                    // bring the buffer back to look like non-fifo
                    if (baseAndOne < countAfterBase) {
                        System.arraycopy(items, 0, scratch, 0, baseAndOne);// save base part
                        System.arraycopy(items, baseAndOne, items, 0, countAfterBase);

                        System.arraycopy(scratch, 0, items, countAfterBase, baseAndOne);// cached base part now at the end
                        Arrays.fill(scratch, 0, baseAndOne, 0L);
                    } else {
                        System.arraycopy(items, baseAndOne, scratch, 0, countAfterBase);
                        System.arraycopy(items, 0, items, countAfterBase, baseAndOne);

                        System.arraycopy(scratch, 0, items, 0, countAfterBase);
                        Arrays.fill(scratch, 0, countAfterBase, 0L);
                    }

                    baseIndex = NORMALIZED_BASE_INDEX;
                }
            }

            return items;
        }

        /**
         * Plain and below capacity writes at size; otherwise the slot one past baseIndex modulo
         * capacity, clamped to size, and baseIndex moves there as a side effect.
         */
        private int claimWriteIndex() {
            int writeToIndex;
            if(baseIndex < 0 && size != capacity){
                writeToIndex = size;
            } else {
                baseIndex = (baseIndex + 1) % capacity;
                if (baseIndex > size)// we lost some elements
                    baseIndex = size;
                writeToIndex = baseIndex;
            }
            return writeToIndex;
        }

        @Override
        protected boolean add(long item) {
            // Example: capacity 2 holding 7, 8 with baseIndex -1; adding 9 claims slot 0, leaving
            // [9,8] with baseIndex 0, read as 8, 9.
            int writeToIndex = claimWriteIndex();

            items[writeToIndex] = item;
            size = Math.min(size + 1, capacity);
            ++modCount;
            return true;
        }

        @Override
        protected boolean addAll(long[] srcItems, int count) {
            // baseIndex may already point at the claimed slot here; each branch then sets its
            // final value.
            int writeToIndex = claimWriteIndex();
            final int toFill = capacity - writeToIndex;

            if (count > capacity) { // more than capacity will fit
                // Example: capacity 3, count 5 of [1,2,3,4,5]: copying starts at source offset 2,
                // so the ring holds 3, 4, 5 in plain order.
                System.arraycopy(srcItems, count - capacity, items, 0, capacity);
                baseIndex = NORMALIZED_BASE_INDEX;
                size = capacity;
                ++modCount;
            } else if (count < toFill) { // the source can be entirely pasted to the dest
                // Single-run copy; baseIndex ends on the slot of the last copied value.
                System.arraycopy(srcItems, 0, items, writeToIndex, count);
                size = Math.min(size + count, capacity);
                baseIndex = writeToIndex + count - 1; // update base, -1 since it is index
                ++modCount;
            } else {
                // Split copy: the part that does not fit before the array end continues from slot
                // 0, and baseIndex ends one before where that part stops.
                int stWriteValues = (count - toFill);

                System.arraycopy(srcItems, 0, items, writeToIndex, toFill);
                System.arraycopy(srcItems, toFill, items, 0, stWriteValues);

                size = Math.min(size + count, capacity); // this might really extend size over previous
                baseIndex = stWriteValues - 1; // update base, -1 since it is index
                ++modCount;
            }

            return true;
        }

        @Override
        protected boolean insertAll(int index, long[] srcItems, int count) {
            // Positional insertion is refused on every call.
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insert(int index, long item) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected long getItem(int index) {
            // Reads through wrapIndex, so index 0 is the oldest long in the current layout.
            int readIndex = wrapIndex(index, size, baseIndex);
            return items[readIndex];
        }

        @Override
        protected long set(int index, long value) {
            // Returns the previous long at that logical position and leaves the ring layout alone.
            int writeIndex = wrapIndex(index, size, baseIndex);
            long old = items[writeIndex];
            items[writeIndex] = value;
            modCount++;
            return old;
        }

        @Override
        public void removeRange(int fromIndex, int canRemove) {
            // Example of the unwrapped path when the newest value goes: capacity 4 full, baseIndex
            // 0, [d,a,b,c], removing logical 3: start slot 0, end slot 1, a, b, c slide to slots 0
            // to 2, baseIndex goes from 0 to -1, slot 3 is zeroed and size becomes 3.
            final int fromWriteIndex = wrapIndex(fromIndex, size, baseIndex);
            final int removingEndExclusive = wrapIndex(fromIndex + canRemove, size, baseIndex);// one after last removing index
            final int finalSize = size - canRemove;

            // Example of the wrapped path: [d,a,b,c] with baseIndex 0, removing logical 2 and 3:
            // start slot 3, end slot 1, baseIndex becomes -1, a and b move to the front and slots
            // 2 and 3 are zeroed, leaving a, b in plain order.
            if (removingEndExclusive <= fromWriteIndex) {
                baseIndex -= removingEndExclusive;
                if (baseIndex >= finalSize)
                    baseIndex = NORMALIZED_BASE_INDEX;
                System.arraycopy(items, removingEndExclusive, items, 0, finalSize);
            } else {
                final int shifting = size - removingEndExclusive;
                System.arraycopy(items, removingEndExclusive, items, fromWriteIndex, shifting);
                if (baseIndex >= fromWriteIndex)
                    baseIndex -= canRemove;
            }

            // Zeroes the freed slots using the old size, before size is lowered.
            Arrays.fill(items, finalSize, size, 0);
            size = finalSize;
        }

        /**
         * Range overwrite by logical position; size and baseIndex stay as they are.
         */
        @Override
        protected void setAll(int index, long[] srcItems, int replaceCount) {
            final int fromWriteIndex = wrapIndex(index, size, baseIndex);
            final int removingEndExclusive = wrapIndex(index + replaceCount, size, baseIndex);// one after last removing index

            // Two-piece write when the range crosses the array end: the tail from the start slot
            // to size, then the front up to the end slot.
            if (removingEndExclusive <= fromWriteIndex) {
                // write in two pieces
                final int stLength = size - fromWriteIndex;
                final int stOffset = 0;

                final int ndLength = removingEndExclusive;
                final int ndOffset = stLength;

                System.arraycopy(srcItems, stOffset, items, fromWriteIndex, stLength);
                System.arraycopy(srcItems, ndOffset, items, 0, ndLength);
            } else {
                // write in one piece
                System.arraycopy(srcItems, 0, items, fromWriteIndex, replaceCount);
            }

            ++modCount;
        }

        @Override
        public void clear() {
            // Only a non-empty buffer is cleared and counted as modified; afterwards the next add
            // writes slot 0.
            if (size > 0) {
                Arrays.fill(items, 0, size, 0L); // no need to clear more items than size
                size = 0;
                baseIndex = NORMALIZED_BASE_INDEX;
                ++modCount;
            }
        }

        @NonNull
        @Override
        public List<Long> subList(int fromIndex, int toIndex) {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // capacity then baseIndex follow the parent's data in the parcel.
            super.writeToParcel(dest, flags);

            dest.writeInt(capacity);
            dest.writeInt(baseIndex);
        }
    }

    /**
     * Searchable long variant; the forwarding overrides keep DoubleFifoBuffer-style behaviour from
     * LongFifoBuffer unchanged.
     */
    static class SmartLongFifoBuffer extends LongFifoBuffer implements ISmartList<Long> {
        public static final Parcelable.Creator<SmartLongFifoBuffer> CREATOR = new Parcelable.Creator<SmartLongFifoBuffer>() {
            @Override
            public SmartLongFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public SmartLongFifoBuffer[] newArray(int size) {
                return new SmartLongFifoBuffer[size];
            }
        };

        public SmartLongFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public int findIndex(Comparable value, SearchMode searchMode) {
            // A non-Long value throws ClassCastException at this cast.
            return findLongIndex((Long) value, searchMode);
        }

        public int findLongIndex(Long value, SearchMode searchMode) {
            // Searches logical range 0 to size of getItemsArray() with the ascending flag reported
            // below.
            return SciListUtil.instance().findIndex(getItemsArray(), 0, size, isDataSortedAscending(), value, searchMode);
        }

        @Override
        public boolean isDataSortedAscending() {
            // Reports ascending order for every instance, which findLongIndex passes to the
            // helper.
            return true;
        }

        @Override
        public boolean isDataEvenlySpaced() {
            return true;
        }

        @Override
        public void removeRange(int fromIndex, int canRemove) {
            super.removeRange(fromIndex, canRemove);
        }

        @Override
        protected long set(int index, long value) {
            return super.set(index, value);
        }

        @Override
        protected boolean insert(int index, long item) {
            return super.insert(index, item);
        }

        @Override
        protected boolean insertAll(int index, long[] srcItems, int count) {
            return super.insertAll(index, srcItems, count);
        }

        @Override
        protected boolean addAll(long[] srcItems, int count) {
            return super.addAll(srcItems, count);
        }

        @Override
        protected boolean add(long item) {
            return super.add(item);
        }

        @Override
        public void clear() {
            super.clear();
        }
    }

    /**
     * Ring buffer of ints following the same rules as the other buffers: appends claim a slot,
     * reads go through wrapIndex, and normalization rotates in place.
     */
    static class IntFifoBuffer extends IntegerSciList {
        public static final Parcelable.Creator<IntFifoBuffer> CREATOR = new Parcelable.Creator<IntFifoBuffer>() {
            @Override
            public IntFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public IntFifoBuffer[] newArray(int size) {
                return new IntFifoBuffer[size];
            }
        };

        private final int capacity;
        /**
         * -1 in plain order, otherwise the slot holding the newest int.
         */
        private int baseIndex = NORMALIZED_BASE_INDEX;
        /**
         * int scratch of capacity / 2 slots; for capacity 1 it has no slots, which suffices
         * because a one-value ring never has a non-empty smaller segment to park.
         */
        private int[] scratch;

        public IntFifoBuffer(int capacity) {
            super(capacity);
            this.capacity = capacity;
            this.scratch = allocate(capacity / 2);
        }

        @Override
        public int getStartIndex() {
            // Raw marker, not the slot of the oldest value.
            return baseIndex;
        }

        @Override
        public void getDoubleValues(DoubleValues destValues, IntegerValues indexes) {
            // One output value per requested index, each int converted to double by the helper.
            int count = indexes.size();
            destValues.setSize(count);

            double[] destValuesArray = destValues.getItemsArray();
            int[] indexesArray = indexes.getItemsArray();

            SciListUtil.instance().getValues(
                    items, baseIndex, size,
                    destValuesArray, indexesArray, count
            );
        }

        @Override
        public void getDoubleValues(DoubleValues destValues, int startIndex, int count) {
            // Consecutive logical range, copied from the ring without rotating it.
            destValues.setSize(count);

            double[] destValuesArray = destValues.getItemsArray();

            SciListUtil.instance().getValues(
                    items, baseIndex, size,
                    destValuesArray, startIndex, count
            );
        }

        @Override
        public int[] getItemsArray(boolean normalize) {
            // When baseIndex is size - 1 the older segment is empty: countAfterBase is 0, the else
            // branch copies nothing that changes the array, and only baseIndex is reset.
            if (normalize) {
                if (baseIndex >= 0) {
                    int baseAndOne = baseIndex + 1;
                    int countAfterBase = size - baseAndOne;

                    // bring the buffer back to look like non-fifo
                    if (baseAndOne < countAfterBase) {
                        // Park the newer front segment, move the older one to slot 0, then place
                        // the parked values right after it.
                        System.arraycopy(items, 0, scratch, 0, baseAndOne);// save base part
                        System.arraycopy(items, baseAndOne, items, 0, countAfterBase);

                        System.arraycopy(scratch, 0, items, countAfterBase, baseAndOne);// cached base part now at the end
                        Arrays.fill(scratch, 0, baseAndOne, 0);
                    } else {
                        // Park the older tail segment, shift the newer one right by its length,
                        // then put the parked values in front.
                        System.arraycopy(items, baseAndOne, scratch, 0, countAfterBase);
                        System.arraycopy(items, 0, items, countAfterBase, baseAndOne);

                        System.arraycopy(scratch, 0, items, 0, countAfterBase);
                        Arrays.fill(scratch, 0, countAfterBase, 0);
                    }

                    baseIndex = NORMALIZED_BASE_INDEX;
                }
            }

            return items;
        }

        /**
         * Both append paths start here; with a full plain ring the first call moves baseIndex from
         * -1 to 0.
         */
        private int claimWriteIndex() {
            int writeToIndex;
            if(baseIndex < 0 && size != capacity){
                writeToIndex = size;
            } else {
                baseIndex = (baseIndex + 1) % capacity;
                if (baseIndex > size)// we lost some elements
                    baseIndex = size;
                writeToIndex = baseIndex;
            }
            return writeToIndex;
        }

        @Override
        protected boolean add(int item) {
            // Once size equals capacity it stays there, and each add overwrites the slot that held
            // the oldest int.
            int writeToIndex = claimWriteIndex();

            items[writeToIndex] = item;
            size = Math.min(size + 1, capacity);
            ++modCount;
            return true;
        }

        @Override
        protected boolean addAll(int[] srcItems, int count) {
            // Claims the start slot, then places the batch according to its length relative to
            // capacity and to the room before the array end.
            int writeToIndex = claimWriteIndex();
            final int toFill = capacity - writeToIndex;

            // Example: capacity 2, count 3 of [x,y,z]: slots 0 and 1 receive y and z, baseIndex
            // -1, size 2.
            if (count > capacity) { // more than capacity will fit
                System.arraycopy(srcItems, count - capacity, items, 0, capacity);
                baseIndex = NORMALIZED_BASE_INDEX;
                size = capacity;
                ++modCount;
            } else if (count < toFill) { // the source can be entirely pasted to the dest
                // Example: capacity 5, plain with 1 value, count 2: slot 1, toFill 4, values land
                // in slots 1 and 2, size 3, baseIndex 2.
                System.arraycopy(srcItems, 0, items, writeToIndex, count);
                size = Math.min(size + count, capacity);
                baseIndex = writeToIndex + count - 1; // update base, -1 since it is index
                ++modCount;
            } else {
                // Example: capacity 3, full, baseIndex 0, count 3: slot 1, toFill 2, two values go
                // to slots 1 and 2, the third to slot 0, and baseIndex becomes 0.
                int stWriteValues = (count - toFill);

                System.arraycopy(srcItems, 0, items, writeToIndex, toFill);
                System.arraycopy(srcItems, toFill, items, 0, stWriteValues);

                size = Math.min(size + count, capacity); // this might really extend size over previous
                baseIndex = stWriteValues - 1; // update base, -1 since it is index
                ++modCount;
            }

            return true;
        }

        @Override
        protected boolean insertAll(int index, int[] srcItems, int count) {
            // Positional insertion is refused on every call.
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insert(int index, int item) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected int getItem(int index) {
            // Logical index mapped through wrapIndex before the array is read.
            int readIndex = wrapIndex(index, size, baseIndex);
            return items[readIndex];
        }

        @Override
        protected int set(int index, int value) {
            // Overwrites in place and returns the old int.
            int writeIndex = wrapIndex(index, size, baseIndex);
            int old = items[writeIndex];
            items[writeIndex] = value;
            modCount++;
            return old;
        }

        @Override
        public void removeRange(int fromIndex, int canRemove) {
            // Example of the wrapped path: size 3, baseIndex 0, [c,a,b], removing logical 1 and 2
            // (b, c): start slot 2, end slot 1, baseIndex becomes -1, a moves to slot 0 and slots
            // 1 and 2 are zeroed, leaving a.
            final int fromWriteIndex = wrapIndex(fromIndex, size, baseIndex);
            final int removingEndExclusive = wrapIndex(fromIndex + canRemove, size, baseIndex);// one after last removing index
            final int finalSize = size - canRemove;

            if (removingEndExclusive <= fromWriteIndex) {
                baseIndex -= removingEndExclusive;
                if (baseIndex >= finalSize)
                    baseIndex = NORMALIZED_BASE_INDEX;
                System.arraycopy(items, removingEndExclusive, items, 0, finalSize);
            } else {
                // Values from the end slot up to size close the gap left by the removed run.
                final int shifting = size - removingEndExclusive;
                System.arraycopy(items, removingEndExclusive, items, fromWriteIndex, shifting);
                if (baseIndex >= fromWriteIndex)
                    baseIndex -= canRemove;
            }

            // Zeroes slots from the new size up to the old size.
            Arrays.fill(items, finalSize, size, 0);
            size = finalSize;
        }

        @Override
        protected void setAll(int index, int[] srcItems, int replaceCount) {
            // Range overwrite by logical position; a range crossing the array end is split into a
            // tail and a front piece.
            final int fromWriteIndex = wrapIndex(index, size, baseIndex);
            final int removingEndExclusive = wrapIndex(index + replaceCount, size, baseIndex);// one after last removing index

            if (removingEndExclusive <= fromWriteIndex) {
                // write in two pieces
                final int stLength = size - fromWriteIndex;
                final int stOffset = 0;

                final int ndLength = removingEndExclusive;
                final int ndOffset = stLength;

                System.arraycopy(srcItems, stOffset, items, fromWriteIndex, stLength);
                System.arraycopy(srcItems, ndOffset, items, 0, ndLength);
            } else {
                // write in one piece
                System.arraycopy(srcItems, 0, items, fromWriteIndex, replaceCount);
            }

            // One modCount step for the whole write.
            ++modCount;
        }

        @Override
        public void clear() {
            // An empty buffer is left as is; otherwise the used slots are zeroed and the ring
            // returns to plain order.
            if (size > 0) {
                Arrays.fill(items, 0, size, 0); // no need to clear more items than size
                size = 0;
                baseIndex = NORMALIZED_BASE_INDEX;
                ++modCount;
            }
        }

        @NonNull
        @Override
        public List<Integer> subList(int fromIndex, int toIndex) {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Appends capacity then baseIndex after the parent's data.
            super.writeToParcel(dest, flags);

            dest.writeInt(capacity);
            dest.writeInt(baseIndex);
        }
    }

    /**
     * Searchable int variant; all mutating overrides forward to IntFifoBuffer.
     */
    static class SmartIntFifoBuffer extends IntFifoBuffer implements ISmartList<Integer> {
        public static final Parcelable.Creator<SmartIntFifoBuffer> CREATOR = new Parcelable.Creator<SmartIntFifoBuffer>() {
            @Override
            public SmartIntFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public SmartIntFifoBuffer[] newArray(int size) {
                return new SmartIntFifoBuffer[size];
            }
        };

        public SmartIntFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public int findIndex(Comparable value, SearchMode searchMode) {
            // Any non-Integer value throws ClassCastException at this cast.
            return findIntegerIndex((Integer) value, searchMode);
        }

        public int findIntegerIndex(Integer value, SearchMode searchMode) {
            // Searches logical range 0 to size of getItemsArray() with the ascending flag from
            // isDataSortedAscending.
            return SciListUtil.instance().findIndex(getItemsArray(), 0, size, isDataSortedAscending(), value, searchMode);
        }

        @Override
        public boolean isDataSortedAscending() {
            // Reports ascending order for every instance.
            return true;
        }

        @Override
        public boolean isDataEvenlySpaced() {
            return true;
        }

        @Override
        public void removeRange(int fromIndex, int canRemove) {
            super.removeRange(fromIndex, canRemove);
        }

        @Override
        protected int set(int index, int value) {
            return super.set(index, value);
        }

        @Override
        protected boolean insert(int index, int item) {
            return super.insert(index, item);
        }

        @Override
        protected boolean insertAll(int index, int[] srcItems, int count) {
            return super.insertAll(index, srcItems, count);
        }

        @Override
        protected boolean addAll(int[] srcItems, int count) {
            return super.addAll(srcItems, count);
        }

        @Override
        protected boolean add(int item) {
            return super.add(item);
        }

        @Override
        public void clear() {
            super.clear();
        }
    }

    /**
     * Ring buffer of shorts following the same slot, batch, rotation and removal rules as the
     * other buffers.
     */
    static class ShortFifoBuffer extends ShortSciList {
        public static final Parcelable.Creator<ShortFifoBuffer> CREATOR = new Parcelable.Creator<ShortFifoBuffer>() {
            @Override
            public ShortFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public ShortFifoBuffer[] newArray(int size) {
                return new ShortFifoBuffer[size];
            }
        };

        private final int capacity;
        /**
         * -1 in plain order, otherwise the slot written last.
         */
        private int baseIndex = NORMALIZED_BASE_INDEX;
        /**
         * short scratch of half the capacity for the rotation in getItemsArray(true).
         */
        private short[] scratch;

        public ShortFifoBuffer(int capacity) {
            super(capacity);
            this.capacity = capacity;
            this.scratch = allocate(capacity / 2);
        }

        @Override
        public int getStartIndex() {
            return baseIndex;
        }

        @Override
        public void getDoubleValues(DoubleValues destValues, IntegerValues indexes) {
            // Each short is written into a double array by the helper.
            int count = indexes.size();
            destValues.setSize(count);

            double[] destValuesArray = destValues.getItemsArray();
            int[] indexesArray = indexes.getItemsArray();

            SciListUtil.instance().getValues(
                    items, baseIndex, size,
                    destValuesArray, indexesArray, count
            );
        }

        @Override
        public void getDoubleValues(DoubleValues destValues, int startIndex, int count) {
            destValues.setSize(count);

            double[] destValuesArray = destValues.getItemsArray();

            SciListUtil.instance().getValues(
                    items, baseIndex, size,
                    destValuesArray, startIndex, count
            );
        }

        @Override
        public short[] getItemsArray(boolean normalize) {
            // Rotation as in the other buffers; the explicit short casts on the fill value are
            // needed because Arrays.fill for short[] takes a short.
            if (normalize) {
                if (baseIndex >= 0) {
                    int baseAndOne = baseIndex + 1;
                    int countAfterBase = size - baseAndOne;

                    // bring the buffer back to look like non-fifo
                    if (baseAndOne < countAfterBase) {
                        // Newer segment parked, older segment moved to the front.
                        System.arraycopy(items, 0, scratch, 0, baseAndOne);// save base part
                        System.arraycopy(items, baseAndOne, items, 0, countAfterBase);

                        System.arraycopy(scratch, 0, items, countAfterBase, baseAndOne);// cached base part now at the end
                        Arrays.fill(scratch, 0, baseAndOne, (short) 0);
                    } else {
                        System.arraycopy(items, baseAndOne, scratch, 0, countAfterBase);
                        System.arraycopy(items, 0, items, countAfterBase, baseAndOne);

                        System.arraycopy(scratch, 0, items, 0, countAfterBase);
                        Arrays.fill(scratch, 0, countAfterBase, (short) 0);
                    }

                    baseIndex = NORMALIZED_BASE_INDEX;
                }
            }

            return items;
        }

        private int claimWriteIndex() {
            int writeToIndex;
            // Plain and not full appends at size; otherwise the slot after baseIndex modulo
            // capacity, clamped to size.
            if(baseIndex < 0 && size != capacity){
                writeToIndex = size;
            } else {
                baseIndex = (baseIndex + 1) % capacity;
                if (baseIndex > size)// we lost some elements
                    baseIndex = size;
                writeToIndex = baseIndex;
            }
            return writeToIndex;
        }

        @Override
        protected boolean add(short item) {
            int writeToIndex = claimWriteIndex();

            items[writeToIndex] = item;
            size = Math.min(size + 1, capacity);
            ++modCount;
            return true;
        }

        @Override
        protected boolean addAll(short[] srcItems, int count) {
            // Example: capacity 4, plain with 2 values, count 2: slot 2, toFill 2, both values go
            // to slots 2 and 3 through the split branch, nothing wraps, size 4, baseIndex -1.
            int writeToIndex = claimWriteIndex();
            final int toFill = capacity - writeToIndex;

            if (count > capacity) { // more than capacity will fit
                System.arraycopy(srcItems, count - capacity, items, 0, capacity);
                baseIndex = NORMALIZED_BASE_INDEX;
                size = capacity;
                ++modCount;
            } else if (count < toFill) { // the source can be entirely pasted to the dest
                System.arraycopy(srcItems, 0, items, writeToIndex, count);
                size = Math.min(size + count, capacity);
                baseIndex = writeToIndex + count - 1; // update base, -1 since it is index
                ++modCount;
            } else {
                int stWriteValues = (count - toFill);

                System.arraycopy(srcItems, 0, items, writeToIndex, toFill);
                System.arraycopy(srcItems, toFill, items, 0, stWriteValues);

                size = Math.min(size + count, capacity); // this might really extend size over previous
                baseIndex = stWriteValues - 1; // update base, -1 since it is index
                ++modCount;
            }

            return true;
        }

        @Override
        protected boolean insertAll(int index, short[] srcItems, int count) {
            // Positional insertion is refused on every call.
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insert(int index, short item) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected short getItem(int index) {
            // Index 0 maps to the oldest short in the current layout.
            int readIndex = wrapIndex(index, size, baseIndex);
            return items[readIndex];
        }

        @Override
        protected short set(int index, short value) {
            // Returns the previous short at the logical position.
            int writeIndex = wrapIndex(index, size, baseIndex);
            short old = items[writeIndex];
            items[writeIndex] = value;
            modCount++;
            return old;
        }

        @Override
        public void removeRange(int fromIndex, int canRemove) {
            // Example in plain order: size 4, removing 2 values from index 2: start slot 2, end
            // slot 4, no values follow the run, baseIndex stays -1, slots 2 and 3 are zeroed, size
            // 2.
            final int fromWriteIndex = wrapIndex(fromIndex, size, baseIndex);
            final int removingEndExclusive = wrapIndex(fromIndex + canRemove, size, baseIndex);// one after last removing index
            final int finalSize = size - canRemove;

            if (removingEndExclusive <= fromWriteIndex) {
                baseIndex -= removingEndExclusive;
                if (baseIndex >= finalSize)
                    baseIndex = NORMALIZED_BASE_INDEX;
                System.arraycopy(items, removingEndExclusive, items, 0, finalSize);
            } else {
                final int shifting = size - removingEndExclusive;
                System.arraycopy(items, removingEndExclusive, items, fromWriteIndex, shifting);
                if (baseIndex >= fromWriteIndex)
                    baseIndex -= canRemove;
            }

            // Zeroes freed slots with a short zero, using the old size as the end.
            Arrays.fill(items, finalSize, size, (short) 0);
            size = finalSize;
        }

        @Override
        protected void setAll(int index, short[] srcItems, int replaceCount) {
            // Range overwrite; size and baseIndex are unchanged.
            final int fromWriteIndex = wrapIndex(index, size, baseIndex);
            final int removingEndExclusive = wrapIndex(index + replaceCount, size, baseIndex);// one after last removing index

            if (removingEndExclusive <= fromWriteIndex) {
                // write in two pieces
                final int stLength = size - fromWriteIndex;
                final int stOffset = 0;

                final int ndLength = removingEndExclusive;
                final int ndOffset = stLength;

                System.arraycopy(srcItems, stOffset, items, fromWriteIndex, stLength);
                System.arraycopy(srcItems, ndOffset, items, 0, ndLength);
            } else {
                // write in one piece
                System.arraycopy(srcItems, 0, items, fromWriteIndex, replaceCount);
            }

            ++modCount;
        }

        @Override
        public void clear() {
            if (size > 0) {
                // The cast is required for the short[] form of Arrays.fill; the ring returns to
                // plain order afterwards.
                Arrays.fill(items, 0, size, (short) 0); // no need to clear more items than size
                size = 0;
                baseIndex = NORMALIZED_BASE_INDEX;
                ++modCount;
            }
        }

        @NonNull
        @Override
        public List<Short> subList(int fromIndex, int toIndex) {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // capacity then baseIndex after the parent's data.
            super.writeToParcel(dest, flags);

            dest.writeInt(capacity);
            dest.writeInt(baseIndex);
        }
    }

    /**
     * Searchable short variant; its mutating overrides only forward to ShortFifoBuffer.
     */
    static class SmartShortFifoBuffer extends ShortFifoBuffer implements ISmartList<Short> {
        public static final Parcelable.Creator<SmartShortFifoBuffer> CREATOR = new Parcelable.Creator<SmartShortFifoBuffer>() {
            @Override
            public SmartShortFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public SmartShortFifoBuffer[] newArray(int size) {
                return new SmartShortFifoBuffer[size];
            }
        };

        public SmartShortFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public int findIndex(Comparable value, SearchMode searchMode) {
            // Any non-Short value throws ClassCastException at this cast.
            return findShortIndex((Short) value, searchMode);
        }

        public int findShortIndex(Short value, SearchMode searchMode) {
            // Searches logical range 0 to size of getItemsArray() with the ascending flag.
            return SciListUtil.instance().findIndex(getItemsArray(), 0, size, isDataSortedAscending(), value, searchMode);
        }

        @Override
        public boolean isDataSortedAscending() {
            // Reports ascending order for every instance.
            return true;
        }

        @Override
        public boolean isDataEvenlySpaced() {
            return true;
        }

        @Override
        public void removeRange(int fromIndex, int canRemove) {
            super.removeRange(fromIndex, canRemove);
        }

        @Override
        protected short set(int index, short value) {
            return super.set(index, value);
        }

        @Override
        protected boolean insert(int index, short item) {
            return super.insert(index, item);
        }

        @Override
        protected boolean insertAll(int index, short[] srcItems, int count) {
            return super.insertAll(index, srcItems, count);
        }

        @Override
        protected boolean addAll(short[] srcItems, int count) {
            return super.addAll(srcItems, count);
        }

        @Override
        protected boolean add(short item) {
            return super.add(item);
        }

        @Override
        public void clear() {
            super.clear();
        }
    }

    /**
     * Ring buffer of bytes with the same append, read, rotation and removal rules as the other
     * buffers.
     */
    static class ByteFifoBuffer extends ByteSciList {
        public static final Parcelable.Creator<ByteFifoBuffer> CREATOR = new Parcelable.Creator<ByteFifoBuffer>() {
            @Override
            public ByteFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public ByteFifoBuffer[] newArray(int size) {
                return new ByteFifoBuffer[size];
            }
        };

        private final int capacity;
        /**
         * -1 in plain order, otherwise the slot of the newest byte.
         */
        private int baseIndex = NORMALIZED_BASE_INDEX;
        /**
         * byte scratch of capacity / 2 slots for normalization.
         */
        private byte[] scratch;

        public ByteFifoBuffer(int capacity) {
            super(capacity);
            this.capacity = capacity;
            this.scratch = allocate(capacity / 2);
        }

        @Override
        public int getStartIndex() {
            return baseIndex;
        }

        @Override
        public void getDoubleValues(DoubleValues destValues, IntegerValues indexes) {
            // Each byte is widened to double in the destination array.
            int count = indexes.size();
            destValues.setSize(count);

            double[] destValuesArray = destValues.getItemsArray();
            int[] indexesArray = indexes.getItemsArray();

            SciListUtil.instance().getValues(
                    items, baseIndex, size,
                    destValuesArray, indexesArray, count
            );
        }

        @Override
        public void getDoubleValues(DoubleValues destValues, int startIndex, int count) {
            destValues.setSize(count);

            double[] destValuesArray = destValues.getItemsArray();

            SciListUtil.instance().getValues(
                    items, baseIndex, size,
                    destValuesArray, startIndex, count
            );
        }

        @Override
        public byte[] getItemsArray(boolean normalize) {
            // Example: size 3, baseIndex 0, [c,a,b]: baseAndOne 1 and countAfterBase 2, so c is
            // parked, a and b slide to slots 0 and 1, and c goes to slot 2.
            if (normalize) {
                if (baseIndex >= 0) {
                    int baseAndOne = baseIndex + 1;
                    int countAfterBase = size - baseAndOne;

                    // bring the buffer back to look like non-fifo
                    if (baseAndOne < countAfterBase) {
                        System.arraycopy(items, 0, scratch, 0, baseAndOne);// save base part
                        System.arraycopy(items, baseAndOne, items, 0, countAfterBase);

                        System.arraycopy(scratch, 0, items, countAfterBase, baseAndOne);// cached base part now at the end
                        Arrays.fill(scratch, 0, baseAndOne, (byte) 0);
                    } else {
                        System.arraycopy(items, baseAndOne, scratch, 0, countAfterBase);
                        System.arraycopy(items, 0, items, countAfterBase, baseAndOne);

                        System.arraycopy(scratch, 0, items, 0, countAfterBase);
                        Arrays.fill(scratch, 0, countAfterBase, (byte) 0);
                    }

                    baseIndex = NORMALIZED_BASE_INDEX;
                }
            }

            return items;
        }

        private int claimWriteIndex() {
            int writeToIndex;
            // Plain and below capacity writes at size; otherwise the advanced, clamped baseIndex
            // becomes the write slot.
            if(baseIndex < 0 && size != capacity){
                writeToIndex = size;
            } else {
                baseIndex = (baseIndex + 1) % capacity;
                if (baseIndex > size)// we lost some elements
                    baseIndex = size;
                writeToIndex = baseIndex;
            }
            return writeToIndex;
        }

        @Override
        protected boolean add(byte item) {
            // Example: capacity 2 holding [p,q] in plain order; adding r claims slot 0 and the
            // buffer reads q, r.
            int writeToIndex = claimWriteIndex();

            items[writeToIndex] = item;
            size = Math.min(size + 1, capacity);
            ++modCount;
            return true;
        }

        @Override
        protected boolean addAll(byte[] srcItems, int count) {
            // Claims the slot first, then places the batch in one of the three ways shown for the
            // other buffers.
            int writeToIndex = claimWriteIndex();
            final int toFill = capacity - writeToIndex;

            // Only the last capacity bytes of an oversized batch are kept, in plain order.
            if (count > capacity) { // more than capacity will fit
                System.arraycopy(srcItems, count - capacity, items, 0, capacity);
                baseIndex = NORMALIZED_BASE_INDEX;
                size = capacity;
                ++modCount;
            } else if (count < toFill) { // the source can be entirely pasted to the dest
                System.arraycopy(srcItems, 0, items, writeToIndex, count);
                size = Math.min(size + count, capacity);
                baseIndex = writeToIndex + count - 1; // update base, -1 since it is index
                ++modCount;
            } else {
                int stWriteValues = (count - toFill);

                System.arraycopy(srcItems, 0, items, writeToIndex, toFill);
                System.arraycopy(srcItems, toFill, items, 0, stWriteValues);

                size = Math.min(size + count, capacity); // this might really extend size over previous
                baseIndex = stWriteValues - 1; // update base, -1 since it is index
                ++modCount;
            }

            return true;
        }

        @Override
        protected boolean insertAll(int index, byte[] srcItems, int count) {
            // Positional insertion is refused on every call.
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insert(int index, byte item) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected byte getItem(int index) {
            // Logical index mapped to its slot before the read.
            int readIndex = wrapIndex(index, size, baseIndex);
            return items[readIndex];
        }

        @Override
        protected byte set(int index, byte value) {
            // Returns the old byte and leaves size and baseIndex alone.
            int writeIndex = wrapIndex(index, size, baseIndex);
            byte old = items[writeIndex];
            items[writeIndex] = value;
            modCount++;
            return old;
        }

        @Override
        public void removeRange(int fromIndex, int canRemove) {
            // Same two-branch removal: a run crossing the array end leaves one surviving block
            // that moves to the front, any other run is closed by sliding the later values left.
            final int fromWriteIndex = wrapIndex(fromIndex, size, baseIndex);
            final int removingEndExclusive = wrapIndex(fromIndex + canRemove, size, baseIndex);// one after last removing index
            final int finalSize = size - canRemove;

            if (removingEndExclusive <= fromWriteIndex) {
                baseIndex -= removingEndExclusive;
                if (baseIndex >= finalSize)
                    baseIndex = NORMALIZED_BASE_INDEX;
                System.arraycopy(items, removingEndExclusive, items, 0, finalSize);
            } else {
                final int shifting = size - removingEndExclusive;
                System.arraycopy(items, removingEndExclusive, items, fromWriteIndex, shifting);
                if (baseIndex >= fromWriteIndex)
                    baseIndex -= canRemove;
            }

            // Zeroes freed slots with a byte zero, using the old size.
            Arrays.fill(items, finalSize, size, (byte) 0);
            size = finalSize;
        }

        @Override
        protected void setAll(int index, byte[] srcItems, int replaceCount) {
            // Range overwrite by logical position; split at the array end when the range wraps.
            final int fromWriteIndex = wrapIndex(index, size, baseIndex);
            final int removingEndExclusive = wrapIndex(index + replaceCount, size, baseIndex);// one after last removing index

            if (removingEndExclusive <= fromWriteIndex) {
                // write in two pieces
                final int stLength = size - fromWriteIndex;
                final int stOffset = 0;

                final int ndLength = removingEndExclusive;
                final int ndOffset = stLength;

                System.arraycopy(srcItems, stOffset, items, fromWriteIndex, stLength);
                System.arraycopy(srcItems, ndOffset, items, 0, ndLength);
            } else {
                // write in one piece
                System.arraycopy(srcItems, 0, items, fromWriteIndex, replaceCount);
            }

            ++modCount;
        }

        @Override
        public void clear() {
            if (size > 0) {
                // An empty buffer is left as is; otherwise the used bytes are zeroed and plain
                // order restored.
                Arrays.fill(items, 0, size, (byte) 0); // no need to clear more items than size
                size = 0;
                baseIndex = NORMALIZED_BASE_INDEX;
                ++modCount;
            }
        }

        @NonNull
        @Override
        public List<Byte> subList(int fromIndex, int toIndex) {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // capacity then baseIndex after the parent's data.
            super.writeToParcel(dest, flags);

            dest.writeInt(capacity);
            dest.writeInt(baseIndex);
        }
    }

    /**
     * Searchable byte variant; mutating overrides forward to ByteFifoBuffer unchanged.
     */
    static class SmartByteFifoBuffer extends ByteFifoBuffer implements ISmartList<Byte> {
        public static final Parcelable.Creator<SmartByteFifoBuffer> CREATOR = new Parcelable.Creator<SmartByteFifoBuffer>() {
            @Override
            public SmartByteFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public SmartByteFifoBuffer[] newArray(int size) {
                return new SmartByteFifoBuffer[size];
            }
        };

        public SmartByteFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public int findIndex(Comparable value, SearchMode searchMode) {
            // Any non-Byte value throws ClassCastException at this cast.
            return findByteIndex((Byte) value, searchMode);
        }

        public int findByteIndex(Byte value, SearchMode searchMode) {
            // Searches logical range 0 to size of getItemsArray() with the ascending flag.
            return SciListUtil.instance().findIndex(getItemsArray(), 0, size, isDataSortedAscending(), value, searchMode);
        }

        @Override
        public boolean isDataSortedAscending() {
            // Reports ascending order for every instance.
            return true;
        }

        @Override
        public boolean isDataEvenlySpaced() {
            return true;
        }

        @Override
        public void removeRange(int fromIndex, int canRemove) {
            super.removeRange(fromIndex, canRemove);
        }

        @Override
        protected byte set(int index, byte value) {
            return super.set(index, value);
        }

        @Override
        protected boolean insert(int index, byte item) {
            return super.insert(index, item);
        }

        @Override
        protected boolean insertAll(int index, byte[] srcItems, int count) {
            return super.insertAll(index, srcItems, count);
        }

        @Override
        protected boolean addAll(byte[] srcItems, int count) {
            return super.addAll(srcItems, count);
        }

        @Override
        protected boolean add(byte item) {
            return super.add(item);
        }

        @Override
        public void clear() {
            super.clear();
        }
    }

    /**
     * Ring buffer for Date values held as longs; append, read, rotation and removal follow the
     * same rules as the other buffers.
     */
    static class DateFifoBuffer extends DateSciList {
        public static final Parcelable.Creator<DateFifoBuffer> CREATOR = new Parcelable.Creator<DateFifoBuffer>() {
            @Override
            public DateFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public DateFifoBuffer[] newArray(int size) {
                return new DateFifoBuffer[size];
            }
        };

        private final int capacity;
        /**
         * -1 in plain order, otherwise the slot of the newest stored long.
         */
        private int baseIndex = NORMALIZED_BASE_INDEX;
        /**
         * long scratch, matching the long values the Date buffer stores.
         */
        private long[] scratch;

        public DateFifoBuffer(int capacity) {
            super(capacity);
            this.capacity = capacity;
            this.scratch = allocate(capacity / 2);
        }

        @Override
        public int getStartIndex() {
            // Raw marker: -1 in plain order, otherwise the newest slot.
            return baseIndex;
        }

        @Override
        public void getDoubleValues(DoubleValues destValues, IntegerValues indexes) {
            // The stored longs are written as doubles, one per requested index.
            int count = indexes.size();
            destValues.setSize(count);

            double[] destValuesArray = destValues.getItemsArray();
            int[] indexesArray = indexes.getItemsArray();

            SciListUtil.instance().getValues(
                    items, baseIndex, size,
                    destValuesArray, indexesArray, count
            );
        }

        @Override
        public void getDoubleValues(DoubleValues destValues, int startIndex, int count) {
            // Consecutive logical range starting at startIndex, gathered without rotating the
            // ring.
            destValues.setSize(count);

            double[] destValuesArray = destValues.getItemsArray();

            SciListUtil.instance().getValues(
                    items, baseIndex, size,
                    destValuesArray, startIndex, count
            );
        }

        @Override
        public long[] getItemsArray(boolean normalize) {
            // Example: size 4, baseIndex 1, [c,d,a,b]: baseAndOne 2 and countAfterBase 2 are
            // equal, so the else path parks [a,b], shifts c and d right by 2 and gives [a,b,c,d].
            if (normalize) {
                if (baseIndex >= 0) {
                    int baseAndOne = baseIndex + 1;
                    int countAfterBase = size - baseAndOne;

                    // bring the buffer back to look like non-fifo
                    if (baseAndOne < countAfterBase) {
                        System.arraycopy(items, 0, scratch, 0, baseAndOne);// save base part
                        System.arraycopy(items, baseAndOne, items, 0, countAfterBase);

                        System.arraycopy(scratch, 0, items, countAfterBase, baseAndOne);// cached base part now at the end
                        Arrays.fill(scratch, 0, baseAndOne, 0L);
                    } else {
                        System.arraycopy(items, baseAndOne, scratch, 0, countAfterBase);
                        System.arraycopy(items, 0, items, countAfterBase, baseAndOne);

                        System.arraycopy(scratch, 0, items, 0, countAfterBase);
                        Arrays.fill(scratch, 0, countAfterBase, 0L);
                    }

                    baseIndex = NORMALIZED_BASE_INDEX;
                }
            }

            return items;
        }

        private int claimWriteIndex() {
            int writeToIndex;
            // Plain and not full appends at size; otherwise baseIndex advances modulo capacity, is
            // clamped to size, and becomes the slot.
            if(baseIndex < 0 && size != capacity){
                writeToIndex = size;
            } else {
                baseIndex = (baseIndex + 1) % capacity;
                if (baseIndex > size)// we lost some elements
                    baseIndex = size;
                writeToIndex = baseIndex;
            }
            return writeToIndex;
        }

        @Override
        protected boolean add(long item) {
            // Each added long goes to the claimed slot; size stops growing at capacity.
            int writeToIndex = claimWriteIndex();

            items[writeToIndex] = item;
            size = Math.min(size + 1, capacity);
            ++modCount;
            return true;
        }

        @Override
        protected boolean addAll(long[] srcItems, int count) {
            // Batch placement by length: an oversized batch keeps its tail, a short one is copied
            // in one run, and any other batch is split at the array end.
            int writeToIndex = claimWriteIndex();
            final int toFill = capacity - writeToIndex;

            if (count > capacity) { // more than capacity will fit
                System.arraycopy(srcItems, count - capacity, items, 0, capacity);
                baseIndex = NORMALIZED_BASE_INDEX;
                size = capacity;
                ++modCount;
            } else if (count < toFill) { // the source can be entirely pasted to the dest
                System.arraycopy(srcItems, 0, items, writeToIndex, count);
                size = Math.min(size + count, capacity);
                baseIndex = writeToIndex + count - 1; // update base, -1 since it is index
                ++modCount;
            } else {
                int stWriteValues = (count - toFill);

                System.arraycopy(srcItems, 0, items, writeToIndex, toFill);
                System.arraycopy(srcItems, toFill, items, 0, stWriteValues);

                size = Math.min(size + count, capacity); // this might really extend size over previous
                baseIndex = stWriteValues - 1; // update base, -1 since it is index
                ++modCount;
            }

            return true;
        }

        @Override
        protected boolean insertAll(int index, long[] srcItems, int count) {
            // Positional insertion is refused on every call.
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insert(int index, long item) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected long getItem(int index) {
            // Index 0 reads the oldest stored long in the current layout.
            int readIndex = wrapIndex(index, size, baseIndex);
            return items[readIndex];
        }

        @Override
        protected long set(int index, long value) {
            // Returns the previous long at the logical position.
            int writeIndex = wrapIndex(index, size, baseIndex);
            long old = items[writeIndex];
            items[writeIndex] = value;
            modCount++;
            return old;
        }

        @Override
        public void removeRange(int fromIndex, int canRemove) {
            // Removal in logical positions, using the same two branches as the other buffers.
            final int fromWriteIndex = wrapIndex(fromIndex, size, baseIndex);
            final int removingEndExclusive = wrapIndex(fromIndex + canRemove, size, baseIndex);// one after last removing index
            final int finalSize = size - canRemove;

            if (removingEndExclusive <= fromWriteIndex) {
                baseIndex -= removingEndExclusive;
                if (baseIndex >= finalSize)
                    baseIndex = NORMALIZED_BASE_INDEX;
                System.arraycopy(items, removingEndExclusive, items, 0, finalSize);
            } else {
                final int shifting = size - removingEndExclusive;
                System.arraycopy(items, removingEndExclusive, items, fromWriteIndex, shifting);
                if (baseIndex >= fromWriteIndex)
                    baseIndex -= canRemove;
            }

            // Freed slots from the new to the old size are zeroed.
            Arrays.fill(items, finalSize, size, 0);
            size = finalSize;
        }

        @Override
        protected void setAll(int index, long[] srcItems, int replaceCount) {
            // Range overwrite by logical position; size and baseIndex stay the same.
            final int fromWriteIndex = wrapIndex(index, size, baseIndex);
            final int removingEndExclusive = wrapIndex(index + replaceCount, size, baseIndex);// one after last removing index

            if (removingEndExclusive <= fromWriteIndex) {
                // write in two pieces
                final int stLength = size - fromWriteIndex;
                final int stOffset = 0;

                final int ndLength = removingEndExclusive;
                final int ndOffset = stLength;

                System.arraycopy(srcItems, stOffset, items, fromWriteIndex, stLength);
                System.arraycopy(srcItems, ndOffset, items, 0, ndLength);
            } else {
                // write in one piece
                System.arraycopy(srcItems, 0, items, fromWriteIndex, replaceCount);
            }

            ++modCount;
        }

        @Override
        public void clear() {
            // Non-empty buffers are zeroed over their used slots and return to plain order.
            if (size > 0) {
                Arrays.fill(items, 0, size, 0L); // no need to clear more items than size
                size = 0;
                baseIndex = NORMALIZED_BASE_INDEX;
                ++modCount;
            }
        }

        @NonNull
        @Override
        public List<Date> subList(int fromIndex, int toIndex) {
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // capacity then baseIndex after the parent's data.
            super.writeToParcel(dest, flags);

            dest.writeInt(capacity);
            dest.writeInt(baseIndex);
        }
    }

    /**
     * Searchable Date variant; its mutating overrides forward to DateFifoBuffer unchanged.
     */
    static class SmartDateFifoBuffer extends DateFifoBuffer implements ISmartList<Date> {
        public static final Parcelable.Creator<SmartDateFifoBuffer> CREATOR = new Parcelable.Creator<SmartDateFifoBuffer>() {
            @Override
            public SmartDateFifoBuffer createFromParcel(Parcel in) {
                return null;
            }

            @Override
            public SmartDateFifoBuffer[] newArray(int size) {
                return new SmartDateFifoBuffer[size];
            }
        };

        public SmartDateFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public int findIndex(Comparable value, SearchMode searchMode) {
            // Any non-Date value throws ClassCastException at this cast.
            return findDateIndex((Date) value, searchMode);
        }

        public int findDateIndex(Date value, SearchMode searchMode) {
            // The Date is turned into its getTime() milliseconds so it can be compared with the
            // stored longs; a null value throws NullPointerException at that call.
            return SciListUtil.instance().findIndex(getItemsArray(), 0, size, isDataSortedAscending(), value.getTime(), searchMode);
        }

        @Override
        public boolean isDataSortedAscending() {
            // Reports ascending order for every instance; findDateIndex forwards it to the helper.
            return true;
        }

        @Override
        public boolean isDataEvenlySpaced() {
            return true;
        }

        @Override
        public void removeRange(int fromIndex, int canRemove) {
            super.removeRange(fromIndex, canRemove);
        }

        @Override
        protected long set(int index, long value) {
            return super.set(index, value);
        }

        @Override
        protected boolean insert(int index, long item) {
            return super.insert(index, item);
        }

        @Override
        protected boolean insertAll(int index, long[] srcItems, int count) {
            return super.insertAll(index, srcItems, count);
        }

        @Override
        protected boolean addAll(long[] srcItems, int count) {
            return super.addAll(srcItems, count);
        }

        @Override
        protected boolean add(long item) {
            return super.add(item);
        }

        @Override
        public void clear() {
            super.clear();
        }
    }
}
