/*
 * Sums several member series into one vertical stack, both for the Y axis range and for the render
 * data each member draws. getYRange walks the visible index span in chunks of up to 128 points. It
 * adds positive and negative values into separate totals, so the range covers the highest top and
 * the lowest bottom. updateStackedRenderPassDataValues rewrites each member's yValues to
 * cumulative tops and prevSeriesYValues to the bottoms beneath them. It can rescale both to
 * percentages of the per-X span, then passes the NaN flags to the subclass's
 * updateXValuesPositions.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IXyDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.data.StackedSeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.VerticallyStackedSeriesCollectionInfoProvider;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.SciListUtil;

import java.util.Arrays;

public abstract class VerticallyStackedSeriesCollection<T extends IStackedRenderableSeries> extends StackedSeriesCollectionBase<T> implements IStackedRenderableSeries {
    /**
     * When true, stacks are rescaled so that at each X the positive top and the negative bottom
     * span 100 units in total.
     */
    protected final SmartPropertyBoolean isOneHundredPercent;

    /**
     * Running per-X totals of positive and negative values across members, reused between passes
     * and resized to the X count on each update.
     */
    private final DoubleValues positiveSums;
    private final DoubleValues negativeSums;
    /**
     * Per-X flags set to -1 where any member has a NaN Y at that X, and left at 0 otherwise.
     */
    private final IntegerValues pointHasYValues;
    private final IndexRange indicesXRange;
    /**
     * Scratch storage for the chunked range scan; the size 128 matches the chunk size passed to
     * getChunkLength in getYRange.
     */
    private final DoubleValues yValuesBuffer;
    private final double[] positiveBuffer;
    private final double[] negativeBuffer;

    public VerticallyStackedSeriesCollection() {
        super(new VerticallyStackedSeriesCollectionInfoProvider());

        positiveSums = new DoubleValues();
        negativeSums = new DoubleValues();
        pointHasYValues = new IntegerValues();
        indicesXRange = new IndexRange();

        yValuesBuffer = new DoubleValues(128);
        positiveBuffer = new double[128];
        negativeBuffer = new double[128];

        isOneHundredPercent = new SmartPropertyBoolean(invalidateElementCallback, false);
    }

    public boolean getIsOneHundredPercent() {
        return isOneHundredPercent.getValue();
    }

    public void setIsOneHundredPercent(boolean value) {
        isOneHundredPercent.setStrongValue(value);
    }

    @Override
    public IRange getXRange() {
        // The X range comes from the first member only; null when the collection is empty.
        return size() > 0 ? get(0).getXRange() : null;
    }

    @Override
    public IRange getYRange(ICoordinateCalculator xCalc, boolean getPositiveRange) {
        // Starting values are the extremes, so any real total replaces them; with no members the
        // range is returned as min Double.MAX_VALUE and max -Double.MAX_VALUE.
        double maxVal = -Double.MAX_VALUE;
        double minVal = Double.MAX_VALUE;
        double tempMax, tempMin;
        int seriesCount = size();
        if (seriesCount != 0) {

            IndexRange range = new IndexRange();
            // The union of every member's visible index range, so the scan covers any index that
            // any member shows.
            accumulateIndexRange(range, xCalc);
            // The length is inclusive of both ends: indices 10 to 14 give 5.
            int length = range.getDiff() + 1;
            int indexMin = range.getMin();

            int chunkLength;
            SciListUtil.ISciListUtilProvider sciListUtil = SciListUtil.instance();
            // The second argument is the end index, one past the last visible index.
            while ((chunkLength = getChunkLength(indexMin, range.getMin() + length, 128)) > 0) {
                // Totals are reset for each chunk because each chunk covers a fresh set of X
                // indices.
                Arrays.fill(positiveBuffer, 0, chunkLength, 0);
                Arrays.fill(negativeBuffer, 0, chunkLength, 0);
                for (int i = 0; i < seriesCount; ++i) {
                    IXyDataSeries seriesValues = (IXyDataSeries) get(i).getDataSeries();
                    // Reads this chunk's Y values of member i into the scratch buffer, starting at
                    // indexMin.
                    seriesValues.getYValues().getDoubleValues(yValuesBuffer, indexMin, chunkLength);
                    accumulateStackedValues(positiveBuffer, negativeBuffer, yValuesBuffer);
                }
                if (getIsOneHundredPercent()) {
                    // Scaled per X index, as the rendered data is: a top of 30 and a bottom of -10
                    // give a total of 40, mapping to 75 and -25.
                    for (int j = 0; j < chunkLength; ++j) {
                        double totalRange = positiveBuffer[j] - negativeBuffer[j];
                        if (totalRange != 0) {
                            positiveBuffer[j] = positiveBuffer[j] * 100.0 / totalRange;
                            negativeBuffer[j] = negativeBuffer[j] * 100.0 / totalRange;
                        }
                    }
                }
                // The chunk's highest positive total and lowest negative total widen the overall
                // range.
                tempMax = sciListUtil.maximum(positiveBuffer, 0, chunkLength);
                tempMin = sciListUtil.minimum(negativeBuffer, 0, chunkLength);

                if (tempMax > maxVal)
                    maxVal = tempMax;
                if (tempMin < minVal)
                    minVal = tempMin;

                // Advancing by the chunk length ends the loop: 300 visible points are read as 128,
                // 128 and 44, after which getChunkLength returns 0.
                indexMin += chunkLength;
            }
        }

        return new DoubleRange(minVal, maxVal);
    }

    /**
     * Takes each member's visible index span from its data series; members whose span is undefined
     * are skipped.
     */
    private void accumulateIndexRange(IndexRange range, ICoordinateCalculator xCalculator) {
        IXyDataSeries dataSeries;
        int seriesCount = size();
        for (int i = 0; i < seriesCount; ++i) {
            dataSeries = (IXyDataSeries) get(i).getDataSeries();
            dataSeries.getIndicesXRange(indicesXRange, xCalculator);
            if (indicesXRange.getIsDefined()) {
                range.union(indicesXRange);
            }
        }
    }

    /**
     * Returns the remaining count capped at bufferSize, or 0 or less once indexMin has reached
     * indexMax, which stops the caller's loop.
     */
    private static int getChunkLength(int indexMin, int indexMax, int bufferSize) {
        return indexMax - indexMin <= bufferSize ? indexMax - indexMin : bufferSize;
    }

    /**
     * Adds each Y value to the positive or negative totals by its sign; zero counts as positive,
     * where it changes nothing.
     */
    private static void accumulateStackedValues(double[] positiveBuffer, double[] negativeBuffer, DoubleValues yValues) {
        double currentYValue;
        double[] yValuesArr = yValues.getItemsArray();
        for (int i = 0; i < 128; ++i) {
            currentYValue = yValuesArr[i];
            if (currentYValue >= 0)
                positiveBuffer[i] = currentYValue + positiveBuffer[i];
            else
                negativeBuffer[i] = currentYValue + negativeBuffer[i];
        }
    }

    @Override
    public boolean isUpdateOfStackedRenderPassDataRequired(ICoordinateCalculator xCalc, ICoordinateCalculator yCalc, Size availableSize) {
        int count = size();
        boolean required = false;
        for (int i = 0; i < count; ++i) {
            T series = get(i);
            required |= series.isUpdateOfStackedRenderPassDataRequired(xCalc, yCalc, availableSize);
        }

        return required;
    }

    @Override
    public final boolean hasValidRenderPassData() {
        int count = size();
        boolean hasValid = false;
        for (int i = 0; i < count; ++i) {
            T series = get(i);
            hasValid |= series.hasValidRenderPassData();
        }
        return hasValid;
    }


    @Override
    protected void updateStackedRenderPassDataValues(IAxis dataPointWidthProviderAxis, IAxis yAxis) {
        int xCount = ((StackedSeriesRenderPassData) get(0).getCurrentRenderPassData()).xValues.size();
        resizeBuffers(xCount);

        double[] positive = positiveSums.getItemsArray();
        double[] negative = negativeSums.getItemsArray();
        int[] xHasYValues = pointHasYValues.getItemsArray();

        stackYValues(positive, negative, xHasYValues, xCount);

        if (getIsOneHundredPercent()) {
            normalizePercent(positive, negative);
        }

        int seriesCount = size();
        for (int i = 0; i < seriesCount; ++i) {
            ((StackedSeriesRenderPassData) get(i).getCurrentRenderPassData()).onEndStackedDataUpdate();
        }

        // Runs last so that subclasses see the NaN flags produced by stacking.
        updateXValuesPositions(xHasYValues);
    }

    /**
     * Zeroes the backing arrays before resizing, so totals from an earlier and possibly longer
     * pass cannot carry into this one.
     */
    private void resizeBuffers(int newLength) {
        Arrays.fill(positiveSums.getItemsArray(), 0);
        positiveSums.clear();
        positiveSums.setSize(newLength);

        Arrays.fill(negativeSums.getItemsArray(), 0);
        negativeSums.clear();
        negativeSums.setSize(newLength);

        Arrays.fill(pointHasYValues.getItemsArray(), 0);
        pointHasYValues.clear();
        pointHasYValues.setSize(newLength);
    }

    /**
     * Members are processed in collection order, so earlier members sit nearest zero. For example,
     * at one X, members with 5, -2 and 3 get tops of 5, -2 and 8 and bottoms of 0, 0 and 5.
     */
    private void stackYValues(double[] positive, double[] negative, int[] pointHasYValues, int xCount) {
        int seriesCount = size();
        for (int seriesIndex = 0; seriesIndex < seriesCount; ++seriesIndex) {
            T series = get(seriesIndex);
            StackedSeriesRenderPassData renderPassData = (StackedSeriesRenderPassData) series.getCurrentRenderPassData();

            // Every member must match the first member's X count; a mismatch throws
            // IllegalArgumentException.
            if (renderPassData.xValues.size() != xCount)
                throw new IllegalArgumentException("All stacked series in on collection should have the same amount of X Values");

            xCount = renderPassData.xValues.size();

            renderPassData.prevSeriesYValues.setSize(xCount);
            for (int i = 0; i < xCount; ++i) {
                double prevY = 0;
                double sumY = 0;
                double y = renderPassData.yValues.get(i);
                // A NaN Y flags that X and leaves the member with a top and bottom of 0, as a Y of
                // exactly 0 also does.
                if (Double.isNaN(y)) {
                    pointHasYValues[i] = -1;
                } else if (y > 0) {
                    prevY = positive[i];
                    positive[i] += y;
                    sumY = positive[i];
                } else if (y < 0) {
                    prevY = negative[i];
                    negative[i] += y;
                    sumY = negative[i];
                }
                // prevY becomes the bottom of this member's segment and sumY its top; both replace
                // the raw Y values.
                renderPassData.prevSeriesYValues.set(i, prevY);
                renderPassData.yValues.set(i, sumY);
            }
        }
    }

    /**
     * Divides every member's top and bottom by the per-X span of the positive total minus the
     * negative total, then multiplies by 100. For example, totals of 30 and -10 give a span of 40,
     * so a top of 15 becomes 37.5.
     */
    private void normalizePercent(double[] positive, double[] negative) {
        int seriesCount = size();
        for (int i = 0; i < seriesCount; ++i) {
            StackedSeriesRenderPassData renderPassData = (StackedSeriesRenderPassData) get(i).getCurrentRenderPassData();

            int count = renderPassData.xValues.size();
            double sumRange, sumY, prevSumY;
            for (int j = 0; j < count; ++j) {
                sumRange = positive[j] - negative[j];
                sumY = renderPassData.yValues.get(j);
                prevSumY = renderPassData.prevSeriesYValues.get(j) * 100 / sumRange;
                renderPassData.prevSeriesYValues.set(j, prevSumY);
                renderPassData.yValues.set(j, sumY * 100 / sumRange);
            }

            renderPassData.onEndStackedDataUpdate();
        }
    }

    /**
     * Called after stacking with per-X flags, where -1 marks an X at which some member had a NaN Y
     * value.
     */
    protected abstract void updateXValuesPositions(int[] pointHasYValues);
}
