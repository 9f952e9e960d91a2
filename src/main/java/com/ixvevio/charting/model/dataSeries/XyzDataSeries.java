/*
 * Stores a chart data series of x, y and z columns as three parallel lists, with x held in the
 * inherited xColumn and y and z held here, so that index i in each column together forms one
 * point. Each mutator takes the inherited write lock, applies the same index-based change to the
 * columns it touches, calls onDataSeriesChanged(1) while still locked, and, when x values changed,
 * reports them to the data distribution calculator. Y range queries read the y list under the read
 * lock. Storage can be switched between growable lists (initColumns) and fixed-capacity FIFO
 * buffers (initColumnsAsFifo), and those calls replace the y and z lists outright.
 */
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
 * The y column is declared here rather than taken from the base class, so every y read or write in
 * this class, including range scans, goes through the yValues field below.
 */
public class XyzDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>>
        extends XDataSeries<TX, TY>
        implements IXyzDataSeries<TX, TY, TZ> {
    /**
     * Kept so that initColumns and initColumnsAsFifo can rebuild the z list with the correct
     * element type.
     */
    protected final Class<TZ> zType;
    /**
     * Not final because initColumns and initColumnsAsFifo swap in a new list, and any reference a
     * caller got from getYValues before the swap still points at the old list.
     */
    private ISciList<TY> yValues;
    private ISciList<TZ> zValues;

    /**
     * The y and z lists start at DEFAULT_SIZE, so the series begins in growable-list mode until
     * initColumnsAsFifo is called.
     */
    public XyzDataSeries(final Class<TX> xType, final Class<TY> yType, final Class<TZ> zType,
                         IDataDistributionCalculator<TX> dataDistributionCalculator) {
        super(xType, yType, dataDistributionCalculator);
        this.zType = zType;
        yValues = SciListFactory.create(yType, DEFAULT_SIZE);
        zValues = SciListFactory.create(zType, DEFAULT_SIZE);
    }

    public XyzDataSeries(final Class<TX> xType, final Class<TY> yType, final Class<TZ> zType) {
        // Passes a new DefaultDataDistributionCalculator, so each series built this way gets its
        // own calculator instance.
        this(xType, yType, zType, new DefaultDataDistributionCalculator<TX>());
    }

    public final Class<TZ> getZType() {
        return zType;
    }

    @Override
    public ISciList<TY> getYValues() {
        return yValues;
    }

    @Override
    public ISciList<TZ> getZValues() {
        return zValues;
    }

    @Override
    public boolean getHasValues() {
        // A point needs all three columns, so the result is false if any one of them is empty,
        // even when the other two hold data.
        return xColumn.size() > 0 && yValues.size() > 0 && zValues.size() > 0;
    }

    @Override
    protected void updateYRange(IRange<TY> yRange) {
        // Fills the caller's range object in place from the whole y column, with no index window
        // and no lock taken here.
        yValues.getMinMax(yRange);
    }

    @Override
    public IRange<TY> getWindowedYRange(final IndexRange xIndexRange, final boolean getPositiveRange) {
        // A new range object is created on every call, so callers may keep the result without it
        // being overwritten by a later query.
        IRange<TY> r = RangeFactory.newRange(yType);
        // Held so a concurrent writer cannot change the y column while the ends are clamped and
        // min and max are scanned.
        lock.readLock();
        try {
            // The window is clamped to the stored data and its inclusive max becomes an exclusive
            // end: with min -3, max 10 and 8 points, start is 0 and end is min(11, 8) = 8.
            final int start = Math.max(xIndexRange.getMin().intValue(), 0);
            final int end = Math.min(xIndexRange.getMax().intValue() + 1, getCount());
            // When true, y is scanned with getMinMaxPositive instead of getMinMax, and the result
            // goes into the same range object.
            if (getPositiveRange) {
                yValues.getMinMaxPositive(start, end, r);
            } else {
                yValues.getMinMax(start, end, r);
            }
        } finally {
            lock.readUnlock();
        }
        return r;
    }

    @Override
    public DataSeriesType getDataSeriesType() {
        return DataSeriesType.Xyz;
    }

    @Override
    public void removeAt(final int index) {
        lock.writeLock();
        try {
            // All three columns drop the same index, so later points shift left together and stay
            // paired.
            xColumn.remove(index);
            yValues.remove(index);
            zValues.remove(index);

            onDataSeriesChanged(1);

            // No index or value is passed, so the calculator is only told that values were
            // removed, not which ones.
            dataDistributionCalculator.updateDataDistributionFlagsWhenRemovedValues();
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void removeRange(final int startIndex, final int count) {
        lock.writeLock();
        try {
            xColumn.removeRange(startIndex, count);
            yValues.removeRange(startIndex, count);
            zValues.removeRange(startIndex, count);

            // As with single removal, the change is reported once for the whole range, after all
            // three columns have been trimmed.
            onDataSeriesChanged(1);

            dataDistributionCalculator.updateDataDistributionFlagsWhenRemovedValues();
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    protected void clearColumns() {
        // The base class clears the x column, and y and z are emptied here so that all three end
        // at size zero.
        super.clearColumns();
        yValues.clear();
        zValues.clear();
    }

    @Override
    protected void initColumnsAsFifo(int fifoCapacity) {
        // The FIFO buffers take the same capacity as the x column, so the three columns share one
        // capacity limit.
        super.initColumnsAsFifo(fifoCapacity);
        // Replaces the lists rather than refilling them, so any existing y and z values are
        // discarded.
        yValues = FifoBufferFactory.create(yType, fifoCapacity);
        zValues = FifoBufferFactory.create(zType, fifoCapacity);
    }

    @Override
    protected void initColumns() {
        super.initColumns();
        // Returns y and z to growable lists of DEFAULT_SIZE, again discarding their current
        // contents.
        yValues = SciListFactory.create(yType, DEFAULT_SIZE);
        zValues = SciListFactory.create(zType, DEFAULT_SIZE);
    }

    @Override
    public void append(final TX xValue, final TY yValue, final TZ zValue) {
        lock.writeLock();
        try {
            // The x value is added first, and the calculator below is given the x column only
            // after the new value is already in it.
            xColumn.add(xValue);
            yValues.add(yValue);
            zValues.add(zValue);

            onDataSeriesChanged(1);

            // Only the x column and the new x value reach the calculator, so its flags depend on x
            // alone.
            dataDistributionCalculator.onAppendValue(xColumn, xValue, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void append(final Iterable<TX> xValues, final Iterable<TY> yValues, final Iterable<TZ> zValues) {
        lock.writeLock();
        try {
            // Taken before the add so the calculator knows where the new x values begin: with 5
            // points stored and 3 appended, startSize is 5 and the new values sit at 5 to 7.
            int startSize = xColumn.size();

            xColumn.addRange(xValues);
            // The parameters have the same names as the fields, so this. is required to reach the
            // stored lists rather than the incoming iterables.
            this.yValues.addRange(yValues);
            this.zValues.addRange(zValues);

            onDataSeriesChanged(1);

            dataDistributionCalculator.onAppendValues(xColumn, startSize, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void append(final TX[] xValues, final TY[] yValues, final TZ[] zValues) {
        lock.writeLock();
        try {
            // Same bookkeeping as the iterable overload: startSize marks the first index of the
            // appended block.
            int startSize = xColumn.size();

            xColumn.addRange(xValues);
            this.yValues.addRange(yValues);
            this.zValues.addRange(zValues);

            onDataSeriesChanged(1);

            dataDistributionCalculator.onAppendValues(xColumn, startSize, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void append(final IValues<TX> xValues, final IValues<TY> yValues, final IValues<TZ> zValues) {
        lock.writeLock();
        try {
            // Same bookkeeping for IValues input, and again only the x values go to the
            // calculator.
            int startSize = xColumn.size();

            xColumn.addRange(xValues);
            this.yValues.addRange(yValues);
            this.zValues.addRange(zValues);

            onDataSeriesChanged(1);

            dataDistributionCalculator.onAppendValues(xColumn, startSize, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void insert(final int index, final TX x, final TY y, final TZ z) {
        lock.writeLock();
        try {
            // Each column inserts at the same index, so the points at and after it shift right
            // together.
            xColumn.add(index, x);
            yValues.add(index, y);
            zValues.add(index, z);

            onDataSeriesChanged(1);

            // The calculator receives the insertion index as well as the value, so it can compare
            // the new x with its neighbours.
            dataDistributionCalculator.onInsertValue(xColumn, index, x, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void insertRange(final int startIndex, final Iterable<TX> xValues, final Iterable<TY> yValues, final Iterable<TZ> zValues) {
        lock.writeLock();
        try {
            // The number of inserted points is taken from the change in x column size: 10 points
            // before and 4 inserted gives newCount 14 and a count of 4. The y and z inputs are not
            // counted.
            int prevCount = xColumn.size();

            xColumn.addRange(startIndex, xValues);
            int newCount = xColumn.size();

            // Inserted at the same startIndex as x, so each new y and z lines up with its x.
            this.yValues.addRange(startIndex, yValues);
            this.zValues.addRange(startIndex, zValues);

            onDataSeriesChanged(1);

            dataDistributionCalculator.onInsertValues(xColumn, startIndex, newCount - prevCount, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void insertRange(final int startIndex, final TX[] xValues, final TY[] yValues, final TZ[] zValues) {
        lock.writeLock();
        try {
            // Same count derivation for array input: newCount - prevCount is the number of x
            // values actually added.
            int prevCount = xColumn.size();

            xColumn.addRange(startIndex, xValues);
            int newCount = xColumn.size();

            this.yValues.addRange(startIndex, yValues);
            this.zValues.addRange(startIndex, zValues);

            onDataSeriesChanged(1);

            dataDistributionCalculator.onInsertValues(xColumn, startIndex, newCount - prevCount, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void insertRange(final int startIndex, final IValues<TX> xValues, final IValues<TY> yValues, final IValues<TZ> zValues) {
        lock.writeLock();
        try {
            // Same count derivation for IValues input.
            int prevCount = xColumn.size();

            xColumn.addRange(startIndex, xValues);
            int newCount = xColumn.size();

            this.yValues.addRange(startIndex, yValues);
            this.zValues.addRange(startIndex, zValues);

            onDataSeriesChanged(1);

            dataDistributionCalculator.onInsertValues(xColumn, startIndex, newCount - prevCount, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateXyzAt(final int index, final TX xValue, final TY yValue, final TZ zValue) {
        lock.writeLock();
        try {
            // Overwrites one point in place, so the column sizes do not change.
            xColumn.set(index, xValue);
            yValues.set(index, yValue);
            zValues.set(index, zValue);

            onDataSeriesChanged(1);

            dataDistributionCalculator.onUpdateValue(xColumn, index, xValue, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateXAt(final int index, final TX xValue) {
        lock.writeLock();
        try {
            // Only x changes here, so y and z at this index keep their old values and become
            // paired with the new x.
            xColumn.set(index, xValue);

            onDataSeriesChanged(1);

            dataDistributionCalculator.onUpdateValue(xColumn, index, xValue, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateYAt(final int index, final TY yValue) {
        lock.writeLock();
        try {
            // Not reported to the distribution calculator, because that calculator is only ever
            // given x data.
            yValues.set(index, yValue);

            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateZAt(final int index, final TZ zValue) {
        lock.writeLock();
        try {
            // Likewise no calculator call, because z does not affect the x distribution.
            zValues.set(index, zValue);

            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeXyzAt(final int index, final Iterable<TX> xValues, final Iterable<TY> yValues, final Iterable<TZ> zValues) {
        lock.writeLock();
        try {
            // prevCount and newCount bracket the x setRange call, and their difference is the
            // count that onUpdateValues receives.
            int prevCount = xColumn.size();

            xColumn.setRange(index, xValues);
            int newCount = xColumn.size();

            // y and z are overwritten from the same start index as x, so each replaced point stays
            // aligned across the columns.
            this.yValues.setRange(index, yValues);
            this.zValues.setRange(index, zValues);

            onDataSeriesChanged(1);

            dataDistributionCalculator.onUpdateValues(xColumn, index, newCount - prevCount, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeXAt(final int index, final Iterable<TX> xValues) {
        lock.writeLock();
        try {
            int prevCount = xColumn.size();

            // Only x is overwritten, and the same size-difference count is passed to the
            // calculator.
            xColumn.setRange(index, xValues);

            int newCount = xColumn.size();

            onDataSeriesChanged(1);

            dataDistributionCalculator.onUpdateValues(xColumn, index, newCount - prevCount, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeYAt(final int index, final Iterable<TY> yValues) {
        lock.writeLock();
        try {
            // this. reaches the field because the parameter shadows it, and y-only range updates
            // skip the calculator.
            this.yValues.setRange(index, yValues);

            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeZAt(final int index, final Iterable<TZ> zValues) {
        lock.writeLock();
        try {
            // z-only range update, again with no calculator notification.
            this.zValues.setRange(index, zValues);

            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeXyzAt(final int index, final TX[] xValues, final TY[] yValues, final TZ[] zValues) {
        lock.writeLock();
        try {
            int prevCount = xColumn.size();

            // Array form of the full-point range update, with the same count derivation as the
            // iterable form.
            xColumn.setRange(index, xValues);
            int newCount = xColumn.size();

            this.yValues.setRange(index, yValues);
            this.zValues.setRange(index, zValues);

            onDataSeriesChanged(1);

            dataDistributionCalculator.onUpdateValues(xColumn, index, newCount - prevCount, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeXAt(final int index, final TX[] xValues) {
        lock.writeLock();
        try {
            int prevCount = xColumn.size();

            xColumn.setRange(index, xValues);
            int newCount = xColumn.size();

            onDataSeriesChanged(1);

            dataDistributionCalculator.onUpdateValues(xColumn, index, newCount - prevCount, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeYAt(final int index, final TY[] yValues) {
        lock.writeLock();
        try {
            // Array form of the y-only range update.
            this.yValues.setRange(index, yValues);

            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeZAt(final int index, final TZ[] zValues) {
        lock.writeLock();
        try {
            // Array form of the z-only range update.
            this.zValues.setRange(index, zValues);

            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeXyzAt(final int index, final IValues<TX> xValues, final IValues<TY> yValues, final IValues<TZ> zValues) {
        lock.writeLock();
        try {
            int prevCount = xColumn.size();

            // IValues form of the full-point range update, with the calculator again given only
            // the x values.
            xColumn.setRange(index, xValues);
            int newCount = xColumn.size();

            this.yValues.setRange(index, yValues);
            this.zValues.setRange(index, zValues);

            onDataSeriesChanged(1);

            dataDistributionCalculator.onUpdateValues(xColumn, index, newCount - prevCount, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeXAt(final int index, final IValues<TX> xValues) {
        lock.writeLock();
        try {
            int prevCount = xColumn.size();

            // IValues form of the x-only range update.
            xColumn.setRange(index, xValues);
            int newCount = xColumn.size();

            onDataSeriesChanged(1);

            dataDistributionCalculator.onUpdateValues(xColumn, index, newCount - prevCount, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeYAt(final int index, final IValues<TY> yValues) {
        lock.writeLock();
        try {
            // IValues form of the y-only range update.
            this.yValues.setRange(index, yValues);

            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeZAt(final int index, final IValues<TZ> zValues) {
        lock.writeLock();
        try {
            // IValues form of the z-only range update, which changes z alone and reports the
            // change through onDataSeriesChanged only.
            this.zValues.setRange(index, zValues);

            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }
}
