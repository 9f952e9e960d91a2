package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.numerics.math.IMath;

/**
 * The data of a renderable series: typed X and Y values with their ranges, a lock that guards
 * them and observers told of each change.
 *
 * @param <TX> the type of X values
 * @param <TY> the type of Y values
 */
public interface IDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> {
    /**
     * @return the lock that readers and writers of the data take
     */
    IReadWriteLock getLock();

    boolean getAcceptsUnsortedData();

    /**
     * @param acceptsUnsortedData whether X values may be added out of ascending order
     */
    void setAcceptsUnsortedData(boolean acceptsUnsortedData);

    String getSeriesName();

    void setSeriesName(String seriesName);

    DataSeriesType getDataSeriesType();

    int getCount();

    boolean getHasValues();

    IRange<TX> getXRange();

    IRange<TY> getYRange();

    TX getXMin();

    TX getXMax();

    TY getYMin();

    TY getYMax();

    Class<TX> getXType();

    Class<TY> getYType();

    IMath<TX> getXMath();

    IMath<TY> getYMath();

    boolean isDataSortedAscending();

    boolean isDataEvenlySpaced();

    boolean isFifo();

    Integer getFifoCapacity();

    /**
     * @param fifoCapacity the number of points kept, the oldest dropped first, or null for no limit
     */
    void setFifoCapacity(Integer fifoCapacity);

    /**
     * Removes all the data.
     */
    void clear();

    /**
     * Removes all the data, keeping the capacity of the columns if retainCapacity is set.
     */
    void clear(boolean retainCapacity);

    /**
     * Sets the range of data indices that lie inside the visible X range of the calculator.
     */
    void getIndicesXRange(IndexRange xIndicesRange, ICoordinateCalculator xCoordinateCalculator);

    /**
     * Sets the range of data indices that lie inside the visible Y range of the calculator.
     */
    void getIndicesYRange(IndexRange yIndicesRange, ICoordinateCalculator yCoordinateCalculator);

    /**
     * @return the Y range of the data inside the visible X range of the calculator, only of its
     * positive values if getPositiveRange is set
     */
    IRange<TY> getWindowedYRange(ICoordinateCalculator xCoordCalc, boolean getPositiveRange);

    /**
     * @return the Y range of the data at the X indices, only of its positive values if
     * getPositiveRange is set
     */
    IRange<TY> getWindowedYRange(IndexRange xIndexRange, boolean getPositiveRange);

    void addObserver(IDataSeriesObserver observer);

    void removeObserver(IDataSeriesObserver observer);
}
