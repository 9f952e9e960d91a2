/*
 * Numeric range helper for logarithmic axes that changes only how growBy padding is applied.
 * Padding is taken as fractions of the range's length in log space rather than in linear values,
 * so equal fractions widen both ends evenly on a log scale. The log base is read from the axis
 * captured at attach time.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import android.support.annotation.NonNull;

import com.ixvevio.charting.visuals.axes.ILogarithmicNumericAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IRange;

public class LogarithmicRangeCalculationHelper extends NumericRangeCalculationHelper
{
    private ILogarithmicNumericAxis logAxis;

    @Override
    public void attachTo(@NonNull IServiceContainer services)
    {
        super.attachTo(services);
        logAxis = Guard.instanceOfAndNotNull(axis, ILogarithmicNumericAxis.class);
    }

    @Override
    public void detach()
    {
        super.detach();
        logAxis = null;
    }

    @Override
    protected void growBy(IRange<Double> visibleRange, IRange<Double> growBy)
    {
        double logB = logAxis.getLogarithmicBase();

        double vMin = visibleRange.getMin();
        double vMax = visibleRange.getMax();

        // With base 10 and a range of 10..1000, the logs are 1 and 3 and the length is 2; a growBy
        // of 0.1 on each side gives 0.8..3.2, that is about 6.31..1585.
        double vMinLog = DoubleUtil.log(vMin, logB);
        double vMaxLog = DoubleUtil.log(vMax, logB);
        double vLen = vMaxLog - vMinLog;

        double newVMin = vMinLog - growBy.getMin() * vLen;
        double newVMax = vMaxLog + growBy.getMax() * vLen;

        // The padded logs are raised back to the base, so the stored range stays in data units.
        visibleRange.setMinMaxDouble(Math.pow(logB, newVMin), Math.pow(logB, newVMax));
    }
}
