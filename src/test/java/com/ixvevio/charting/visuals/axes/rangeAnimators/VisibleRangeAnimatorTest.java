/*
 * Tests an axis's animated visible-range change by pausing the choreographer, putting the axis on
 * a surface, calling animateVisibleRangeTo and then moving the main looper's clock in 10 ms steps
 * so that animation frames run. Halfway through, assertPartWay checks that both ends of the range
 * have moved by the same fraction, measured on a plain scale for the numeric axis and on a log
 * scale for the logarithmic one. After the duration has passed, assertRange checks that the range
 * is exactly the target. The calls must run in that order, because each frame moves the range only
 * as far as the clock has advanced.
 */
package com.ixvevio.charting.visuals.axes.rangeAnimators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.AxisBase;
import com.ixvevio.charting.visuals.axes.LogarithmicNumericAxis;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleUnaryOperator;

/**
 * An axis on a surface animates its visible range to a target as the main looper's clock advances: linearly for a
 * numeric axis, in equal ratios for a logarithmic one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisibleRangeAnimatorTest {

    /** Puts the axis on a surface as its X axis, showing the given range. */
    private static <T extends AxisBase> T onSurface(T axis, double min, double max) {
        // Pausing happens before the surface is built, so that frames follow the main looper's
        // clock, which advance moves, rather than running as soon as they are posted.
        ShadowChoreographer.setPaused(true);
        final IxveVioSurface surface = new IxveVioSurface(Robolectric.buildActivity(Activity.class).setup().get());
        // With auto-ranging set to Never, the range set on the next line stays as the animation's
        // starting point.
        axis.setAutoRange(AutoRange.Never);
        axis.setVisibleRange(new DoubleRange(min, max));
        surface.getXAxes().add(axis);
        return axis;
    }

    /** Advances the clock in steps; the paused choreographer runs a frame in each. */
    private static void advance(long ms) {
        // The clock moves in whole 10 ms steps, so 500 takes 50 steps, and a value such as 505 is
        // rounded up to 51 steps (510 ms).
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Asserts that both ends of the range have come the same part of the way, between a tenth and nine tenths. */
    private static void assertPartWay(DoubleUnaryOperator scale, double[] from, double[] to, IRange range) {
        // The fraction is (scale(min) − scale(from min)) / (scale(to min) − scale(from min)). On
        // the plain scale, going from 0..10 to 20..40, a min of 10 gives 0.5, so the max must be
        // 25. On the log scale, going from 1..100 to 10..10000, a min of √10 ≈ 3.16 gives 0.5, so
        // the max must be 1000.
        final double part = (scale.applyAsDouble(range.getMinAsDouble()) - scale.applyAsDouble(from[0])) / (scale.applyAsDouble(to[0]) - scale.applyAsDouble(from[0]));
        assertEquals(part, (scale.applyAsDouble(range.getMaxAsDouble()) - scale.applyAsDouble(from[1])) / (scale.applyAsDouble(to[1]) - scale.applyAsDouble(from[1])), 1e-6);
        // Checking a band instead of an exact value shows that the animation has started but not
        // finished, without tying the test to any particular easing curve.
        assertTrue(String.valueOf(part), part > 0.1 && part < 0.9);
    }

    private static void assertRange(double min, double max, IRange range) {
        // The tolerance grows with the upper bound: 4e-5 for a target of 20..40, and 8e-6 for
        // 2..8.
        assertEquals(min, range.getMinAsDouble(), 1e-6 * max);
        assertEquals(max, range.getMaxAsDouble(), 1e-6 * max);
    }

    @Test
    public void numericAxisMovesItsVisibleRangeToTheTargetOverTheDuration() {
        final NumericAxis axis = onSurface(new NumericAxis(Robolectric.buildActivity(Activity.class).get()), 0, 10);
        final List<Boolean> animating = new ArrayList<>();
        // Every range change appends its isAnimating flag, so the last entry tells whether the
        // most recent change came from a running animation.
        axis.setVisibleRangeChangeListener((a, oldRange, newRange, isAnimating) -> animating.add(isAnimating));
        axis.animateVisibleRangeTo(new DoubleRange(20d, 40d), 1000);
        advance(500);
        assertPartWay(v -> v, new double[]{0, 10}, new double[]{20, 40}, axis.getVisibleRange());
        assertTrue(animating.get(animating.size() - 1));
        // Another 600 ms brings the total to 1100 ms, past the 1000 ms duration, so the final
        // frame has run.
        advance(600);
        assertRange(20, 40, axis.getVisibleRange());
        assertFalse(animating.get(animating.size() - 1));
    }

    @Test
    public void logarithmicAxisMovesByEqualRatiosAndANewTargetTakesOverFromTheCurrentRange() {
        final LogarithmicNumericAxis axis = onSurface(new LogarithmicNumericAxis(Robolectric.buildActivity(Activity.class).get()), 1, 100);
        axis.animateVisibleRangeTo(new DoubleRange(10d, 10000d), 1000);
        advance(500);
        assertPartWay(Math::log, new double[]{1, 100}, new double[]{10, 10000}, axis.getVisibleRange());

        // A new target cancels the running animation, which leaves the range where it was.
        final double[] current = {axis.getVisibleRange().getMinAsDouble(), axis.getVisibleRange().getMaxAsDouble()};
        axis.animateVisibleRangeTo(new DoubleRange(100d, 1000d), 1000);
        // The check runs before the clock moves, so it shows that retargeting does not snap the
        // range to either the old target or the new one.
        assertRange(current[0], current[1], axis.getVisibleRange());
        advance(500);
        assertPartWay(Math::log, current, new double[]{100, 1000}, axis.getVisibleRange());
        advance(600);
        assertRange(100, 1000, axis.getVisibleRange());

        // Without a duration the range is set at once.
        axis.animateVisibleRangeTo(new DoubleRange(2d, 8d), 0);
        // The check runs without advancing the clock, so a duration of 0 must set the range during
        // the call itself.
        assertRange(2, 8, axis.getVisibleRange());
    }
}
