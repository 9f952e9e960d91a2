/*
 * Computes a nice tick step for an integer span. It rounds the span up to 1, 2, 5 or 10 times a
 * power of ten, divides that among maxTicks - 1 intervals, and rounds the result to the nearest
 * such value. All work happens in the constructor, so getDelta can be called straight away.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.LongRange;

class DateDeltaSolver {
    private long step;
    private LongRange range;
    private final long min;
    private final long max;
    private final int minorsPerMajor;
    private final int maxTicks;

    public DateDeltaSolver(final long startDate, final long endDate, final int minorsPerMajor, final int maxTicks) {
        Guard.isTrue(minorsPerMajor >= 1, "MinorsPerMajor must be greater than or equal to 2");
        this.min = startDate;
        this.max = endDate;
        this.minorsPerMajor = minorsPerMajor;
        this.maxTicks = maxTicks;
        computeRange();
    }

    public final AxisDelta<Long> getDelta() {
        // This is integer division, so a step of 5 with minorsPerMajor 2 gives a minor of 2.
        return new AxisDelta<Long>(step / minorsPerMajor, step);
    }

    private void computeRange() {
        final long dateRange = niceStep(max - min, false);
        final int intervalCount = Math.max(maxTicks - 1, 1);
        final long calculatedStep = dateRange / intervalCount;

        // Integer division gives 0 when the span is smaller than the interval count, so step is
        // forced to 1 to keep the divisions below from dividing by zero. For example, span 37 with
        // maxTicks 8 rounds up to 50, then 50 / 7 = 7, which rounds to 10.
        step = calculatedStep > 0 ? niceStep(calculatedStep, true) : 1;

        final long start = min / step * step;
        final long stop = max / step * step;
        range = new LongRange(start, stop);
    }

    private long niceStep(final double dateRange, boolean round) {
        long niceFraction;
        // A span of zero or less skips the logarithm, gets a fraction of at most 1, and so maps to
        // 1.
        final double exponent = dateRange > 0 ? Math.floor(Math.log10(dateRange)) : 0;
        final double exponentFraction = DoubleUtil.roundOff(dateRange / Math.pow(10, exponent), 1, true);

        // The round mode picks the nearest of 1, 2, 5 or 10. The other mode rounds the fraction up
        // to the next of them, so the whole span is covered.
        if (round) {
            if (exponentFraction < 1.5) {
                niceFraction = 1;
            } else if (exponentFraction < 3) {
                niceFraction = 2;
            } else if (exponentFraction < 7) {
                niceFraction = 5;
            } else {
                niceFraction = 10;
            }
        } else {
            if (exponentFraction <= 1) {
                niceFraction = 1;
            } else if (exponentFraction <= 2) {
                niceFraction = 2;
            } else if (exponentFraction <= 5) {
                niceFraction = 5;
            } else {
                niceFraction = 10;
            }
        }

        return (long) (niceFraction * Math.pow(10, exponent));
    }
}
