/*
 * Keeps a range's two ends and sends every change through one private setter, which works out
 * which ends moved, stores both ends and then calls each registered observer with the old and new
 * ends. The setters, union and clipTo first compute their new ends with the IMath given at
 * construction and then call that setter, so observers get one call per operation. Subclasses
 * supply the value type, its math and clone.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.data.numerics.math.IMath;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the typed ranges: holds min and max, computes with the range's IMath and tells the
 * observers after each change. Observers may add, remove or set while they are told.
 */
public abstract class RangeBase<T extends Comparable<T>> implements IRange<T> {
    private static final int MIN_CHANGED = 1;
    private static final int MAX_CHANGED = 2;

    private final IMath<T> math;
    /**
     * A copy-on-write list: each notification walks a snapshot, so an observer added during
     * onRangeChanged is first called on the next change, and an observer removed during it is
     * still called this once.
     */
    private final List<IRangeChangeObserver<T>> observers = new CopyOnWriteArrayList<>();

    private T min;
    private T max;

    protected RangeBase(T min, T max, IMath<T> math) {
        this.math = math;
        this.min = min;
        this.max = max;
    }

    /**
     * Copies min and max; the observers of copy are not copied.
     */
    protected RangeBase(RangeBase<T> copy, IMath<T> math) {
        this(copy.getMin(), copy.getMax(), math);
    }

    @Override
    public abstract IRange<T> clone() throws CloneNotSupportedException;

    @Override
    public final T getMin() {
        return min;
    }

    @Override
    public final T getMax() {
        return max;
    }

    @Override
    public final void setMin(T min) {
        setMinMax(min, max, false);
    }

    @Override
    public final void setMax(T max) {
        setMinMax(min, max, false);
    }

    @Override
    public final void setMinMax(T min, T max) {
        setMinMax(min, max, false);
    }

    @Override
    public final void setMinMaxDouble(double min, double max) {
        // Each end becomes T through the range's IMath, so for a byte range a double outside the
        // byte range arrives here as null.
        setMinMax(math.fromDouble(min), math.fromDouble(max), false);
    }

    @Override
    public final void setMinMaxDoubleForced(double min, double max) {
        // Forced means observers are called even when both ends are unchanged, and then with a
        // changedProperty of 0.
        setMinMax(math.fromDouble(min), math.fromDouble(max), true);
    }

    @Override
    public final void set(IRange<T> range) {
        setMinMax(range.getMin(), range.getMax(), false);
    }

    private void setMinMax(T newMin, T newMax, boolean forced) {
        final T oldMin = min;
        final T oldMax = max;
        // A bit mask of the ends that moved: MIN_CHANGED is 1 and MAX_CHANGED is 2, so moving both
        // gives 3 and moving neither gives 0. Objects.equals lets null ends take part in the
        // comparison.
        final int changedProperty = (Objects.equals(oldMin, newMin) ? 0 : MIN_CHANGED)
                | (Objects.equals(oldMax, newMax) ? 0 : MAX_CHANGED);
        // Both fields are written before any observer runs, so an observer that reads getMin or
        // getMax sees the new ends. Nothing here checks that min is not above max.
        min = newMin;
        max = newMax;
        if (changedProperty != 0 || forced) {
            for (IRangeChangeObserver<T> observer : observers) {
                observer.onRangeChanged(oldMin, oldMax, newMin, newMax, changedProperty);
            }
        }
    }

    @Override
    public T getDiff() {
        return math.substract(max, min);
    }

    @Override
    public boolean getIsDefined() {
        return ComparableUtil.isDefined(min) && ComparableUtil.isDefined(max);
    }

    @Override
    public final boolean getIsMinMaxValid() {
        // Equal ends count as valid, so a point range [3, 3] passes; a null end fails.
        return min != null && max != null && math.compare(min, max) <= 0;
    }

    @Override
    public boolean getIsZero() {
        // [4, 4] is zero because the difference is compared with the math's zero. For Date the
        // difference is a Date that holds the span in milliseconds.
        return math.compare(getDiff(), math.getZeroValue()) == 0;
    }

    @Override
    public final IMath<T> getMath() {
        return math;
    }

    @Override
    public final void union(T min, T max) {
        // Widens the range to cover both: [5, 10] united with [8, 20] becomes [5, 20]. The math's
        // min and max are annotated non-null, so both ranges need both ends.
        setMinMax(math.min(this.min, min), math.max(this.max, max), false);
    }

    @Override
    public final void union(IRange<T> range) {
        union(range.getMin(), range.getMax());
    }

    @Override
    public final void clipTo(IRange<T> limit) {
        clipTo(limit, RangeClipMode.MinMax);
    }

    @Override
    public final void clipTo(IRange<T> limit, RangeClipMode mode) {
        // Example with [-5, 20] clipped to [0, 10]: MinMax gives [0, 10], Min gives [0, 20] and
        // Max gives [-5, 10].
        T newMin = mode == RangeClipMode.Max ? min : math.max(min, limit.getMin());
        T newMax = mode == RangeClipMode.Min ? max : math.min(max, limit.getMax());
        // A range that lies wholly outside the limit becomes the limit.
        if (math.compare(newMin, newMax) > 0) {
            newMin = limit.getMin();
            newMax = limit.getMax();
        }
        setMinMax(newMin, newMax, false);
    }

    @Override
    public final void addRangeChangeObserver(IRangeChangeObserver<T> observer) {
        observers.add(observer);
    }

    @Override
    public final void removeRangeChangeObserver(IRangeChangeObserver<T> observer) {
        observers.remove(observer);
    }

    /**
     * Ranges of the same class with equal ends are equal.
     */
    @Override
    public boolean equals(Object o) {
        // getClass and not instanceof, so ranges of different classes are never equal even when
        // their ends match. Observers play no part, which keeps equals in line with hashCode.
        if (o == null || o.getClass() != getClass()) return false;
        final RangeBase<?> other = (RangeBase<?>) o;
        return Objects.equals(min, other.min) && Objects.equals(max, other.max);
    }

    @Override
    public int hashCode() {
        return Objects.hash(min, max);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + min + ", " + max + "]";
    }
}
