/*
 * Offers one shared provider of helpers over any primitive numeric array: reader picks a per-type
 * accessor that reads a slot as a double, and every search, sortedness check, spacing check, copy
 * and extremum goes through it. The copies map each logical index through
 * FifoBufferFactory.wrapIndex, so the same helpers serve plain arrays and ring buffers. Callers
 * get the provider through instance(); Provider has no fields, so one instance serves everyone.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.SearchMode;

import java.lang.reflect.Array;
import java.util.function.IntToDoubleFunction;

/**
 * Searches, scans and copies over the primitive arrays behind the lists. The items arguments are
 * primitive arrays of any numeric type (byte[] to double[]); their values are read as doubles.
 */
public final class SciListUtil {
    private static final ISciListUtilProvider INSTANCE = new Provider();

    private SciListUtil() {
    }

    public static ISciListUtilProvider instance() {
        return INSTANCE;
    }

    public interface ISciListUtilProvider {
        /**
         * The index in items, from startIndex and within count values, of value as mode says:
         * Exact gives -1 when it is missing, Nearest the closest value, RoundDown the last value
         * not above it and RoundUp the first value not below it. On sorted data RoundDown and
         * RoundUp are clamped to the searched indexes; on unsorted data every value is scanned and
         * -1 means none fits.
         */
        int findIndex(Object items, int startIndex, int count, boolean isSortedAscending, double value, SearchMode mode);

        boolean isSortedAscending(Object items, int index, int count);

        /**
         * The step between neighbours when each step of the count values from index lies within
         * tolerance of the first one, else -1; a step of zero or below is not an even spacing.
         */
        double calculateIsEvenlySpaced(Object items, int index, int count, double tolerance);

        /**
         * Reads the values at the indexes, as doubles, into destination; a baseIndex other than -1
         * reads items as a ring over the whole array (see the forms with size).
         */
        void getValues(Object items, int baseIndex, double[] destination, int[] indexes, int count);

        void getValues(Object items, int baseIndex, double[] destination, int startIndex, int count);

        /**
         * Same for a ring buffer of size live slots: baseIndex is the slot of the newest item, or
         * -1 when the slots are in order.
         */
        void getValues(Object items, int baseIndex, int size, double[] destination, int[] indexes, int count);

        void getValues(Object items, int baseIndex, int size, double[] destination, int startIndex, int count);

        /**
         * The largest value of count values from startIndex, NaN skipped; NaN when there is none.
         */
        double maximum(double[] items, int startIndex, int count);

        float maximum(float[] items, int startIndex, int count);

        double minimum(double[] items, int startIndex, int count);
    }

    private static final class Provider implements ISciListUtilProvider {
        /**
         * The array classes are checked in this order; char[], boolean[] and boxed arrays throw
         * IllegalArgumentException. Each lambda captures the cast array, so later reads need no
         * cast. Long values beyond 2^53 lose precision when read as doubles.
         */
        private static IntToDoubleFunction reader(Object items) {
            if (items instanceof double[]) { final double[] a = (double[]) items; return i -> a[i]; }
            if (items instanceof float[]) { final float[] a = (float[]) items; return i -> a[i]; }
            if (items instanceof long[]) { final long[] a = (long[]) items; return i -> a[i]; }
            if (items instanceof int[]) { final int[] a = (int[]) items; return i -> a[i]; }
            if (items instanceof short[]) { final short[] a = (short[]) items; return i -> a[i]; }
            if (items instanceof byte[]) { final byte[] a = (byte[]) items; return i -> a[i]; }
            throw new IllegalArgumentException("Not a numeric array: " + items);
        }

        @Override
        public int findIndex(Object items, int startIndex, int count, boolean isSortedAscending, double value, SearchMode mode) {
            final IntToDoubleFunction r = reader(items);
            // last is the final index searched; a count of 0 or below returns -1 before any read.
            final int last = startIndex + count - 1;
            if (count <= 0) return -1;

            if (!isSortedAscending) {
                int result = -1;
                double best = 0;
                // Unsorted data gets a full linear scan. Exact returns the first match. The other
                // modes keep the best index so far in result and its key in best, which is the
                // distance for Nearest and the value itself otherwise. Ties keep the earlier index
                // because the comparisons are strict. Example: for 4, 9, 6 and a value of 7,
                // RoundDown gives index 2, RoundUp index 1 and Nearest index 2.
                for (int i = startIndex; i <= last; i++) {
                    final double v = r.applyAsDouble(i);
                    if (mode == SearchMode.Exact) {
                        if (v == value) return i;
                    } else if (mode == SearchMode.Nearest ? result < 0 || Math.abs(v - value) < best
                            : mode == SearchMode.RoundDown ? v <= value && (result < 0 || v > best)
                            : v >= value && (result < 0 || v < best)) {
                        result = i;
                        best = mode == SearchMode.Nearest ? Math.abs(v - value) : v;
                    }
                }
                return result;
            }

            int lo = startIndex;
            int hi = last;
            while (lo <= hi) {
                // The unsigned shift halves lo + hi correctly even when the sum goes past
                // Integer.MAX_VALUE.
                final int mid = (lo + hi) >>> 1;
                final double v = r.applyAsDouble(mid);
                // Every mode returns an exact hit at once; with repeated values it may be any one
                // of the equal indexes.
                if (v < value) lo = mid + 1;
                else if (v > value) hi = mid - 1;
                else return mid;
            }
            // Not found: hi is the last index below value and lo the first above it.
            switch (mode) {
                case RoundDown:
                    // Example over 10, 20, 30 searching for 25: hi ends at 1 and lo at 2, so
                    // RoundDown gives 1 and RoundUp gives 2. Searching for 5 leaves hi at -1, and
                    // the clamp returns startIndex even though its value is above 5.
                    return Math.max(hi, startIndex);
                case RoundUp:
                    return Math.min(lo, last);
                case Nearest:
                    // When the value lies outside the searched values the only neighbour is taken.
                    // Otherwise the two gaps are compared and a tie goes to hi, so 15 between 10
                    // and 20 gives the index of 10.
                    if (hi < startIndex) return lo;
                    if (lo > last) return hi;
                    return value - r.applyAsDouble(hi) <= r.applyAsDouble(lo) - value ? hi : lo;
                default:
                    // Exact with no hit.
                    return -1;
            }
        }

        @Override
        public boolean isSortedAscending(Object items, int index, int count) {
            final IntToDoubleFunction r = reader(items);
            // Only neighbouring pairs are compared, and equal neighbours still count as ascending.
            // A count of 0 or 1 gives true. A NaN never compares below its neighbour, so NaNs
            // never make this false.
            for (int i = index + 1; i < index + count; i++) {
                if (r.applyAsDouble(i) < r.applyAsDouble(i - 1)) return false;
            }
            return true;
        }

        @Override
        public double calculateIsEvenlySpaced(Object items, int index, int count, double tolerance) {
            // Fewer than two values have no step, and 1.0 is returned for them.
            if (count < 2) return 1.0;

            final IntToDoubleFunction r = reader(items);
            // The first gap sets the step, and each later gap must lie within tolerance of that
            // first gap. Example: 0, 1, 2.05, 3 with a tolerance of 0.1 has gaps of 1, 1.05 and
            // 0.95, all of which pass, so 1.0 is returned. A flat or falling first gap gives -1 at
            // once.
            final double step = r.applyAsDouble(index + 1) - r.applyAsDouble(index);
            if (step <= 0) return -1;
            for (int i = index + 2; i < index + count; i++) {
                if (Math.abs(r.applyAsDouble(i) - r.applyAsDouble(i - 1) - step) > tolerance) return -1;
            }
            return step;
        }

        @Override
        public void getValues(Object items, int baseIndex, double[] destination, int[] indexes, int count) {
            // Without a size, the whole array length serves as the ring size.
            getValues(items, baseIndex, Array.getLength(items), destination, indexes, count);
        }

        @Override
        public void getValues(Object items, int baseIndex, double[] destination, int startIndex, int count) {
            getValues(items, baseIndex, Array.getLength(items), destination, startIndex, count);
        }

        @Override
        public void getValues(Object items, int baseIndex, int size, double[] destination, int[] indexes, int count) {
            final IntToDoubleFunction r = reader(items);
            for (int i = 0; i < count; i++) {
                // indexes holds logical indexes; only the first count are read, and destination
                // needs room for count values.
                destination[i] = r.applyAsDouble(FifoBufferFactory.wrapIndex(indexes[i], size, baseIndex));
            }
        }

        @Override
        public void getValues(Object items, int baseIndex, int size, double[] destination, int startIndex, int count) {
            final IntToDoubleFunction r = reader(items);
            for (int i = 0; i < count; i++) {
                // Reads count consecutive logical indexes from startIndex, treated as a ring when
                // baseIndex is not -1.
                destination[i] = r.applyAsDouble(FifoBufferFactory.wrapIndex(startIndex + i, size, baseIndex));
            }
        }

        private static double extremum(IntToDoubleFunction r, int startIndex, int count, boolean largest) {
            double result = Double.NaN;
            for (int i = startIndex; i < startIndex + count; i++) {
                final double v = r.applyAsDouble(i);
                // result starts as NaN, so the first value seeds it. A later NaN is never above or
                // below result and is skipped, while a NaN seed is replaced by the next value.
                // Example: NaN, 4, NaN, 7 gives a maximum of 7; all NaN or a count of 0 gives NaN.
                if (Double.isNaN(result) || (largest ? v > result : v < result)) result = v;
            }
            return result;
        }

        @Override
        public double maximum(double[] items, int startIndex, int count) {
            return extremum(reader(items), startIndex, count, true);
        }

        @Override
        public float maximum(float[] items, int startIndex, int count) {
            // Computed in double and narrowed back; floats widen to double exactly, so the result
            // is always one of the inputs.
            return (float) extremum(reader(items), startIndex, count, true);
        }

        @Override
        public double minimum(double[] items, int startIndex, int count) {
            return extremum(reader(items), startIndex, count, false);
        }
    }
}
