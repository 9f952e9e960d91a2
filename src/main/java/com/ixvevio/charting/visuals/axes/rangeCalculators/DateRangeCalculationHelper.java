/*
 * Adapts the shared range calculation to dates. It gives the base class two new date ranges and
 * date math, and changes only how a range of zero width is widened.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.GenericMathFactory;

import java.util.Date;

/**
 * Range calculation for date axes, on date ranges.
 */
public class DateRangeCalculationHelper extends RangeCalculationHelperBase<Date> {
    public DateRangeCalculationHelper() {
        super(new DateRange(), new DateRange(), GenericMathFactory.DATE_MATH);
    }

    /**
     * A single moment is widened by one day on each side, as the default range of a date axis is,
     * rather than by a share of its milliseconds since the epoch.
     */
    @Override
    protected void coerceZeroRange(IRange<Date> range) {
        // One day as a long. It is added to and subtracted from getTime, so it must be in the same
        // unit as getTime.
        final long day = DateIntervalUtil.fromDays(1d);
        final long time = range.getMin().getTime();
        // Only min is read, because a zero range has min equal to max. A moment t becomes the
        // range t minus one day to t plus one day.
        range.setMinMax(new Date(time - day), new Date(time + day));
    }
}
