/*
 * Maps bar indexes to timestamps and back for a CategoryDateAxis. Inside the data it defers to the
 * base class. Past the last point, and for negative indexes, it extrapolates from the last point's
 * time in steps of the bar time frame. updateBarTimeFrame supplies that step: the axis setting, or
 * an estimate from the data when the setting is negative.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.CategoryDateAxis;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.numerics.SearchMode;
import com.ixvevio.data.numerics.math.IMath;

import java.util.Date;

public class TradeChartAxisLabelProvider extends CategoryLabelProviderBase<CategoryDateAxis> {

    public TradeChartAxisLabelProvider() {
        this(new TradeChartAxisLabelFormatter());
    }

    public TradeChartAxisLabelProvider(final ILabelFormatter<CategoryDateAxis> labelFormatter) {
        super(CategoryDateAxis.class, labelFormatter);
    }

    @Override
    protected <TValue extends Comparable<TValue>> double updateBarTimeFrame(final CategoryDateAxis axis, final ISmartList<TValue> baseXValues, IMath<TValue> math) {
        double barTimeFrame = axis.getBarTimeFrame();
        // The axis value is in seconds and is converted here; it is returned unchanged whenever
        // the axis value is zero or positive.
        double barTimeFrameMs = DateIntervalUtil.fromSeconds(barTimeFrame);

        // A negative axis setting means no fixed frame, so the frame is estimated from the data.
        if (barTimeFrame < 0) {
            if (baseXValues != null) {
                final int baseXValuesLength = baseXValues.size();
                if (baseXValuesLength > 2) {
                    // This is the average spacing of the series, e.g. x values 0, 60000 and 120000
                    // give (120000 - 0) / (3 - 1) = 60000; it needs more than two values.
                    barTimeFrameMs = (ComparableUtil.toDouble(baseXValues.get(baseXValuesLength - 1)) - ComparableUtil.toDouble(baseXValues.get(0))) / (baseXValuesLength - 1);
                }
            }

            // Written as !(x > 0) so that NaN, zero and the negative converted axis value (left
            // when there are two or fewer points) all fall back to 60 seconds.
            if( !(barTimeFrameMs > 0) ) {
                barTimeFrameMs = DateIntervalUtil.fromSeconds(60);
            }
        }
        return barTimeFrameMs;
    }

    @Override
    protected <T extends Comparable<T>> double transformIndexToDataInternal(int index, ISmartList<T> xValues, IMath<T> xMath) {
        if (ListUtil.isNullOrEmpty(xValues)) {
            // With no data a fixed fallback value is returned instead of extrapolating.
            return 3.15555177599999E14d;
        }

        final int seriesSize = xValues.size();

        if (index < 0 || index >= seriesSize) {
            // newX=(toIndex - fromIndex)*BarWidth+x(fromIndex)
            final double x = super.transformIndexToDataInternal(seriesSize - 1, xValues, xMath);
            // Steps from the last point: with 10 points, index 12 and a 60000 frame gives lastTime
            // + (12 - 10 + 1) * 60000 = lastTime + 180000; index -1 gives lastTime - 10 frames.
            return (index - seriesSize + 1) * getBarTimeFrame() + ComparableUtil.toDate(x).getTime();
        } else {
            return super.transformIndexToDataInternal(index, xValues, xMath);
        }
    }

    @Override
    protected <T extends Comparable<T>> int transformDataToIndexInternal(double dataValue, SearchMode searchMode, ISmartList<T> xValues, IMath<T> xMath) {
        final int index = super.transformDataToIndexInternal(dataValue, searchMode, xValues, xMath);

        if (!ListUtil.isNullOrEmpty(xValues)) {
            final int seriesSize = xValues.size();
            final Date dateOfLastSeriesPoint = ComparableUtil.toDate(xValues.get(seriesSize - 1));
            // The data value is read as epoch milliseconds so it can be compared with the last
            // point's time.
            final Date date = new Date((long) dataValue);

            // newX=(toIndex - fromIndex)*BarWidth+x(fromIndex)
            if (date.getTime() > dateOfLastSeriesPoint.getTime()) {
                // The inverse of the extrapolation, truncated: 10 points, 150000 past the last
                // point and a 60000 frame give (int)(10 + 2.5 - 1) = 11.
                int newIndex = (int) (seriesSize + (date.getTime() - dateOfLastSeriesPoint.getTime()) / getBarTimeFrame() - 1);

                return newIndex;
            }
        }

        // At or before the last point's time, the base class's search result is used.
        return index;
    }
}
