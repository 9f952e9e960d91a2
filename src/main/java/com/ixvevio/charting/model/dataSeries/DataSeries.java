package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.data.numerics.math.GenericMathFactory;
import com.ixvevio.data.numerics.math.IMath;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This class is base for all {@link IDataSeries} implementations
 */
public abstract class DataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> implements IDataSeries<TX, TY> {
	/**
	 * Only a label for this class; nothing shown reads it.
	 */
	protected static final String TAG = "DataSeries";

	//////////////////////////////////////////////////////////////
	// / Members

	private final List<IDataSeriesObserver> observers = new ArrayList<>();
	private String seriesName;
	private boolean acceptsUnsortedData = false;

	/**
	 * Guards the data columns: range reads take the read side, and every edit in the subclasses
	 * takes the write side.
	 */
	protected final IReadWriteLock lock = new ReadWriteLock();

	/**
	 * A separate monitor from the data lock, so adding or removing observers never blocks on, or
	 * is blocked by, a data read or write.
	 */
	private final Object observersLock = new Object();

	/**
	 * Starting capacity of each column list created by subclasses outside FIFO mode.
	 */
	public static final int DEFAULT_SIZE = 128;

	protected final Class<TX> xType;
	protected final Class<TY> yType;

	protected final IMath<TX> xMath;
	protected final IMath<TY> yMath;

	/**
	 * Reused on every getXRange call and refilled in place, so callers that keep the returned
	 * object see it change on later calls.
	 */
	private final IRange<TX> xRange;
	private final IRange<TY> yRange;

	//////////////////////////////////////////////////////////////
	// / Constructor
	/**
	 * Creates an instance of the {@link DataSeries}
	 * 
	 * @param xType
	 *            the type of X-values
	 * @param yType
	 *            the type of Y-values
	 */
	protected DataSeries(final Class<TX> xType, final Class<TY> yType) {
		this.xType = xType;
		this.yType = yType;

		xMath = GenericMathFactory.create(xType);
		yMath = GenericMathFactory.create(yType);

		xRange = RangeFactory.newRange(xType);
		yRange = RangeFactory.newRange(yType);
	}

	//////////////////////////////////////////////////////////////
	// / Methods

	@Override
	public final IReadWriteLock getLock() {
		return lock;

	}

	@Override
	public final boolean getAcceptsUnsortedData() {
		return acceptsUnsortedData;
	}

	@Override
	public final void setAcceptsUnsortedData(final boolean acceptsUnsortedData) {
		this.acceptsUnsortedData = acceptsUnsortedData;
	}

	@Override
	public final String getSeriesName() {
		return seriesName;
	}

	@Override
	public final void setSeriesName(final String seriesName) {
		// Equal names, including both null, raise no change notification.
		if (!Objects.equals(this.seriesName, seriesName)) {
			this.seriesName = seriesName;
			onDataSeriesChanged(1);
		}
	}

	@Override
	public final IRange<TX> getXRange() {
		// The range is recomputed on each call under the read lock so it cannot mix values from
		// before and after a concurrent edit.
		lock.readLock();
		try {
			updateXRange(xRange);
		} finally {
			lock.readUnlock();
		}
		// Returned after the lock is released, so a later edit or range read can overwrite its
		// contents.
		return xRange;
	}

	/**
	 * Should update the range {@link #getXRange()} at a call
	 * 
	 * @param xRange
	 *            the range to update
	 */
	protected abstract void updateXRange(IRange<TX> xRange);

	@Override
	public final IRange<TY> getYRange() {
		lock.readLock();
		try {
			updateYRange(yRange);
		} finally {
			lock.readUnlock();
		}
		return yRange;
	}

	/**
	 * Should update the range {@link #getYRange()} at a call
	 * 
	 * @param yRange
	 *            the range to update
	 */
	protected abstract void updateYRange(IRange<TY> yRange);

	@Override
	public final void clear() {
		clear(true);
	}

	@Override
	public TX getXMin() {
		return getXRange().getMin();
	}

	@Override
	public TX getXMax() {
		return getXRange().getMax();
	}

	@Override
	public TY getYMin() {
		return getYRange().getMin();
	}

	@Override
	public TY getYMax() {
		return getYRange().getMax();
	}

	@Override
	public final Class<TX> getXType() {
		return xType;
	}

	@Override
	public final Class<TY> getYType() {
		return yType;
	}

	@Override
	public final IMath<TX> getXMath() {
		return xMath;
	}

	@Override
	public final IMath<TY> getYMath() {
		return yMath;
	}

	@Override
	public boolean getHasValues() {
		// Counts only points; subclasses with extra columns also require those to be non-empty.
		return getCount() > 0;
	}

	//////////////////////////////////////////////////////////////
	// / IDataSeriesObservable Methods

	@Override
	public final void addObserver(final IDataSeriesObserver observer) {
		Guard.notNull(observer, "observer");
		synchronized (observersLock) {
			// Adding the same observer twice is a no-op, so each observer is notified once per
			// change.
			if (!observers.contains(observer)) {
				observers.add(observer);
			}
		}
	}

	@Override
	public final void removeObserver(final IDataSeriesObserver observer) {
		synchronized (observersLock) {
			observers.remove(observer);
		}
	}

	/**
	 * Should be called when the data is modified
	 * 
	 * @param updateMode
	 *            the update flags passed to the observers
	 */
	protected final void onDataSeriesChanged(final int updateMode) {
		// Observers run while this monitor is held, so an observer that adds or removes observers
		// from another thread waits until every notification is done.
		synchronized (observersLock) {
			// A copy is taken once, so the loop never sees a list that changes while it is being
			// notified.
			final List<IDataSeriesObserver> snapshot = new ArrayList<>(observers);
			final int n = snapshot.size();
			if (n > 0) {
				for (int i = 0; i < n; i++) {
					snapshot.get(i).onDataSeriesChanged(this, updateMode);
				}
			}
		}
	}
}
