/*
 * Stores open, high, low and close values per point beside the inherited X column, and hands out
 * the close column as its Y values so the series can also be read as plain XY data. Every edit
 * changes all five columns at the same index under the series write lock, notifies observers, and
 * then reports any X change to the distribution calculator. The full Y range runs from the lowest
 * low to the highest high, and the windowed range does the same over a clamped index span. The
 * base class picks column storage through initColumns or initColumnsAsFifo, and this class
 * rebuilds its four columns to match.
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
 * This class is the default implementation of the {@link IOhlcDataSeries} interface
 *
 */
public class OhlcDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends XDataSeries<TX, TY>
		implements IOhlcDataSeries<TX, TY>, IXyDataSeriesValues<TX, TY> {

	//////////////////////////////////////////////////////////////
	// / Members

	private ISciList<TY> openValues;
	/**
	 * Index i in each of the four value columns belongs to the point at index i of the X column;
	 * the columns are replaced, not cleared, when storage is rebuilt.
	 */
	private ISciList<TY> highValues;
	private ISciList<TY> lowValues;
	private ISciList<TY> closeValues;

	//////////////////////////////////////////////////////////////
	// / Constructor

	/**
	 * Creates an instance of the {@link OhlcDataSeries}
	 * 
	 * @param xType
	 *            the type of X-values
	 * @param yType
	 *            the type of Y-values
	 */
	public OhlcDataSeries(final Class<TX> xType, final Class<TY> yType) {
		this(xType, yType, new DefaultDataDistributionCalculator<TX>());
	}

	/**
	 * Creates an instance of the {@link OhlcDataSeries}
	 * 
	 * @param xType
	 *            the type of X-values
	 * @param yType
	 *            the type of Y-values
	 * @param dataDistributionCalculator
	 *            the data distribution calculator
	 */
	public OhlcDataSeries(final Class<TX> xType, final Class<TY> yType,
			final IDataDistributionCalculator<TX> dataDistributionCalculator) {
		super(xType, yType, dataDistributionCalculator);

		// All four columns start as lists created with DEFAULT_SIZE, which is 128.
		openValues = SciListFactory.create(yType, DEFAULT_SIZE);
		highValues = SciListFactory.create(yType, DEFAULT_SIZE);
		lowValues = SciListFactory.create(yType, DEFAULT_SIZE);
		closeValues = SciListFactory.create(yType, DEFAULT_SIZE);
	}

	//////////////////////////////////////////////////////////////
	// / Overridden Protected Methods

	@Override
	protected void clearColumns() {
		super.clearColumns();
		// The base clears X first, and the four value columns are cleared here so that no entry
		// outlives its X.
		openValues.clear();
		highValues.clear();
		lowValues.clear();
		closeValues.clear();
	}
	
	@Override
	protected void initColumnsAsFifo(final int fifoCapacity) {
		// Every value column gets the same fifoCapacity as the inherited X column, so all five
		// share one limit.
		super.initColumnsAsFifo(fifoCapacity);
		openValues = FifoBufferFactory.create(yType, fifoCapacity);
		highValues = FifoBufferFactory.create(yType, fifoCapacity);
		lowValues = FifoBufferFactory.create(yType, fifoCapacity);
		closeValues = FifoBufferFactory.create(yType, fifoCapacity);
	}

	@Override
	protected void initColumns() {
		// super rebuilds X first, then each value column is replaced by a fresh list.
		super.initColumns();
		openValues = SciListFactory.create(yType, DEFAULT_SIZE);
		highValues = SciListFactory.create(yType, DEFAULT_SIZE);
		lowValues = SciListFactory.create(yType, DEFAULT_SIZE);
		closeValues = SciListFactory.create(yType, DEFAULT_SIZE);
	}

	//////////////////////////////////////////////////////////////
	// / Public Methods

	@Override
	public ISciList<TY> getOpenValues() {
		return openValues;
	}

	@Override
	public ISciList<TY> getHighValues() {
		return highValues;
	}

	@Override
	public ISciList<TY> getLowValues() {
		return lowValues;
	}

	@Override
	public ISciList<TY> getCloseValues() {
		return closeValues;
	}

	@Override
	public ISciList<TY> getYValues() {
		// The close column doubles as the Y column, so XY readers see closing values; it is the
		// same list object that getCloseValues returns.
		return closeValues;
	}

	//////////////////////////////////////////////////////////////
	// / DataSeries Methods

	@Override
	public boolean getHasValues() {
		// True only when the base check passes and each of the four value columns is non-empty.
		return super.getHasValues() && openValues.size() > 0 && highValues.size() > 0 && lowValues.size() > 0
				&& closeValues.size() > 0;
	}

	//////////////////////////////////////////////////////////////
	// / Overridden Protected Methods

	@Override
	protected void updateYRange(final IRange<TY> yRangeOut) {
		// Open and close are not consulted: with highs 5, 9, 7 and lows 1, 3, 2 the range is 1 to
		// 9.
		final TY maximum = highValues.getMaximum();
		yRangeOut.setMinMax(lowValues.getMinimum(), maximum);
	}

	@Override
	public IRange<TY> getWindowedYRange(final IndexRange xIndexRange, final boolean getPositiveRange) {
		// A fresh range is built on each call, so the result is not the object that getYRange
		// returns.
		final IRange<TY> yRange = RangeFactory.newRange(yType);
		lock.readLock();
		try {
			// The index range is clamped to the data under the lock, and the end is made
			// exclusive. For example, a range of 2 to 7 over 5 points covers indices 2 up to, but
			// not including, 5.
			final int start = Math.max(xIndexRange.getMin(), 0);
			final int end = Math.min(xIndexRange.getMax() + 1, getCount());

			// One range object is reused: it first holds the high-column extremes, which are saved
			// in min and max before the low column overwrites it.
			TY min, max;
			// When getPositiveRange is set, the getMinMaxPositive variants are used on both
			// columns instead of getMinMax.
			if (getPositiveRange) {
				highValues.getMinMaxPositive(start, end, yRange);
				min = yRange.getMin();
				max = yRange.getMax();
				lowValues.getMinMaxPositive(start, end, yRange);
			} else {
				highValues.getMinMax(start, end, yRange);
				min = yRange.getMin();
				max = yRange.getMax();
				lowValues.getMinMax(start, end, yRange);
			}
			// The union with the saved high extremes widens the low-column range to cover both:
			// highs 5 to 9 and lows 1 to 4 in the window give 1 to 9.
			yRange.union(min, max);

		} finally {
			lock.readUnlock();
		}

		return yRange;
	}

	//////////////////////////////////////////////////////////////
	// / Public Overridden Methods

	@Override
	public DataSeriesType getDataSeriesType() {
		return DataSeriesType.Ohlc;
	}

	//////////////////////////////////////////////////////////////
	// / Editing Methods

	// / Append

	@Override
	public void append(final TX x, final TY open, final TY high, final TY low, final TY close) {
		lock.writeLock();
		try {
			// No separate Y column exists here; the close column holds the Y value.
			xColumn.add(x);
			openValues.add(open);
			highValues.add(high);
			lowValues.add(low);
			closeValues.add(close);

			// Observers are notified while the write lock is still held and before the calculator
			// sees the new X.
			onDataSeriesChanged(1);
			// Only the new X and the unsorted-data setting go to the calculator; the price values
			// play no part in the distribution.
			dataDistributionCalculator.onAppendValue(xColumn, x, getAcceptsUnsortedData());
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void append(final Iterable<TX> xValues, final Iterable<TY> openValues, final Iterable<TY> highValues,
			final Iterable<TY> lowValues, final Iterable<TY> closeValues) {

		lock.writeLock();
		try {
			// The size before appending marks where the new X values begin: 20 before and 5
			// appended means indices 20 to 24 are new.
			final int xCountBeforeAppending = xColumn.size();

			xColumn.addRange(xValues);

			// The parameters share the field names, so this. picks the series column that each
			// input is appended to.
			this.openValues.addRange(openValues);
			this.highValues.addRange(highValues);
			this.lowValues.addRange(lowValues);
			this.closeValues.addRange(closeValues);

			onDataSeriesChanged(1);
			dataDistributionCalculator.onAppendValues(xColumn, xCountBeforeAppending, xValues,
					getAcceptsUnsortedData());

		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void append(final TX[] xValues, final TY[] openValues, final TY[] highValues, final TY[] lowValues,
			final TY[] closeValues) {
		lock.writeLock();
		try {
			final int xCountBeforeAppending = xColumn.size();

			// Same order as the Iterable form: X, then the four value columns, then notify, then
			// the calculator.
			xColumn.addRange(xValues);

			this.openValues.addRange(openValues);
			this.highValues.addRange(highValues);
			this.lowValues.addRange(lowValues);
			this.closeValues.addRange(closeValues);

			onDataSeriesChanged(1);
			dataDistributionCalculator.onAppendValues(xColumn, xCountBeforeAppending, xValues,
					getAcceptsUnsortedData());

		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void append(final IValues<TX> xValues, final IValues<TY> openValues, final IValues<TY> highValues,
			final IValues<TY> lowValues, final IValues<TY> closeValues) {
		lock.writeLock();
		try {
			final int xCountBeforeAppending = xColumn.size();

			// X is appended first so xCountBeforeAppending still points at the first new X index
			// when the calculator runs.
			xColumn.addRange(xValues);

			this.openValues.addRange(openValues);
			this.highValues.addRange(highValues);
			this.lowValues.addRange(lowValues);
			this.closeValues.addRange(closeValues);

			onDataSeriesChanged(1);
			dataDistributionCalculator.onAppendValues(xColumn, xCountBeforeAppending, xValues,
					getAcceptsUnsortedData());

		} finally {
			lock.writeUnlock();
		}
	}

	// / Update

	@Override
	public void update(final int index, final TY open, final TY high, final TY low, final TY close) {
		lock.writeLock();
		try {
			// X stays the same, so only the value columns change and the calculator is not called.
			openValues.set(index, open);
			highValues.set(index, high);
			lowValues.set(index, low);
			closeValues.set(index, close);

			onDataSeriesChanged(1);
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void update(final int index, final Iterable<TY> open, final Iterable<TY> high, final Iterable<TY> low,
			final Iterable<TY> close) {
		lock.writeLock();
		try {
			// Each column is overwritten from index onward by its own sequence.
			openValues.setRange(index, open);
			highValues.setRange(index, high);
			lowValues.setRange(index, low);
			closeValues.setRange(index, close);

			onDataSeriesChanged(1);
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void update(final int index, final TY[] open, final TY[] high, final TY[] low, final TY[] close) {
		lock.writeLock();
		try {
			openValues.setRange(index, open);
			highValues.setRange(index, high);
			lowValues.setRange(index, low);
			closeValues.setRange(index, close);

			onDataSeriesChanged(1);
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void update(final int index, final IValues<TY> open, final IValues<TY> high, final IValues<TY> low,
			final IValues<TY> close) {
		lock.writeLock();
		try {
			openValues.setRange(index, open);
			highValues.setRange(index, high);
			lowValues.setRange(index, low);
			closeValues.setRange(index, close);

			onDataSeriesChanged(1);
		} finally {
			lock.writeUnlock();
		}
	}

	// / Insert

	@Override
	public void insert(final int index, final TX x, final TY open, final TY high, final TY low, final TY close) {
		lock.writeLock();
		try {
			// X is inserted first, then every value column at the same index, so all five shift
			// together.
			xColumn.add(index, x);
			openValues.add(index, open);
			highValues.add(index, high);
			lowValues.add(index, low);
			closeValues.add(index, close);

			onDataSeriesChanged(1);
			// The calculator gets the insertion index, the new X and the unsorted-data setting.
			dataDistributionCalculator.onInsertValue(xColumn, index, x, getAcceptsUnsortedData());
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void insertRange(final int startIndex, final Iterable<TX> x, final Iterable<TY> open,
			final Iterable<TY> high, final Iterable<TY> low, final Iterable<TY> close) {
		lock.writeLock();
		try {
			// An Iterable gives no length, so the inserted count comes from the X column size
			// before and after: 7 then 10 gives 3.
			final int countBeforeInsertion = xColumn.size();

			xColumn.addRange(startIndex, x);
			final int countAfterInsertion = xColumn.size();

			openValues.addRange(startIndex, open);
			highValues.addRange(startIndex, high);
			lowValues.addRange(startIndex, low);
			closeValues.addRange(startIndex, close);

			onDataSeriesChanged(1);
			// The calculator receives the start index, that count and the X values.
			dataDistributionCalculator.onInsertValues(xColumn, startIndex, countAfterInsertion - countBeforeInsertion, x,
					getAcceptsUnsortedData());

		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void insertRange(final int startIndex, final TX[] x, final TY[] open, final TY[] high, final TY[] low,
			final TY[] close) {
		lock.writeLock();
		try {
			final int countBeforeInsertion = xColumn.size();

			// Counted the same way as the Iterable form, so every insertRange overload reports the
			// inserted count alike.
			xColumn.addRange(startIndex, x);
			final int countAfterInsertion = xColumn.size();

			openValues.addRange(startIndex, open);
			highValues.addRange(startIndex, high);
			lowValues.addRange(startIndex, low);
			closeValues.addRange(startIndex, close);

			onDataSeriesChanged(1);
			dataDistributionCalculator.onInsertValues(xColumn, startIndex, countAfterInsertion - countBeforeInsertion, x,
					getAcceptsUnsortedData());

		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void insertRange(final int startIndex, final IValues<TX> x, final IValues<TY> open, final IValues<TY> high,
			final IValues<TY> low, final IValues<TY> close) {
		lock.writeLock();
		try {
			final int countBeforeInsertion = xColumn.size();

			// The value columns are inserted at the same startIndex after X, keeping rows aligned.
			xColumn.addRange(startIndex, x);
			final int countAfterInsertion = xColumn.size();

			openValues.addRange(startIndex, open);
			highValues.addRange(startIndex, high);
			lowValues.addRange(startIndex, low);
			closeValues.addRange(startIndex, close);

			onDataSeriesChanged(1);
			dataDistributionCalculator.onInsertValues(xColumn, startIndex, countAfterInsertion - countBeforeInsertion, x,
					getAcceptsUnsortedData());

		} finally {
			lock.writeUnlock();
		}
	}

	// / Remove

	@Override
	public void removeAt(final int index) {
		lock.writeLock();
		try {
			// The same index is dropped from all five columns so they stay aligned.
			xColumn.remove(index);
			openValues.remove(index);
			highValues.remove(index);
			lowValues.remove(index);
			closeValues.remove(index);

			onDataSeriesChanged(1);
			// Removal gives no new X to inspect, so the calculator only refreshes its flags after
			// observers are told.
			dataDistributionCalculator.updateDataDistributionFlagsWhenRemovedValues();

		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void removeRange(final int startIndex, final int count) {
		lock.writeLock();
		try {
			// Each column loses the same span from startIndex, so all five stay aligned.
			xColumn.removeRange(startIndex, count);
			openValues.removeRange(startIndex, count);
			highValues.removeRange(startIndex, count);
			lowValues.removeRange(startIndex, count);
			closeValues.removeRange(startIndex, count);

			onDataSeriesChanged(1);
			// As with removeAt, the flags are refreshed after notification and before the write
			// lock is released.
			dataDistributionCalculator.updateDataDistributionFlagsWhenRemovedValues();

		} finally {
			lock.writeUnlock();
		}
	}

}
