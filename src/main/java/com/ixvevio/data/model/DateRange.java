/*
 * Holds a range of Date values and widens it using millisecond timestamps. The range is left
 * untouched when either end is undefined or when the grown ends fall outside the allowed span.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateUtil;
import com.ixvevio.data.numerics.math.GenericMathFactory;

import java.util.Date;

public class DateRange extends RangeBase<Date> {

    public DateRange() {
        // Both ends default to DateUtil.DATE_MAX_VALUE.
        this(DateUtil.DATE_MAX_VALUE, DateUtil.DATE_MAX_VALUE);
    }

    public DateRange(Date min, Date max) {
        super(min, max, GenericMathFactory.DATE_MATH);
    }

    public DateRange(RangeBase<Date> copy) {
        super(copy, GenericMathFactory.DATE_MATH);
    }

    @Override
    public double getMinAsDouble() {
        return getMin().getTime();
    }

    @Override
    public double getMaxAsDouble() {
        return getMax().getTime();
    }

    @Override
    public void growBy(double fractionMin, double fractionMax) {
        if (ComparableUtil.isDefined(getMin()) && ComparableUtil.isDefined(getMax())) {
            long diff = getDiff().getTime();

            boolean isZeroDiff = getIsZero();

            // For a zero-width range the timestamp itself is scaled instead of the width. For
            // example, 1000 ms to 1000 ms grown by 0.1 on each side becomes 900 to 1100 ms.
            double relativeOffsetMin = isZeroDiff ? getMin().getTime() : diff;
            double relativeOffsetMax = isZeroDiff ? getMax().getTime() : diff;

            long min = (long) (getMin().getTime() - relativeOffsetMin * fractionMin);
            long max = (long) (getMax().getTime() + relativeOffsetMax * fractionMax);

            // leave the range unchanged if the grown range leaves the supported dates
            if (max > 315555177599999L || min < 0L) {
                return;
            }

            // Negative fractions can make the ends cross, so they are swapped to keep min from
            // being above max.
            if (min >= max) {
                long temp = max;
                max = min;
                min = temp;
            }
            setMinMax(new Date(min), new Date(max));
        }
    }

    @Override
    public IRange<Date> clone() throws CloneNotSupportedException {
        return new DateRange(this);
    }

    @Override
    public Class<Date> getValueType() {
        return Date.class;
    }
}
