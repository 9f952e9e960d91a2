/*
 * Supplies one shared resampler that trims the visible slice of a series to what the viewport's
 * pixel columns can show. execute copies the slice's indexes, X and Y into the destination's
 * buffers. When reduction applies, it then compacts those same arrays in place, column by column,
 * and truncates them to the kept count. The destination is the only state it touches.
 */
package com.ixvevio.data.numerics.pointresamplers;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;

/**
 * The point resamplers of the render passes. The values of every type are read as doubles, so one
 * resampler serves all pairs of X and Y types.
 */
public final class NativePointResamplerFactory implements IPointResamplerFactory {
    /**
     * Created eagerly when the class loads; the private constructor leaves instance() as the only
     * way to reach it.
     */
    private static final NativePointResamplerFactory INSTANCE = new NativePointResamplerFactory();

    /**
     * Raw-typed so that get can cast this one object to any type pair; it has no fields, so
     * callers never share per-call state.
     */
    private static final IPointResampler<?, ?> RESAMPLER = new MinMaxPointResampler();

    private NativePointResamplerFactory() {
    }

    public static NativePointResamplerFactory instance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <TX extends Comparable<TX>, TY extends Comparable<TY>> IPointResampler<TX, TY> get(Class<TX> xType, Class<TY> yType) {
        // Both class arguments are ignored, so every caller gets the same object.
        return (IPointResampler<TX, TY>) RESAMPLER;
    }

    /**
     * Keeps every point in view unless PointResamplerUtil.requiresReduction says the viewport is
     * too narrow for them and the X values are sorted. Then the points are split into pixel
     * columns by their X, and each column keeps, in index order, the points of its smallest and
     * largest Y (Auto), or only the smallest (Min) or the largest (Max). NaN values of Y are
     * passed over; a column of NaN only keeps its first point, so the gap stays.
     */
    private static final class MinMaxPointResampler<TX extends Comparable<TX>, TY extends Comparable<TY>> implements IPointResampler<TX, TY> {
        @Override
        public void execute(Point2DSeries destination, ISciList<TX> xValues, ISciList<TY> yValues, ResamplingMode mode,
                            IndexRange pointRange, boolean isCategoryAxis, boolean dataSortedAscending, boolean dataEvenlySpaced,
                            int viewportWidth, double xMin, double xMax) {
            destination.clear();
            // The destination is cleared first, so an undefined or inverted range leaves it empty
            // rather than stale.
            if (!pointRange.getIsDefined() || pointRange.getMax() < pointRange.getMin()) return;

            final int start = pointRange.getMin();
            // The range is inclusive: min 10 and max 14 give a count of 5.
            final int count = pointRange.getMax() - start + 1;
            final DoubleValues x = destination.xValues;
            final DoubleValues y = destination.yValues;
            final IntegerValues indices = destination.indices;

            indices.setSize(count);
            final int[] index = indices.getItemsArray();
            for (int i = 0; i < count; i++) index[i] = start + i;

            // On a category axis X is the index itself.
            if (isCategoryAxis) {
                x.setSize(count);
                final double[] xs = x.getItemsArray();
                for (int i = 0; i < count; i++) xs[i] = start + i;
            } else {
                xValues.getDoubleValues(x, start, count);
            }
            yValues.getDoubleValues(y, start, count);

            // Past this point reduction happens only if X is sorted, the X range is positive and
            // requiresReduction asks for it. A NaN bound also fails the xMax > xMin test, so all
            // points are kept.
            if (!dataSortedAscending || !(xMax > xMin) || !PointResamplerUtil.requiresReduction(mode, pointRange, viewportWidth)) return;

            final double[] xs = x.getItemsArray();
            final double[] ys = y.getItemsArray();
            // Example: a viewportWidth of 100 over xMin 0 and xMax 50 gives 2 pixels per unit, so
            // x = 3.2 falls in column floor(6.4) = 6.
            final double pixelsPerUnit = viewportWidth / (xMax - xMin);
            int kept = 0;
            for (int i = 0, end; i < count; i = end) {
                final double column = Math.floor((xs[i] - xMin) * pixelsPerUnit);
                int min = -1;
                int max = -1;
                // The column grows while the next X floors to the same pixel. The end == i test
                // always takes the first point, so the loop still advances when X is NaN and its
                // column never compares equal.
                for (end = i; end < count && (end == i || Math.floor((xs[end] - xMin) * pixelsPerUnit) == column); end++) {
                    final double v = ys[end];
                    if (Double.isNaN(v)) continue;
                    if (min < 0 || v < ys[min]) min = end;
                    if (max < 0 || v > ys[max]) max = end;
                }
                // In an all-NaN column both slots fall back to the column's first point.
                if (min < 0) min = max = i;

                // The kept points of a column lie at or after the slots they are moved to.
                final int first = mode == ResamplingMode.Max ? max : mode == ResamplingMode.Min ? min : Math.min(min, max);
                // Auto keeps both extremes, the earlier index first, so the kept points stay in
                // index order. Every other mode keeps a single point.
                final int second = mode == ResamplingMode.Auto ? Math.max(min, max) : first;
                kept = keep(xs, ys, index, kept, first);
                // A column whose minimum and maximum are the same point keeps that point only
                // once.
                if (second != first) kept = keep(xs, ys, index, kept, second);
            }
            // The buffers were filled to count, so shrinking them to kept drops the leftover tail.
            x.setSize(kept);
            y.setSize(kept);
            indices.setSize(kept);
        }

        /**
         * Copies slot from into slot to in all three arrays and returns the next free slot.
         */
        private static int keep(double[] xs, double[] ys, int[] index, int to, int from) {
            xs[to] = xs[from];
            ys[to] = ys[from];
            index[to] = index[from];
            return to + 1;
        }
    }
}
