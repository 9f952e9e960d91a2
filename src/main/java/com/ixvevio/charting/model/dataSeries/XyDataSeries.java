/*
 * Holds paired X and Y values for a chart series. The Y column here is kept index-aligned with the
 * X column inherited from the parent. Every mutator takes the write lock, changes X before Y, and
 * then calls onDataSeriesChanged(1). When X was touched, it then reports the change to the data
 * distribution calculator; Y-only edits skip the calculator. Column storage can be rebuilt as a
 * growable list or a FIFO buffer, and each rebuild recreates yColumn alongside the parent's
 * columns. getWindowedYRange reads a Y min/max over an X index window under the read lock.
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
 * XyDataSeries contains X Y data.
 * 
 * @param <TX> the type of X data
 * @param <TY> the type of Y data
 */
public class XyDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends XDataSeries<TX, TY> implements IXyDataSeries<TX, TY>
{
	/**
	 * Y values, where entry i pairs with X entry i. The initColumns and initColumnsAsFifo methods
	 * assign a new object to this field, so a list returned earlier by getYValues no longer refers
	 * to the series' data afterwards.
	 */
	protected ISciList<TY> yColumn;

	public XyDataSeries(final Class<TX> xType, final Class<TY> yType, IDataDistributionCalculator<TX> dataDistributionCalculator)
	{
		super(xType, yType, dataDistributionCalculator);
		// The parent constructor runs first, so yType and DEFAULT_SIZE are already available for
		// building the Y list.
		yColumn = SciListFactory.create(yType, DEFAULT_SIZE);
	}

	public XyDataSeries(final Class<TX> xType, final Class<TY> yType)
	{
		// Delegates with a new DefaultDataDistributionCalculator.
		this(xType, yType, new DefaultDataDistributionCalculator());
	}

	@Override
	public boolean getHasValues()
	{
		// The series counts as having values only when the parent's check passes and the Y column
		// is also non-empty.
		return super.getHasValues() && yColumn.size() > 0;
	}

	@Override
	public ISciList<TY> getYValues()
	{
		return yColumn;
	}

	@Override
	protected void updateYRange(IRange<TY> yRange)
	{
		// Fills the caller's range object in place with the min and max of the entire Y column,
		// not a windowed part.
		yColumn.getMinMax(yRange);
	}
	
	@Override
	public DataSeriesType getDataSeriesType() 
	{
		return DataSeriesType.Xy;
	}

	@Override
	public void append(TX x, TY y) {
		// The lock spans both column writes, so a reader taking the read lock never sees an X
		// value without its Y partner.
		lock.writeLock();
		try
		{
			xColumn.add(x);
			yColumn.add(y);
			
			onDataSeriesChanged(1);
			// The calculator runs after xColumn.add, so the column it receives already contains x.
			dataDistributionCalculator.onAppendValue(xColumn, x, getAcceptsUnsortedData());
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void append(Iterable<TX> xValues, Iterable<TY> yValues) {
		lock.writeLock();
		try
		{
			// The size before appending marks where the new X values start. For example, with 10
			// points and 3 appended, the calculator gets 10 and can treat indices 10 to 12 as new.
			final int previousXCount = xColumn.size();
			
			xColumn.addRange(xValues);
			yColumn.addRange(yValues);
			
			// The argument is 1 whatever the number of appended points.
			onDataSeriesChanged(1);
			dataDistributionCalculator.onAppendValues(xColumn, previousXCount, xValues, getAcceptsUnsortedData());
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void append(TX[] xValues, TY[] yValues) {
		lock.writeLock();
		try
		{
			final int previousXCount = xColumn.size();
			
			xColumn.addRange(xValues);
			yColumn.addRange(yValues);
			
			onDataSeriesChanged(1);
			dataDistributionCalculator.onAppendValues(xColumn, previousXCount, xValues, getAcceptsUnsortedData());
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void append(IValues<TX> xValues, IValues<TY> yValues) {
		lock.writeLock();
		try
		{
			final int previousXCount = xColumn.size();
			
			xColumn.addRange(xValues);
			yColumn.addRange(yValues);
			
			onDataSeriesChanged(1);
			dataDistributionCalculator.onAppendValues(xColumn, previousXCount, xValues, getAcceptsUnsortedData());
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void updateXyAt(int index, TX x, TY y)
	{
		lock.writeLock();
		try
		{
			// If this set throws, the Y column is left untouched and the finally block still
			// releases the lock.
			xColumn.set(index, x);
			yColumn.set(index, y);

			onDataSeriesChanged(1);
			dataDistributionCalculator.onUpdateValue(xColumn, index, x, getAcceptsUnsortedData());
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void updateXAt(int index, TX x) 
	{
		lock.writeLock();
		try
		{
			xColumn.set(index, x);

			onDataSeriesChanged(1);
			dataDistributionCalculator.onUpdateValue(xColumn, index, x, getAcceptsUnsortedData());
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void updateYAt(int index, TY y)
	{
		lock.writeLock();
		try
		{
			// Y-only edits do not call the calculator, which in this class is only ever handed X
			// data.
			yColumn.set(index, y);

			onDataSeriesChanged(1);
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void updateRangeXyAt(int index, Iterable<TX> xValues, Iterable<TY> yValues) {
		lock.writeLock();
		try
		{
			// An Iterable has no size, so the count passed to the calculator is the change in X
			// column size measured around setRange.
			final int previousXCount = xColumn.size();
			
			xColumn.setRange(index, xValues);
			
			final int newXCount = xColumn.size();
			
			yColumn.setRange(index, yValues);
			
			onDataSeriesChanged(1);
			dataDistributionCalculator.onUpdateValues(xColumn, index, newXCount - previousXCount, xValues, getAcceptsUnsortedData());
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void updateRangeXAt(int index, Iterable<TX> xValues)
	{
		lock.writeLock();
		try
		{
			final int previousXCount = xColumn.size();
			
			xColumn.setRange(index, xValues);
			
			final int newXCount = xColumn.size();
			
			onDataSeriesChanged(1);

			dataDistributionCalculator.onUpdateValues(xColumn, index, newXCount - previousXCount, xValues, getAcceptsUnsortedData());
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void updateRangeYAt(int index, Iterable<TY> yValues) {
		lock.writeLock();
		try
		{
			yColumn.setRange(index, yValues);

			onDataSeriesChanged(1);
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void updateRangeXyAt(int index, TX[] xValues, TY[] yValues) {
		lock.writeLock();
		try
		{
			xColumn.setRange(index, xValues);
			yColumn.setRange(index, yValues);

			onDataSeriesChanged(1);
			// For arrays, the count passed on is the array length, not a size difference.
			dataDistributionCalculator.onUpdateValues(xColumn, index, xValues.length, xValues, getAcceptsUnsortedData());
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void updateRangeXAt(int index, TX[] xValues) {
		lock.writeLock();
		try
		{
			xColumn.setRange(index, xValues);
			onDataSeriesChanged(1);
			dataDistributionCalculator.onUpdateValues(xColumn, index, xValues.length, xValues, getAcceptsUnsortedData());
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void updateRangeYAt(int index, TY[] yValues) {
		lock.writeLock();
		try
		{
			yColumn.setRange(index, yValues);

			onDataSeriesChanged(1);
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void updateRangeXyAt(int index, IValues<TX> xValues, IValues<TY> yValues)
	{
		lock.writeLock();
		try
		{
			xColumn.setRange(index, xValues);
			yColumn.setRange(index, yValues);

			onDataSeriesChanged(1);
			// For IValues, the count passed on is xValues.size().
			dataDistributionCalculator.onUpdateValues(xColumn, index, xValues.size(), xValues, getAcceptsUnsortedData());
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void updateRangeXAt(int index, IValues<TX> xValues) 
	{
		lock.writeLock();
		try
		{
			xColumn.setRange(index, xValues);
			onDataSeriesChanged(1);
			dataDistributionCalculator.onUpdateValues(xColumn, index, xValues.size(), xValues, getAcceptsUnsortedData());
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void updateRangeYAt(int index, IValues<TY> yValues) {
		lock.writeLock();
		try
		{
			yColumn.setRange(index, yValues);

			onDataSeriesChanged(1);
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void insert(int index, TX x, TY y) {
		lock.writeLock();
		try
		{
			// Both columns insert at the same index, which shifts every later pair by one and
			// keeps the pairs aligned.
			xColumn.add(index, x);
			yColumn.add(index, y);

			onDataSeriesChanged(1);
			dataDistributionCalculator.onInsertValue(xColumn, index, x, getAcceptsUnsortedData());
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void insertRange(int startIndex, Iterable<TX> xValues, Iterable<TY> yValues) {
		lock.writeLock();
		try
		{
			// The inserted count is again derived from size change. For example, 8 points plus 3
			// inserted gives 11 - 8 = 3.
			final int previousXCount = xColumn.size();
			
			xColumn.addRange(startIndex, xValues);
			
			final int newXCount = xColumn.size();
			
			yColumn.addRange(startIndex, yValues);

			onDataSeriesChanged(1);
			dataDistributionCalculator.onInsertValues(xColumn, startIndex, newXCount - previousXCount, xValues, getAcceptsUnsortedData());
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void insertRange(int startIndex, TX[] xValues, TY[] yValues) {
		lock.writeLock();
		try
		{
			xColumn.addRange(startIndex, xValues);
			yColumn.addRange(startIndex, yValues);

			onDataSeriesChanged(1);
			dataDistributionCalculator.onInsertValues(xColumn, startIndex, xValues.length, xValues, getAcceptsUnsortedData());
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void insertRange(int startIndex, IValues<TX> xValues, IValues<TY> yValues) {
		lock.writeLock();
		try
		{
			xColumn.addRange(startIndex, xValues);
			yColumn.addRange(startIndex, yValues);

			onDataSeriesChanged(1);

			dataDistributionCalculator.onInsertValues(xColumn, startIndex, xValues.size(), xValues, getAcceptsUnsortedData());
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void removeAt(int index)
	{
		lock.writeLock();
		try
		{
			xColumn.remove(index);
			yColumn.remove(index);

			onDataSeriesChanged(1);
			// Removal passes no values or indices. The calculator only adjusts its flags.
			dataDistributionCalculator.updateDataDistributionFlagsWhenRemovedValues();
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	public void removeRange(int startIndex, int count) {
		lock.writeLock();
		try
		{
			// The same start and count go to both columns, so the remaining pairs stay aligned.
			xColumn.removeRange(startIndex, count);
			yColumn.removeRange(startIndex, count);

			onDataSeriesChanged(1);
			dataDistributionCalculator.updateDataDistributionFlagsWhenRemovedValues();
		}
		finally
		{
			lock.writeUnlock();
		}
	}

	@Override
	protected void clearColumns()
	{
		// The parent clears its own columns before the Y column is cleared.
		super.clearColumns();
		yColumn.clear();
	}

	@Override
	protected void initColumnsAsFifo(int fifoCapacity)
	{
		super.initColumnsAsFifo(fifoCapacity);
		// The Y buffer gets the same capacity as the parent's FIFO columns, so both columns can
		// hold the same number of points.
		yColumn = FifoBufferFactory.create(yType, fifoCapacity);
	}

	@Override
	protected void initColumns()
	{
		super.initColumns();

		// Replaces the Y column with a fresh list of DEFAULT_SIZE after the parent rebuilds its
		// columns.
		yColumn = SciListFactory.create(yType, DEFAULT_SIZE);		
	}

	@Override
	public IRange<TY> getWindowedYRange(IndexRange xIndexRange, boolean getPositiveRange)
	{
		// The range is created before locking and returned as created if nothing is written into
		// it.
		final IRange<TY> yRange = RangeFactory.newRange(yType);
		
		lock.readLock();

		try 
		{
			// The clamping is done under the read lock, so getCount() is the column size that
			// is scanned even while another thread writes.
			int minInd = Math.max(xIndexRange.getMin(), 0);
			// The window end is one past xIndexRange.getMax(), capped at the point count. For
			// example, window [2,5] over 4 points scans from 2 up to 4, and window [-3,1] scans
			// from 0 up to 2.
			int maxInd = Math.min(xIndexRange.getMax() + 1, getCount());

			if (getPositiveRange)
			{
				// When getPositiveRange is true, the scan uses getMinMaxPositive over the same
				// bounds instead of getMinMax.
				yColumn.getMinMaxPositive(minInd, maxInd, yRange);
			}
			else
			{
				yColumn.getMinMax(minInd, maxInd, yRange);
			}
		}
		finally
		{
			lock.readUnlock();
		}
		
		return yRange;
	}
}
