/*
 * Animates an axis's visible range in logarithmic space, so that the range moves at an even rate
 * on a log scale. animate converts the current and target min and max to logarithms in the axis
 * base and stores the start logs and the log deltas. It then hands off to the base class, which
 * records the end values and starts the shared animator. Each update moves linearly in log space
 * and raises the base to the result. attachTo must run before animate, because both the axis and
 * logAxis come from it; logAxis is fetched through Guard.instanceOfAndNotNull.
 */
package com.ixvevio.charting.visuals.axes.rangeAnimators;

import android.animation.ValueAnimator;
import android.support.annotation.NonNull;

import com.ixvevio.charting.visuals.axes.ILogarithmicNumericAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IRange;

public class LogarithmicVisibleRangeAnimator extends VisibleRangeAnimator
{
    private ILogarithmicNumericAxis logAxis;

    /**
     * Log-space distances from the start to the target min and max, set in animate and scaled by
     * the animated fraction on each update.
     */
    private double logMinDelta;
    private double logMaxDelta;
    /**
     * Logarithms of the visible range's min and max when animate was called.
     */
    private double startLogMin;
    private double startLogMax;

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
    public void onAnimationUpdate(ValueAnimator objectAnimator)
    {
        float fraction = objectAnimator.getAnimatedFraction();

        // Interpolating the logs gives geometric steps: with base 10, a start min of 1 (log 0) and
        // an end min of 100 (log 2), a fraction of 0.5 gives log 1, which is 10 and not the linear
        // midpoint 50.5.
        double nextRangeMinDelta = logMinDelta * fraction;
        double nextRangeMaxDelta = logMaxDelta * fraction;

        double newMin = fromLog(startLogMin + nextRangeMinDelta);
        double newMax = fromLog(startLogMax + nextRangeMaxDelta);

        axis.getVisibleRange().setMinMaxDouble(newMin, newMax);
    }

    private double toLog(double value)
    {
        return DoubleUtil.log(value, logAxis.getLogarithmicBase());
    }

    /**
     * Inverse of toLog, using the same axis base, so fromLog(toLog(v)) returns v up to rounding.
     */
    private double fromLog(double value)
    {
        return Math.pow(logAxis.getLogarithmicBase(), value);
    }

    @Override
    public void animate(IRange endRange, long duration)
    {
        IRange visibleRange = axis.getVisibleRange();
        double startMin = visibleRange.getMinAsDouble();
        double startMax = visibleRange.getMaxAsDouble();

        startLogMin = toLog(startMin);
        startLogMax = toLog(startMax);

        double endMin = endRange.getMinAsDouble();
        double endMax = endRange.getMaxAsDouble();

        // Only the log-space deltas are stored here; the base class keeps the end values, which
        // it forces when the animation ends, and starts the animator.
        logMinDelta = toLog(endMin) - startLogMin;
        logMaxDelta = toLog(endMax) - startLogMax;

        // The base class also stores its own linear start values here, but its update method is
        // overridden, so only its end values are used, when the range is forced at the end.
        super.animate(endRange, duration);
    }
}
