/*
 * Computes major and minor tick spacing for a double range, plus the range widened outward to
 * whole steps. The constructor only stores the inputs. computeDelta must run before getDelta,
 * which returns the same AxisDelta instance mutated in place and reads 0/0 until then.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.DoubleRange;

class NumericDeltaSolver {
    protected final double min;
    protected final double max;
    protected final DoubleRange range;
    protected final AxisDelta<Double> delta;
    protected final int minorsPerMajor;
    protected final int intervalCount;

    NumericDeltaSolver(final double start, final double stop, final int minorsPerMajor, final int maxTicks) {
        Guard.isTrue(minorsPerMajor >= 1, "MinorsPerMajor must be greater than or equal to 2");
        this.min = start;
        this.max = stop;
        this.range = new DoubleRange();
        this.delta = new AxisDelta<Double>(0.0, 0.0);
        this.minorsPerMajor = minorsPerMajor;
        // Keeps at least one interval, so a maxTicks of 0 or 1 still divides safely.
        this.intervalCount = Math.max(maxTicks - 1, 1);
    }

    public final AxisDelta<Double> getDelta() {
        return delta;
    }

    public void computeDelta() {
        final double niceSpan = niceStep(max - min, false);
        // For 0 to 37 with maxTicks 8, the span becomes 50, and 50 / 7 ≈ 7.14 rounds to a step of
        // 10. The range is then 0 to 40, and with minorsPerMajor 5 the minor is 2.
        final double step = niceStep(niceSpan / intervalCount, true);

        // Floor and ceil widen the range outward so that both ends land on multiples of step.
        final double start = Math.floor(min / step) * step;
        final double stop = Math.ceil(max / step) * step;

        delta.setMinorMajorDelta(step / minorsPerMajor, step);
        this.range.setMinMaxDouble(start, stop);
    }

    protected final double niceStep(double range, boolean round) {
        double niceFraction;
        // A zero or reversed span keeps exponent 0 and gets a fraction of at most 1, so it is
        // treated as a span of 1.
        final double exponent = range > 0 ? Math.floor(Math.log10(range)) : 0;
        final double exponentFraction = DoubleUtil.roundOff(range / Math.pow(10, exponent), 1, true);

        // The round mode picks the nearest of 1, 2, 5 or 10. Otherwise the fraction is rounded up
        // to the next of them.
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

        return niceFraction * Math.pow(10, exponent);
    }
}
