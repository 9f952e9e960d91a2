/*
 * Fills major and minor ticks across the visible range with NumericTickUtil, stepping by the major
 * and minor deltas and passing the major delta to both calls.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.core.model.DoubleValues;

public class NumericTickProvider extends NumericTickProviderBase {
    @Override
    protected void updateTicks(DoubleValues minorTicks, DoubleValues majorTicks) {
        NumericTickUtil.addTicks(majorTicks, currentVisibleRangeMin, currentVisibleRangeMax, currentMajorDelta, currentMajorDelta);
        NumericTickUtil.addTicks(minorTicks, currentVisibleRangeMin, currentVisibleRangeMax, currentMinorDelta, currentMajorDelta);
    }
}
