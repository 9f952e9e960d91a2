/*
 * Tick provider for category axes. Its override of isParamsValid reads the deltas and the visible
 * range into the shared fields. It stores the range bounds floored and ceiled, and keeps the raw
 * bounds in rangeMin and rangeMax. updateTicks then passes those raw bounds to NumericTickUtil.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.deltaCalculators.NumericDeltaCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.data.model.IRange;

public class CategoryTickProvider extends DeltaTickProvider<NumericDeltaCalculator> {
    /**
     * The raw visible bounds, kept apart from the rounded currentVisibleRange fields; e.g. range
     * 2.3..7.6 stores 2.3 and 7.6 here but 2 and 8 in the fields.
     */
    private double rangeMin;
    private double rangeMax;

    public CategoryTickProvider() {
        super(NumericDeltaCalculator.instance());
    }

    @Override
    protected boolean isParamsValid(IRange visibleRange, Comparable minorDelta, Comparable majorDelta) {
        guardDeltaValues(visibleRange, minorDelta, majorDelta);

        currentMinorDelta = ComparableUtil.toDouble(minorDelta);
        currentMajorDelta = ComparableUtil.toDouble(majorDelta);

        rangeMin = visibleRange.getMinAsDouble();
        currentVisibleRangeMin = Math.floor(rangeMin);

        rangeMax = visibleRange.getMaxAsDouble();
        currentVisibleRangeMax = Math.ceil(rangeMax);

        // This check is made on the major delta, while the base class checks the minor delta.
        return DoubleUtil.isRealNumber(currentMinorDelta) && DoubleUtil.isRealNumber(currentVisibleRangeMax) && DoubleUtil.isRealNumber(currentVisibleRangeMin)
                && Double.compare(currentMajorDelta, MIN_MINOR_DELTA_VALUE) >= 0;
    }

    @Override
    protected void updateTicks(DoubleValues minorTicks, DoubleValues majorTicks) {

        NumericTickUtil.addTicks(majorTicks, rangeMin, rangeMax, currentMajorDelta, currentMajorDelta);
        // Both calls pass the major delta as the last argument; the minor call uses the minor
        // delta as its step.
        NumericTickUtil.addTicks(minorTicks, rangeMin, rangeMax, currentMinorDelta, currentMajorDelta);
    }
}
