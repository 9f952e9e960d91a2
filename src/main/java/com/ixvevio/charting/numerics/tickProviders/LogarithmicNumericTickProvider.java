/*
 * Places ticks on a logarithmic axis. Major ticks are found in exponent space, stepping exponents
 * by the major delta and mapping back through the axis's coordinate calculator. Minor ticks are
 * placed linearly inside each gap between major ticks. attachTo must run first, because it sets
 * logAxis, which updateTicks and getMajorTickIndex read.
 */
package com.ixvevio.charting.numerics.tickProviders;

import android.support.annotation.NonNull;

import com.ixvevio.charting.numerics.coordinateCalculators.ILogarithmicCoordinateCalculator;
import com.ixvevio.charting.numerics.deltaCalculators.LogarithmicDeltaCalculator;
import com.ixvevio.charting.visuals.axes.ILogarithmicNumericAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;

public class LogarithmicNumericTickProvider extends DeltaTickProvider<LogarithmicDeltaCalculator> {
    ILogarithmicNumericAxis logAxis;

    public LogarithmicNumericTickProvider() {
        super(LogarithmicDeltaCalculator.instance());
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        super.attachTo(services);
        // Requires the attached axis to be a logarithmic numeric axis and keeps a typed reference
        // to it.
        logAxis = Guard.instanceOfAndNotNull(axis, ILogarithmicNumericAxis.class);
    }

    @Override
    protected void updateTicks(DoubleValues minorTicks, DoubleValues majorTicks) {
        final ILogarithmicCoordinateCalculator coordinateProvider = (ILogarithmicCoordinateCalculator) logAxis.getCurrentCoordinateCalculator();
        final double logarithmicBase = logAxis.getLogarithmicBase();

        final double rangeMin        = currentVisibleRangeMin;
        final double rangeMax        = currentVisibleRangeMax;
        final double majorDelta      = currentMajorDelta;

        final double minorDelta            = currentMinorDelta;

        // The first power of the base at or above rangeMin; rangeMin itself when it already is
        // one.
        final double firstPowerOfBase = DoubleUtil.isPowerOf(rangeMin, logarithmicBase, logarithmicBase) ? rangeMin : DoubleUtil.roundUpPower(rangeMin, logarithmicBase, logarithmicBase);
        // The exponent is rounded so that small floating error does not upset the divisibility
        // test that follows.
        final double currentExp      = DoubleUtil.round(coordinateProvider.toExponent(firstPowerOfBase), 10);

        // Moves up to the next exponent that is a multiple of the major delta.
        final double closestNextExponent = DoubleUtil.isDivisibleBy(currentExp, majorDelta) ? currentExp : DoubleUtil.roundUp(currentExp, majorDelta);

        double exp = closestNextExponent;

        int index = 0;
        double tickValue = coordinateProvider.fromExponent(exp);
        // Adds ticks while they stay within rangeMax; exponents are computed from the start plus
        // index * majorDelta rather than added up, so error does not build up.
        while (tickValue <= rangeMax) {
            if (DoubleUtil.isDivisibleBy(exp, majorDelta)) {
                majorTicks.add(tickValue);
            }
            ++index;
            exp = closestNextExponent + index * majorDelta;
            tickValue = coordinateProvider.fromExponent(exp);
        }

        // The value factor between two consecutive major ticks.
        final double majorTickRatio = coordinateProvider.fromExponent(majorDelta);
        int currentMajorTickCount = majorTicks.size();

        // With no major ticks no minor ticks are produced.
        if (currentMajorTickCount > 0) {
            // Walks from one step past the last major tick down to the first; i == size
            // extrapolates one major tick past the last, and i == 0 covers the gap below the
            // first.
            for (int i = currentMajorTickCount; i >= 0; --i) {
                double currentTick = i < majorTicks.size() ? majorTicks.get(i) : (majorTicks.get(i - 1) * majorTickRatio);
                final double previousTick = currentTick / majorTickRatio;
                // The minor step is linear within a gap, e.g. previousTick 10 and minorDelta 1
                // give 20, 30, ..., 90 before 100.
                final double minorDeltaValue = previousTick * minorDelta;
                double currentValue = previousTick + minorDeltaValue;
                while (currentValue < currentTick) {
                    // Extrapolated gaps can overrun the range, so only values inside it are kept;
                    // gaps are filled last-first, so minorTicks is not in ascending order.
                    if (currentValue >= rangeMin && currentValue <= rangeMax) {
                        minorTicks.add(currentValue);
                    }
                    currentValue += minorDeltaValue;
                }
            }
        }
    }

    @Override
    protected int getMajorTickIndex(double tick) {
        // The index is taken from the tick's exponent, so parity and culling follow powers of the
        // base.
        return super.getMajorTickIndex(((ILogarithmicCoordinateCalculator) logAxis.getCurrentCoordinateCalculator()).toExponent(tick));
    }
}
