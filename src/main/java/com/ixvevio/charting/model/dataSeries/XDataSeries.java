/*
 * Base for series whose X values sit in a list, xColumn, that is either growable or a FIFO buffer,
 * while an injected distribution calculator reports whether the data is sorted and evenly spaced.
 * setFifoCapacity and clear either rebuild or empty the columns through initColumns,
 * initColumnsAsFifo and clearColumns, which subclasses can extend for their own columns. The
 * visible X index range comes from category-axis rounding or from findIndex lookups on sorted
 * data, and is then clamped to the column bounds. Windowed Y ranges are built from those indices,
 * and Y indices always span every point.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.model.datadistributioncalculator.IDataDistributionCalculator;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.NumberUtil;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.FifoBufferFactory;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.data.model.SciListFactory;
import com.ixvevio.data.numerics.SearchMode;

public abstract class XDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends DataSeries<TX, TY> implements IXDataSeriesValues<TX, TY> {
    /**
     * A null capacity means the series is not FIFO; isFifo and resetColumns both test this.
     */
    private Integer fifoCapacity = null;

    protected final IDataDistributionCalculator<TX> dataDistributionCalculator;
    protected ISmartList<TX> xColumn;

    @Override
    public final boolean isDataEvenlySpaced() {
        return dataDistributionCalculator.isDataEvenlySpaced();
    }

    @Override
    public final boolean isDataSortedAscending() {
        return dataDistributionCalculator.isDataSortedAscending();
    }

    @Override
    public final void setFifoCapacity(Integer capacity) {
        // Replacing the capacity rebuilds the columns at once, so the stored values are dropped;
        // no change event is raised here.
        fifoCapacity = capacity;
        resetColumns();
    }

    @Override
    public final Integer getFifoCapacity() {
        return fifoCapacity;
    }

    @Override
    public final boolean isFifo() {
        return fifoCapacity != null;
    }

    @Override
    public ISmartList<TX> getXValues() {
        return xColumn;
    }

    @Override
    public int getCount() {
        return xColumn.size();
    }

    protected XDataSeries(Class<TX> xType, Class<TY> yType, IDataDistributionCalculator<TX> dataDistributionCalculator) {
        super(xType, yType);
        this.dataDistributionCalculator = dataDistributionCalculator;

        // The constructor creates the plain growable column directly, without calling the
        // overridable initColumns.
        xColumn = SciListFactory.createSmart(xType, DEFAULT_SIZE);
    }

    @Override
    protected void updateXRange(IRange<TX> xRange) {
        if (isDataSortedAscending()) {
            if (!xColumn.isEmpty()) {
                // Sorted data has its minimum first and its maximum last, so no scan is needed.
                xRange.setMinMax(xColumn.get(0), xColumn.get(xColumn.size() - 1));
            } else {
                // An empty column gets an inverted range, with the type's maximum as min and its
                // minimum as max.
                xRange.setMinMax(xMath.getMaxValue(), xMath.getMinValue());
            }
        } else {
            xColumn.getMinMax(xRange);
        }
    }

    @Override
    public final void clear(boolean retainCapacity) {
        lock.writeLock();
        try {
            // Keeping capacity empties the existing lists; otherwise resetColumns builds new ones
            // and keeps FIFO mode if a capacity is set.
            if (retainCapacity) {
                clearColumns();
            } else {
                resetColumns();
            }
            
            // Both the change notification and the calculator reset happen while the write lock is
            // still held.
            onDataSeriesChanged(2);
            dataDistributionCalculator.clear();
        } finally {
            lock.writeUnlock();
        }
    }

    protected void clearColumns() {
        xColumn.clear();
    }

    private void resetColumns() {
        if (fifoCapacity != null) {
            initColumnsAsFifo(fifoCapacity);
        } else {
            initColumns();
        }
    }

    protected void initColumns() {
        xColumn = SciListFactory.createSmart(xType, DEFAULT_SIZE);
    }

    protected void initColumnsAsFifo(int capacity) {
        xColumn = FifoBufferFactory.createSmart(xType, capacity);
    }

    @Override
    public final void getIndicesYRange(IndexRange yIndicesRange, ICoordinateCalculator yCoordinateCalculator) {
        yIndicesRange.setMinMax(0, getCount() - 1);
    }

    @Override
    public final IRange<TY> getWindowedYRange(ICoordinateCalculator xCoordCalc, boolean getPositiveRange) {
        Guard.notNull(xCoordCalc, "xCoordCalc");

        IndexRange xIndicesRange = new IndexRange();
        getIndicesXRange(xIndicesRange, xCoordCalc.getMinAsDouble(), xCoordCalc.getMaxAsDouble(), xCoordCalc.isCategoryAxisCalculator());

        // When no X index range is defined, the result is the full range of the Y type.
        return xIndicesRange.getIsDefined() ? getWindowedYRange(xIndicesRange, getPositiveRange) : RangeFactory.newRange(yType, yMath.getMinValue(), yMath.getMaxValue());
    }

    @Override
    public final void getIndicesXRange(IndexRange xIndicesRange, ICoordinateCalculator xCoordinateCalculator) {
        getIndicesXRange(xIndicesRange, xCoordinateCalculator.getMinAsDouble(), xCoordinateCalculator.getMaxAsDouble(), xCoordinateCalculator.isCategoryAxisCalculator());
    }

    protected void getIndicesXRange(IndexRange indicesRange, double xMinAsDouble, double xMaxAsDouble, boolean isCategoryAxis) {
        if (!xColumn.isEmpty()) {
            if (isCategoryAxis) {
                // On a category axis the X coordinates are the indices themselves: visible 2.3 to
                // 7.6 over 5 points gives indices 2 to 4.
                indicesRange.setMinMaxDouble(Math.max(Math.floor(xMinAsDouble), 0), Math.min(Math.ceil(xMaxAsDouble), xColumn.size() - 1));
            } else {
                getSortedIndicesRange(indicesRange, xMinAsDouble, xMaxAsDouble, SearchMode.RoundDown, SearchMode.RoundUp);
            }

            normalizeIndexRange(indicesRange);
        } else {
            // An empty column yields min 0 and max -1, an empty range.
            indicesRange.setMinMax(0, -1);
        }
    }

    private void getSortedIndicesRange(IndexRange indicesRange, double xMinAsDouble, double xMaxAsDouble, SearchMode searchModeMin, SearchMode searchModeMax) {
        // Starting at -1..-1 means an early return below leaves that value when the window misses
        // the data.
        indicesRange.setMinMax(-1, -1);

        int size = xColumn.size();

        // Unsorted data cannot be searched, so the whole column counts as visible.
        if (!isDataSortedAscending()) {
            indicesRange.setMinMaxDouble(0, size - 1);
            return;
        }

        // For integer X types the bounds are rounded outward first, so converting them with
        // fromDouble cannot narrow the window.
        if (NumberUtil.isIntegerType(xType)) {
            xMinAsDouble = Math.floor(xMinAsDouble);
            xMaxAsDouble = Math.ceil(xMaxAsDouble);
        }

        TX xMin = xMath.fromDouble(xMinAsDouble);
        TX xMax = xMath.fromDouble(xMaxAsDouble);

        lock.readLock();
        try {
            TX firstValue = xColumn.get(0);
            TX lastValue = xColumn.get(size - 1);
            // The window lies wholly before the first point or after the last one.
            if (lastValue.compareTo(xMin) < 0 || firstValue.compareTo(xMax) > 0) {
                return;
            }
            
            // Min is searched with RoundDown and max with RoundUp, widening the match at both
            // edges.
            indicesRange.setMinMaxDouble(xColumn.findIndex(xMin, searchModeMin), xColumn.findIndex(xMax, searchModeMax));
        } finally {
            lock.readUnlock();
        }
    }

    private void normalizeIndexRange(IndexRange indicesRange) {
        if (indicesRange.getIsDefined()) {
            // Clamps a defined range into 0 to size - 1.
            indicesRange.setMin(Math.max(indicesRange.getMin(), 0));
            indicesRange.setMax(Math.min(indicesRange.getMax(), xColumn.size() - 1));
        }

        // If min still exceeds max, min is reset to 0; an empty column's 0..-1 passes this check
        // unchanged.
        if (indicesRange.getMin().compareTo(indicesRange.getMax()) > 0) {
            indicesRange.setMin(0);
        }

        IxveVioDebugLogger.instance().writeLine("DataSeries", "IndexRange: Min=%d, Max=%d", indicesRange.getMin(), indicesRange.getMax());
    }
}
