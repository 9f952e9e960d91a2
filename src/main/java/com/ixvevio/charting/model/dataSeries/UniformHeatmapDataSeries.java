/*
 * Holds a heatmap as a fixed grid of xSize by ySize Z values in one flat buffer, while X and Y
 * coordinates are not stored but computed as a start value plus index times a step. The buffer is
 * sized once in the constructor and never grows, so FIFO capacity and clear throw
 * UnsupportedOperationException. Each Z write takes the inherited write lock, maps an (x, y) pair
 * to a row-major flat index through getZIndex, stores the value or values, and calls
 * onDataSeriesChanged before unlocking. Data ranges and visible index ranges are worked out
 * arithmetically from start and step, with no scan of stored values.
 */
package com.ixvevio.charting.model.dataSeries;

import android.support.annotation.NonNull;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.model.IValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.FifoBufferFactory;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.data.numerics.math.GenericMathFactory;
import com.ixvevio.data.numerics.math.IMath;

import java.util.List;

public class UniformHeatmapDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>> extends DataSeries<TX, TY> implements IUniformHeatmapDataSeries<TX, TY, TZ> {
    protected final Class<TZ> zType;
    protected final IMath<TZ> zMath;

    protected final int xSize;
    protected final int ySize;
    /**
     * Total number of cells, xSize * ySize, computed in int arithmetic, so a product above
     * Integer.MAX_VALUE wraps around.
     */
    protected final int count;

    /**
     * Row-major storage: cell (x, y) sits at y * xSize + x, so with xSize 4 the cell (1, 2) is
     * element 9.
     */
    private final ISciList<TZ> zValues;

    /**
     * These initializers run after the super constructor returns, so they rely on xMath and yMath
     * being ready by then; start defaults to zero and step to xMath.inc of zero.
     */
    private TX startX = xMath.getZeroValue();
    private TX stepX = xMath.inc(startX);

    private TY startY = yMath.getZeroValue();
    private TY stepY = yMath.inc(startY);

    public UniformHeatmapDataSeries(Class<TX> xType, Class<TY> yType, Class<TZ> zType, int xSize, int ySize) {
        super(xType, yType);

        this.zType = zType;
        this.zMath = GenericMathFactory.create(zType);

        this.xSize = xSize;
        this.ySize = ySize;
        this.count = this.xSize * this.ySize;

        // The buffer is created with capacity count and then given size count, so every index from
        // 0 to count - 1 can be read or set before any data is written.
        this.zValues = FifoBufferFactory.create(zType, count);
        this.zValues.setSize(count);
    }

    @Override
    public final boolean isDataSortedAscending() {
        return true;
    }

    @Override
    public final boolean isDataEvenlySpaced() {
        return true;
    }

    @Override
    public final int getXSize() {
        return xSize;
    }

    @Override
    public final int getYSize() {
        return ySize;
    }

    @Override
    public final DataSeriesType getDataSeriesType() {
        return DataSeriesType.Heatmap;
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final boolean isFifo() {
        return false;
    }

    @Override
    public final Integer getFifoCapacity() {
        throw new UnsupportedOperationException("This operation isn't supported by this type of data series");
    }

    @Override
    public final void setFifoCapacity(Integer fifoCapacity) {
        throw new UnsupportedOperationException("This operation isn't supported by this type of data series");
    }

    @Override
    public final ISciList<TZ> getZValues() {
        return zValues;
    }

    @Override
    public final void setStartX(@NonNull TX startX) {
        // The change event fires only when the new start differs from the current one, so setting
        // the same value again causes no notification.
        if (xMath.compare(this.startX, startX) != 0) {
            this.startX = startX;
            onDataSeriesChanged(1);
        }
    }

    @Override
    public final TX getStartX() {
        return startX;
    }

    @Override
    public final void setStepX(@NonNull TX stepX) {
        if (xMath.compare(this.stepX, stepX) != 0) {
            // The positive-step check runs only when the step actually changes; a step of zero or
            // less is rejected by Guard before it is stored.
            Guard.isTrue(xMath.compare(stepX, xMath.getZeroValue()) > 0, "StepX should be greater than 0");

            this.stepX = stepX;
            onDataSeriesChanged(1);
        }
    }

    @Override
    public final TX getStepX() {
        return stepX;
    }

    @Override
    public final void setStartY(@NonNull TY startY) {
        if (yMath.compare(this.startY, startY) != 0) {
            this.startY = startY;
            onDataSeriesChanged(1);
        }
    }

    @Override
    public final TY getStartY() {
        return startY;
    }

    @Override
    public final void setStepY(@NonNull TY stepY) {
        if (yMath.compare(this.stepY, stepY) != 0) {
            Guard.isTrue(yMath.compare(stepY, yMath.getZeroValue()) > 0, "StepY should be greater than 0");

            this.stepY = stepY;
            onDataSeriesChanged(1);
        }
    }

    @Override
    public TY getStepY() {
        return stepY;
    }

    @Override
    protected void updateXRange(IRange<TX> xRange) {
        // The maximum is the coordinate one step past the last index, so the last column keeps its
        // full width: start 10, step 2, xSize 5 gives the range 10 to 20.
        xRange.setMinMax(startX, getXValueAt(xSize));
    }

    @Override
    protected void updateYRange(IRange<TY> yRange) {
        yRange.setMinMax(startY, getYValueAt(ySize));
    }

    @Override
    public IRange<TY> getWindowedYRange(IndexRange xIndexRange, boolean getPositiveRange) {
        // The X window and the positive-range flag are ignored; the result is a new range holding
        // the full Y extent.
        IRange<TY> yRange = getYRange();
        return RangeFactory.newRange(yType, yRange.getMin(), yRange.getMax());
    }

    @Override
    public IRange<TY> getWindowedYRange(ICoordinateCalculator xCoordCalc, boolean getPositiveRange) {
        IRange<TY> yRange = getYRange();
        return RangeFactory.newRange(yType, yRange.getMin(), yRange.getMax());
    }

    @Override
    public void getIndicesXRange(IndexRange xIndicesRange, ICoordinateCalculator xCoordinateCalculator) {
        double startXAsDouble = xMath.toDouble(startX);
        double stepXAsDouble = xMath.toDouble(stepX);

        double xMinAsDouble = xCoordinateCalculator.getMinAsDouble();
        double xMaxAsDouble = xCoordinateCalculator.getMaxAsDouble();

        // Visible bounds become cell indices by offset over step, rounded outward: start 0, step
        // 2, visible 3 to 9 gives floor(1.5) = 1 and ceil(4.5) = 5, then clamped to 0 and xSize -
        // 1.
        int indexMin = (int)Math.floor((xMinAsDouble - startXAsDouble) / stepXAsDouble);
        int indexMax = (int)Math.ceil((xMaxAsDouble - startXAsDouble) / stepXAsDouble);

        indexMin = Math.max(0, indexMin);
        indexMax = Math.min(xSize - 1, indexMax);

        xIndicesRange.setMinMax(indexMin, indexMax);
    }

    @Override
    public void getIndicesYRange(IndexRange yIndicesRange, ICoordinateCalculator yCoordinateCalculator) {
        double startYAsDouble = yMath.toDouble(startY);
        double stepYAsDouble = yMath.toDouble(stepY);

        double yMinAsDouble = yCoordinateCalculator.getMinAsDouble();
        double yMaxAsDouble = yCoordinateCalculator.getMaxAsDouble();

        // Same mapping as for X, on the Y axis and clamped to ySize - 1.
        int indexMin = (int)Math.floor((yMinAsDouble - startYAsDouble) / stepYAsDouble);
        int indexMax = (int)Math.ceil((yMaxAsDouble - startYAsDouble) / stepYAsDouble);

        indexMin = Math.max(0, indexMin);
        indexMax = Math.min(ySize - 1, indexMax);

        yIndicesRange.setMinMax(indexMin, indexMax);
    }

    @Override
    public void clear(boolean retainCapacity) {
        throw new UnsupportedOperationException("This operation isn't supported by this type of data series");
    }

    @Override
    public void updateZAt(int xIndex, int yIndex, TZ value) {
        // The write lock is released in finally, so an index error thrown by the buffer cannot
        // leave the series locked.
        lock.writeLock();
        try {
            int zIndex = getZIndex(xIndex, yIndex);
            zValues.set(zIndex, value);

            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateZValues(IValues<TZ> values) {
        lock.writeLock();
        try {
            // Values overwrite cells from index 0 onward in row-major order, filling row 0 first,
            // then row 1, and so on.
            zValues.setRange(0, values);
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateZValues(List<TZ> values) {
        lock.writeLock();
        try {
            zValues.setRange(0, values);
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateZValues(TZ[] values) {
        lock.writeLock();
        try {
            zValues.setRange(0, values);
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeZAt(int xIndex, int yIndex, IValues<TZ> values) {
        lock.writeLock();
        try {
            int zIndex = getZIndex(xIndex, yIndex);
            // The run starts at (xIndex, yIndex) and continues in flat order, so it wraps into the
            // next row: with xSize 4, two values written at (3, 0) land in (3, 0) and (0, 1).
            zValues.setRange(zIndex, values);

            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeZAt(int xIndex, int yIndex, List<TZ> values) {
        lock.writeLock();
        try {
            int zIndex = getZIndex(xIndex, yIndex);
            zValues.setRange(zIndex, values);

            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeZAt(int xIndex, int yIndex, TZ[] values) {
        lock.writeLock();
        try {
            int zIndex = getZIndex(xIndex, yIndex);
            zValues.setRange(zIndex, values);

            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public TX getXValueAt(int xIndex) {
        // Computes startX + stepX * xIndex, e.g. start 10, step 2, index 3 gives 16; raw IMath and
        // Comparable casts let the generic add accept the product.
        return (TX) ((IMath) xMath).add(startX, (Comparable)xMath.mult(stepX, xIndex));
    }

    @Override
    public TY getYValueAt(int yIndex) {
        return (TY) ((IMath) yMath).add(startY, (Comparable)yMath.mult(stepY, yIndex));
    }

    @Override
    public TZ getZValueAt(int xIndex, int yIndex) {
        int zIndex = getZIndex(xIndex, yIndex);
        return zValues.get(zIndex);
    }

    @Override
    public final int getXIndex(int zIndex) {
        // Inverse of getZIndex: with xSize 4, flat index 9 gives x = 9 % 4 = 1 and y = 9 / 4 = 2.
        return zIndex % xSize;
    }

    @Override
    public final int getYIndex(int zIndex) {
        return zIndex / xSize;
    }

    @Override
    public final int getZIndex(int xIndex, int yIndex) {
        return yIndex * xSize + xIndex;
    }
}
