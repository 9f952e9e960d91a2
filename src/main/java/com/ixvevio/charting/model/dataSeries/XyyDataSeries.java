package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.model.datadistributioncalculator.DefaultDataDistributionCalculator;
import com.ixvevio.charting.model.datadistributioncalculator.IDataDistributionCalculator;
import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.FifoBufferFactory;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.data.model.SciListFactory;

/**
 * A data series with one x column and two y columns, y and y1, kept at equal length. Every mutator
 * holds the write lock while it changes all affected columns and notifies listeners before the
 * lock is released.
 */
public class XyyDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>>
        extends
            XDataSeries<TX, TY>
        implements
            IXyyDataSeries<TX, TY> {

    // Sci Lists for Y column
    private ISciList<TY> yColumn;
    private ISciList<TY> y1Column;

    /**
     * Range for y1 values calculation
     */
    private final IRange<TY> y1Range;

    /**
     * Instantiates an XyyDataSeries object
     *
     * @param xType immutable data type in x axis of chart
     * @param yType immutable data type in y axis of chart
     * @param dataDistributionCalculator IDataDistributionCalculator instance
     */
    public XyyDataSeries(Class<TX> xType, Class<TY> yType, IDataDistributionCalculator<TX> dataDistributionCalculator) {
        super(xType, yType, dataDistributionCalculator);
        // Both y columns start as growable lists with an initial capacity of 128.
        // initColumnsAsFifo replaces them with fixed-capacity FIFO buffers.
        this.yColumn = SciListFactory.create(yType, DEFAULT_SIZE);
        this.y1Column = SciListFactory.create(yType, DEFAULT_SIZE);
        this.y1Range = RangeFactory.newRange(yType);
    }

    /**
     * Instantiates an XyyDataSeries object
     *
     * @param xType immutable data type in x axis of chart
     * @param yType immutable data type in y axis of chart
     */
    public XyyDataSeries(Class<TX> xType, Class<TY> yType) {
        this(xType, yType, new DefaultDataDistributionCalculator<TX>());
    }

    /**
     * Gets the column of y values
     *
     * @return ISciList of y values
     */
    @Override
    public ISciList<TY> getYValues() {
        return yColumn;
    }

    /**
     * Gets the second column of y values
     *
     * @return ISciList of y1 values
     */
    @Override
    public ISciList<TY> getY1Values() {
        return y1Column;
    }

    // unions min/max of both y columns into yRange
    @Override
    protected void updateYRange(IRange<TY> yRange) {
        // Both columns are measured over all stored points. y1Range is a reused field, so this
        // method is not reentrant across threads without the caller's lock.
        yColumn.getMinMax(yRange);
        y1Column.getMinMax(y1Range);
        // After this union, yRange spans both the y and y1 columns, so axes fit the two series
        // together.
        yRange.union(y1Range); // cached var
    }

    /**
     * Gets the Y Range included between given startIndex and EndIndex
     *
     * @param xIndexRange given index range in x axis of chart
     * @param getPositiveRange to restrict range of return value to positive values
     * @return min max Range object
     */
    @Override
    public IRange<TY> getWindowedYRange(final IndexRange xIndexRange, boolean getPositiveRange) {
        TY minOfYvalues;
        TY maxOfYvalues;
        // A new range is created on each call, so callers get their own object and the shared
        // y1Range cache is never touched here.
        IRange<TY> yRange = RangeFactory.newRange(yType);
        // calculate minMax for this windows
        lock.readLock();
        try {
            // The requested window is clamped to the stored data: the start never goes below 0,
            // and the inclusive max becomes an exclusive end capped at getCount(). For example,
            // max 9 with 5 points gives an end of 5.
            int minXvalue = Math.max(xIndexRange.getMin().intValue(), 0);
            int maxXvalue = Math.min(xIndexRange.getMax().intValue() + 1, getCount());

            if (getPositiveRange) {
                yColumn.getMinMaxPositive(minXvalue, maxXvalue, yRange);
                // The y column's extremes are copied out before the same range object is reused
                // for the y1 column, which overwrites it. Without this copy the y values would be
                // lost from the result.
                minOfYvalues = yRange.getMin();
                maxOfYvalues = yRange.getMax();
                y1Column.getMinMaxPositive(minXvalue, maxXvalue, yRange);
            } else {
                yColumn.getMinMax(minXvalue, maxXvalue, yRange);
                minOfYvalues = yRange.getMin();
                maxOfYvalues = yRange.getMax();
                y1Column.getMinMax(minXvalue, maxXvalue, yRange);
            }

            // add result
            yRange.union(minOfYvalues, maxOfYvalues);
        } finally {
            lock.readUnlock();
        }

        // return result
        return yRange;
    }

    /**
     * Gets the DataSeriesType of this object
     *
     * @return the DataSeriesType
     */
    @Override
    public DataSeriesType getDataSeriesType() {
        return DataSeriesType.Xyy;
    }

    /**
     * Removes a value from this DataSeries at given index param
     *
     * @param index position of to be removed element
     */
    @Override
    public void removeAt(int index) {
        lock.writeLock();
        try {
            // update columns
            xColumn.remove(index);
            yColumn.remove(index);
            y1Column.remove(index);

            // update chart
            onDataSeriesChanged(1);

            // notify data distribution calculator
            dataDistributionCalculator.updateDataDistributionFlagsWhenRemovedValues();
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void removeRange(int startIndex, int count) {
        lock.writeLock();
        try {
            // update columns
            xColumn.removeRange(startIndex, count);
            yColumn.removeRange(startIndex, count);
            y1Column.removeRange(startIndex, count);

            // update chart
            onDataSeriesChanged(1);

            // notify data distribution calculator
            dataDistributionCalculator.updateDataDistributionFlagsWhenRemovedValues();
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    protected void clearColumns() {
        // The base class clears x, and the y and y1 columns are cleared alongside it so all three
        // stay aligned.
        super.clearColumns();
        yColumn.clear();
        y1Column.clear();
    }

    @Override
    protected void initColumnsAsFifo(int fifoCapacity) {
        super.initColumnsAsFifo(fifoCapacity);
        // The y columns are rebuilt with the same FIFO capacity as the x column that super sets
        // up, so all three discard old points in step.
        yColumn = FifoBufferFactory.create(yType, fifoCapacity);
        y1Column = FifoBufferFactory.create(yType, fifoCapacity);
    }

    @Override
    protected void initColumns() {
        super.initColumns();
        // Replaces the columns rather than clearing them, which undoes any earlier FIFO setup.
        yColumn = SciListFactory.create(yType, DEFAULT_SIZE);
        y1Column = SciListFactory.create(yType, DEFAULT_SIZE);
    }

    /**
     * Appends iterable XIterable and YIterable to this DataSeries
     *
     * @param xIterable XIterable to be added to this DataSeries
     * @param yIterable YIterable to be added to this DataSeries
     * @param y1Iterable YIterable to be added to this DataSeries
     */
    @Override
    public void append(Iterable<TX> xIterable,
                       Iterable<TY> yIterable,
                       Iterable<TY> y1Iterable) {
        lock.writeLock();
        try {
            // The old size is the index of the first appended point, and the data distribution
            // calculator scans x from there to update its sorted and evenly-spaced flags.
            int oldStartIndex = xColumn.size();

            xColumn.addRange(xIterable);
            yColumn.addRange(yIterable);
            y1Column.addRange(y1Iterable);

            onDataSeriesChanged(1);

            // update data distribution flags
            dataDistributionCalculator
                    .onAppendValues(xColumn, oldStartIndex, xIterable, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    /**
     * Appends a single element of this DataSeries
     *
     * @param xValue to be appended x values column
     * @param yValue to be appended y values column
     * @param y1Value to be appended y1 values column
     */
    @Override
    public void append(TX xValue, TY yValue, TY y1Value) {
        lock.writeLock();
        try {
            xColumn.add(xValue);
            yColumn.add(yValue);
            y1Column.add(y1Value);

            onDataSeriesChanged(1);

            // notify data distribution calculator
            dataDistributionCalculator.onAppendValue(xColumn, xValue, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    /**
     * Appends arrays of x and y values to this DataSeries
     *
     * @param xValues x values to be appended in this DataSeries
     * @param yValues y values to be appended in this DataSeries
     * @param y1Values y1 values to be appended in this DataSeries
     */
    @Override
    public void append(TX[] xValues, TY[] yValues, TY[] y1Values) {
        lock.writeLock();
        try {
            int oldStartIndex = xColumn.size();

            xColumn.addRange(xValues);
            yColumn.addRange(yValues);
            y1Column.addRange(y1Values);

            onDataSeriesChanged(1);

            // update data distribution flags
            dataDistributionCalculator
                    .onAppendValues(xColumn, oldStartIndex, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    /**
     * Appends IValues of x, y and y1 values to this DataSeries
     *
     * @param xValues x values to be appended in this DataSeries
     * @param yValues y values to be appended in this DataSeries
     * @param y1Values y1 values to be appended in this DataSeries
     */
    @Override
    public void append(IValues<TX> xValues, IValues<TY> yValues, IValues<TY> y1Values) {
        lock.writeLock();
        try {
            int oldStartIndex = xColumn.size();

            xColumn.addRange(xValues);
            yColumn.addRange(yValues);
            y1Column.addRange(y1Values);

            onDataSeriesChanged(1);

            // update data distribution flags
            dataDistributionCalculator
                    .onAppendValues(xColumn, oldStartIndex, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    /**
     * Updates a single value of this DataSeries
     *
     * @param index index on columns of to be updated element
     * @param xValue x value to be updated
     * @param yValue y value to be updated
     * @param y1Value y1 value to be updated
     */
    @Override
    public void updateXyy1At(int index, TX xValue, TY yValue, TY y1Value) {
        lock.writeLock();
        try {
            // All three columns are overwritten at one index, then listeners are notified once.
            xColumn.set(index, xValue);
            yColumn.set(index, yValue);
            y1Column.set(index, y1Value);

            onDataSeriesChanged(1);

            // notify data distribution calculator
            dataDistributionCalculator.onUpdateValue(xColumn, index, xValue, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateXAt(int index, TX xValue) {
        lock.writeLock();
        try {
            // Changing x alone can break sort order, so the calculator is notified. The y-only
            // updates skip this step because y has no effect on the flags.
            xColumn.set(index, xValue);

            onDataSeriesChanged(1);

            // notify data distribution calculator
            dataDistributionCalculator.onUpdateValue(xColumn, index, xValue, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateYAt(int index, TY yValue) {
        lock.writeLock();
        try {
            // No data distribution notification is sent, because the flags track only x.
            yColumn.set(index, yValue);

            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateY1At(int index, TY y1Value) {
        lock.writeLock();
        try {
            y1Column.set(index, y1Value);

            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeXyy1At(int index, Iterable<TX> xIterable, Iterable<TY> yIterable, Iterable<TY> y1Iterable) {
        lock.writeLock();
        try {
            // update columns
            int oldSize = xColumn.size();
            // The x, y and y1 columns must stay the same length. Passing iterables of different
            // lengths leaves the columns out of step, because nothing here checks them.
            xColumn.setRange(index, xIterable);
            // The size is read right after the x column is written. The difference from oldSize is
            // the number of points setRange appended past the old end, and it is 0 when every
            // point fell inside the existing data.
            int newSize = xColumn.size();
            yColumn.setRange(index, yIterable);
            y1Column.setRange(index, y1Iterable);

            // update chart
            onDataSeriesChanged(1);

            // notify data distribution calculator
            dataDistributionCalculator
                    .onUpdateValues(xColumn, index, newSize - oldSize, xIterable, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeXAt(int index, Iterable<TX> xIterable) {
        lock.writeLock();
        try {
            // update columns
            int oldSize = xColumn.size();
            xColumn.setRange(index, xIterable);
            int newSize = xColumn.size();

            // update chart
            onDataSeriesChanged(1);

            // notify data distribution calculator
            dataDistributionCalculator
                    .onUpdateValues(xColumn, index, newSize - oldSize, xIterable, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeYAt(int index, Iterable<TY> yIterable) {
        lock.writeLock();
        try {
            // update columns
            yColumn.setRange(index, yIterable);

            // update chart
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeY1At(int index, Iterable<TY> y1Iterable) {
        lock.writeLock();
        try {
            // update columns
            y1Column.setRange(index, y1Iterable);

            // update chart
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeXyy1At(int index, TX[] xValues, TY[] yValues, TY[] y1Values) {
        lock.writeLock();
        try {
            // update columns
            int oldSize = xColumn.size();
            xColumn.setRange(index, xValues);
            int newSize = xColumn.size();
            yColumn.setRange(index, yValues);
            y1Column.setRange(index, y1Values);

            // update chart
            onDataSeriesChanged(1);

            // notify data distribution calculator
            dataDistributionCalculator
                    .onUpdateValues(xColumn, index, newSize - oldSize, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeXAt(int index, TX[] xValues) {
        lock.writeLock();
        try {
            // update columns
            int oldSize = xColumn.size();
            xColumn.setRange(index, xValues);
            int newSize = xColumn.size();

            // update chart
            onDataSeriesChanged(1);

            // notify data distribution calculator
            dataDistributionCalculator.onUpdateValues(xColumn, index, newSize - oldSize, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeYAt(int index, TY[] yValues) {
        lock.writeLock();
        try {
            // update columns
            yColumn.setRange(index, yValues);

            // update chart
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeY1At(int index, TY[] y1Values) {
        lock.writeLock();
        try {
            // update columns
            y1Column.setRange(index, y1Values);

            // update chart
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeXyy1At(int index, IValues<TX> xIterable, IValues<TY> yIterable, IValues<TY> y1Iterable) {
        lock.writeLock();
        try {
            // update columns
            int oldSize = xColumn.size();
            xColumn.setRange(index, xIterable);
            int newSize = xColumn.size();
            yColumn.setRange(index, yIterable);
            y1Column.setRange(index, y1Iterable);

            // update chart
            onDataSeriesChanged(1);

            // notify data distribution calculator
            dataDistributionCalculator
                    .onUpdateValues(xColumn, index, newSize - oldSize, xIterable, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeXAt(int index, IValues<TX> xIterable) {
        lock.writeLock();
        try {
            // update columns
            int oldSize = xColumn.size();
            xColumn.setRange(index, xIterable);
            int newSize = xColumn.size();

            // update chart
            onDataSeriesChanged(1);

            // notify data distribution calculator
            dataDistributionCalculator
                    .onUpdateValues(xColumn, index, newSize - oldSize, xIterable, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeYAt(int index, IValues<TY> yIterable) {
        lock.writeLock();
        try {
            // update columns
            yColumn.setRange(index, yIterable);

            // update chart
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeY1At(int index, IValues<TY> y1Iterable) {
        lock.writeLock();
        try {
            // update columns
            y1Column.setRange(index, y1Iterable);

            // update chart
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void insert(int index, TX xValue, TY yValue, TY y1Value) {
        lock.writeLock();
        try {
            // update columns
            xColumn.add(index, xValue);
            yColumn.add(index, yValue);
            y1Column.add(index, y1Value);

            // update chart
            onDataSeriesChanged(1);

            // notify data distribution calculator
            dataDistributionCalculator.onInsertValue(xColumn, index, xValue, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void insertRange(int startIndex, Iterable<TX> xIterable, Iterable<TY> yIterable, Iterable<TY> y1Iterable) {
        lock.writeLock();
        try {
            // update columns
            int oldSize = xColumn.size();
            xColumn.addRange(startIndex, xIterable);
            // newSize - oldSize is how many points were inserted, as counted by the x column. For
            // example, 3 items inserted into 10 gives 3.
            int newSize = xColumn.size();
            yColumn.addRange(startIndex, yIterable);
            y1Column.addRange(startIndex, y1Iterable);

            // update chart
            onDataSeriesChanged(1);

            // notify data distribution calculator
            dataDistributionCalculator
                    .onInsertValues(xColumn, startIndex, newSize - oldSize, xIterable, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void insertRange(int startIndex, TX[] xValues, TY[] yValues, TY[] y1Values) {
        lock.writeLock();
        try {
            // update columns
            int oldSize = xColumn.size();
            xColumn.addRange(startIndex, xValues);
            int newSize = xColumn.size();
            yColumn.addRange(startIndex, yValues);
            y1Column.addRange(startIndex, y1Values);

            // update chart
            onDataSeriesChanged(1);

            // notify data distribution calculator
            dataDistributionCalculator.onInsertValues(xColumn, startIndex, newSize - oldSize, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void insertRange(int startIndex, IValues<TX> xValues, IValues<TY> yValues, IValues<TY> y1Values) {
        lock.writeLock();
        try {
            // update columns
            int oldSize = xColumn.size();
            xColumn.addRange(startIndex, xValues);
            int newSize = xColumn.size();
            yColumn.addRange(startIndex, yValues);
            y1Column.addRange(startIndex, y1Values);

            // update chart
            onDataSeriesChanged(1);

            // notify data distribution calculator
            dataDistributionCalculator.onInsertValues(xColumn, startIndex, newSize - oldSize, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }
}
