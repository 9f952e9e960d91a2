/*
 * Stores one high and one low value per point beside the X and Y columns inherited from the XY
 * series, and keeps all four columns the same length by editing them together under the series
 * write lock. Each edit changes every column at the same index, then notifies observers, then
 * tells the distribution calculator about any X change. The Y range runs from the lowest low to
 * the highest high. The base class picks column storage through initColumns or initColumnsAsFifo,
 * and this class rebuilds its own two columns in step.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.model.datadistributioncalculator.DefaultDataDistributionCalculator;
import com.ixvevio.charting.model.datadistributioncalculator.IDataDistributionCalculator;
import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.FifoBufferFactory;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.SciListFactory;

/**
 * This class is the default implementation of the {@link IHlDataSeries} interface
 * 
 */
public class HlDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends XyDataSeries<TX, TY>
		implements IHlDataSeries<TX, TY> {

	//////////////////////////////////////////////////////////////
	// / Members

	private ISciList<TY> highValues;
	/**
	 * Parallel to the inherited columns: index i of highValues and lowValues belongs to the point
	 * at index i of the X column, and both are replaced, not cleared, when storage is rebuilt.
	 */
	private ISciList<TY> lowValues;

	//////////////////////////////////////////////////////////////
	// / Constructor

	/**
	 * Creates an instance of the {@link HlDataSeries}
	 * 
	 * @param xType
	 *            the type of X-values
	 * @param yType
	 *            the type of Y-values
	 */
	public HlDataSeries(final Class<TX> xType, final Class<TY> yType) {
		this(xType, yType, new DefaultDataDistributionCalculator<TX>());
	}

	/**
	 * Creates an instance of the {@link HlDataSeries}
	 * 
	 * @param xType
	 *            the type of X-values
	 * @param yType
	 *            the type of Y-values
	 * @param dataDistributionCalculator
	 *            the data distribution calculator
	 */
	public HlDataSeries(final Class<TX> xType, final Class<TY> yType,
			final IDataDistributionCalculator<TX> dataDistributionCalculator) {
		super(xType, yType, dataDistributionCalculator);

		// Both columns start as lists created with DEFAULT_SIZE, which is 128.
		highValues = SciListFactory.create(yType, DEFAULT_SIZE);
		lowValues = SciListFactory.create(yType, DEFAULT_SIZE);
	}

	//////////////////////////////////////////////////////////////
	// / Overridden Protected Methods

	@Override
	protected void clearColumns() {
		// The base clears its own columns first, and the high and low columns are cleared too so
		// that no entry is left without a matching X.
		super.clearColumns();
		highValues.clear();
		lowValues.clear();
	}

	@Override
	protected void initColumns() {
		// super runs first so the inherited columns are rebuilt, then fresh lists replace the high
		// and low columns and drop their old contents.
		super.initColumns();
		highValues = SciListFactory.create(yType, DEFAULT_SIZE);
		lowValues = SciListFactory.create(yType, DEFAULT_SIZE);
	}

	@Override
	protected void initColumnsAsFifo(final int fifoCapacity) {
		// Each column gets its own FIFO buffer with the same fifoCapacity as the inherited
		// columns, so all four share one limit.
		super.initColumnsAsFifo(fifoCapacity);
		highValues = FifoBufferFactory.create(yType, fifoCapacity);
		lowValues = FifoBufferFactory.create(yType, fifoCapacity);
	}

	//////////////////////////////////////////////////////////////
	// / Public Overrides

	@Override
	public ISciList<TY> getHighValues() {
		// Returns the live column itself, so edits made through it skip the write lock and the
		// change notification.
		return highValues;
	}

	@Override
	public ISciList<TY> getLowValues() {
		return lowValues;
	}

	//////////////////////////////////////////////////////////////
	// / Overridden Protected Methods

	@Override
	protected void updateYRange(final IRange<TY> yRangeOut) {
		// The Y column is not consulted here: with highs 5, 9, 7 and lows 1, 3, 2 the range is 1
		// to 9. getYRange calls this under the read lock.
		final TY maximum = highValues.getMaximum();
		yRangeOut.setMinMax(lowValues.getMinimum(), maximum);
	}

	//////////////////////////////////////////////////////////////
	// / DataSeries Methods

	@Override
	public boolean getHasValues() {
		// A point counts only when the base check on getCount passes and both extra columns hold
		// at least one entry.
		return super.getHasValues() && highValues.size() > 0 && lowValues.size() > 0;
	}

	@Override
	public DataSeriesType getDataSeriesType() {
		return DataSeriesType.Hl;
	}

	//////////////////////////////////////////////////////////////
	// / Editing Methods

	// / Remove

	@Override
	public void removeAt(final int index) {
		lock.writeLock();
		try {
			// The same index is removed from all four columns so they stay aligned, X first as in
			// every other edit.
			xColumn.remove(index);
			yColumn.remove(index);
			highValues.remove(index);
			lowValues.remove(index);

			// Observers are notified while the write lock is still held and before the calculator
			// refreshes its flags.
			onDataSeriesChanged(1);
			// Removal gives the calculator no new X to inspect, so it only refreshes its flags.
			dataDistributionCalculator.updateDataDistributionFlagsWhenRemovedValues();

		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void removeRange(final int startIndex, final int count) {
		lock.writeLock();
		try {
			// Each column loses the same span from startIndex, so the four stay aligned.
			xColumn.removeRange(startIndex, count);
			yColumn.removeRange(startIndex, count);
			highValues.removeRange(startIndex, count);
			lowValues.removeRange(startIndex, count);

			onDataSeriesChanged(1);
			dataDistributionCalculator.updateDataDistributionFlagsWhenRemovedValues();

		} finally {
			lock.writeUnlock();
		}
	}

	// / Appending

	@Override
	public void append(final TX x, final TY y, final TY high, final TY low) {
		lock.writeLock();
		try {
			// All four columns grow by one before anyone is told of the change.
			xColumn.add(x);
			yColumn.add(y);
			highValues.add(high);
			lowValues.add(low);

			onDataSeriesChanged(1);
			// Only the new X and the unsorted-data setting reach the calculator; Y, high and low
			// play no part in the distribution.
			dataDistributionCalculator.onAppendValue(xColumn, x, getAcceptsUnsortedData());
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void append(final Iterable<TX> xValues, final Iterable<TY> yValues, final Iterable<TY> high,
			final Iterable<TY> low) {
		lock.writeLock();
		try {
			// The size before appending tells the calculator where the new X values begin: 10
			// before and 3 appended means indices 10 to 12 are new.
			final int xCountBeforeAppending = xColumn.size();

			xColumn.addRange(xValues);
			yColumn.addRange(yValues);
			highValues.addRange(high);
			lowValues.addRange(low);

			onDataSeriesChanged(1);
			dataDistributionCalculator.onAppendValues(xColumn, xCountBeforeAppending, xValues,
					getAcceptsUnsortedData());
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void append(final TX[] xValues, final TY[] yValues, final TY[] high, final TY[] low) {
		lock.writeLock();
		try {
			final int xCountBeforeAppending = xColumn.size();

			// Same order as the Iterable form: X, Y, high, low, then notify, then the calculator.
			xColumn.addRange(xValues);
			yColumn.addRange(yValues);
			highValues.addRange(high);
			lowValues.addRange(low);

			onDataSeriesChanged(1);
			dataDistributionCalculator.onAppendValues(xColumn, xCountBeforeAppending, xValues,
					getAcceptsUnsortedData());
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void append(final IValues<TX> xValues, final IValues<TY> yValues, final IValues<TY> high,
			final IValues<TY> low) {
		lock.writeLock();
		try {
			final int xCountBeforeAppending = xColumn.size();

			xColumn.addRange(xValues);
			yColumn.addRange(yValues);
			highValues.addRange(high);
			lowValues.addRange(low);

			onDataSeriesChanged(1);
			dataDistributionCalculator.onAppendValues(xColumn, xCountBeforeAppending, xValues,
					getAcceptsUnsortedData());
		} finally {
			lock.writeUnlock();
		}
	}

	// / Update

	@Override
	public void update(final int index, final TY y, final TY high, final TY low) {
		lock.writeLock();
		try {
			// Only Y, high and low change here; X stays the same, so the calculator is not called.
			yColumn.set(index, y);
			highValues.set(index, high);
			lowValues.set(index, low);

			onDataSeriesChanged(1);
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void update(final int index, final Iterable<TY> y, final Iterable<TY> high, final Iterable<TY> low) {
		lock.writeLock();
		try {
			// Each column is overwritten from index onward by its own sequence.
			yColumn.setRange(index, y);
			highValues.setRange(index, high);
			lowValues.setRange(index, low);

			onDataSeriesChanged(1);
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void update(final int index, final TY[] y, final TY[] high, final TY[] low) {
		lock.writeLock();
		try {
			yColumn.setRange(index, y);
			highValues.setRange(index, high);
			lowValues.setRange(index, low);

			onDataSeriesChanged(1);
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void update(final int index, final IValues<TY> y, final IValues<TY> high, final IValues<TY> low) {
		lock.writeLock();
		try {
			yColumn.setRange(index, y);
			highValues.setRange(index, high);
			lowValues.setRange(index, low);

			onDataSeriesChanged(1);
		} finally {
			lock.writeUnlock();
		}
	}

	// / Insertion

	@Override
	public void insert(final int index, final TX x, final TY y, final TY high, final TY low) {
		lock.writeLock();
		try {
			// X is inserted first, then the other columns at the same index, so all four shift
			// together.
			xColumn.add(index, x);
			yColumn.add(index, y);
			highValues.add(index, high);
			lowValues.add(index, low);

			onDataSeriesChanged(1);
			// The calculator gets the insertion index, the new X and the unsorted-data setting.
			dataDistributionCalculator.onInsertValue(xColumn, index, x, getAcceptsUnsortedData());
		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void insertRange(final int startIndex, final Iterable<TX> x, final Iterable<TY> y, final Iterable<TY> high,
			final Iterable<TY> low) {
		lock.writeLock();
		try {
			// An Iterable gives no length, so the inserted count comes from the X column size
			// before and after: 10 then 13 gives 3.
			final int countBeforeInsertion = xColumn.size();

			xColumn.addRange(startIndex, x);
			final int countAfterInsertion = xColumn.size();

			yColumn.addRange(startIndex, y);
			highValues.addRange(startIndex, high);
			lowValues.addRange(startIndex, low);

			onDataSeriesChanged(1);
			// The calculator receives the start index, that count and the X values.
			dataDistributionCalculator.onInsertValues(xColumn, startIndex, countAfterInsertion - countBeforeInsertion, x,
					getAcceptsUnsortedData());

		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void insertRange(final int startIndex, final TX[] x, final TY[] y, final TY[] high, final TY[] low) {
		lock.writeLock();
		try {
			final int countBeforeInsertion = xColumn.size();

			// Counted the same way as the Iterable form so all three insertRange overloads report
			// the inserted count alike.
			xColumn.addRange(startIndex, x);
			final int countAfterInsertion = xColumn.size();

			yColumn.addRange(startIndex, y);
			highValues.addRange(startIndex, high);
			lowValues.addRange(startIndex, low);

			onDataSeriesChanged(1);
			dataDistributionCalculator.onInsertValues(xColumn, startIndex, countAfterInsertion - countBeforeInsertion, x,
					getAcceptsUnsortedData());

		} finally {
			lock.writeUnlock();
		}
	}

	@Override
	public void insertRange(final int startIndex, final IValues<TX> x, final IValues<TY> y, final IValues<TY> high,
			final IValues<TY> low) {
		lock.writeLock();
		try {
			final int countBeforeInsertion = xColumn.size();

			// Y, high and low are inserted at the same startIndex after X, keeping rows aligned.
			xColumn.addRange(startIndex, x);
			final int countAfterInsertion = xColumn.size();

			yColumn.addRange(startIndex, y);
			highValues.addRange(startIndex, high);
			lowValues.addRange(startIndex, low);

			onDataSeriesChanged(1);
			dataDistributionCalculator.onInsertValues(xColumn, startIndex, countAfterInsertion - countBeforeInsertion, x,
					getAcceptsUnsortedData());

		} finally {
			lock.writeUnlock();
		}
	}
}
