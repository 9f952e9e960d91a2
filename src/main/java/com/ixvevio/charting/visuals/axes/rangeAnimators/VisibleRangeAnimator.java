/*
 * Animates an axis's visible range linearly from its current min and max to a target range, driven
 * by one 0-to-1 ValueAnimator. The constructor registers the instance as both the update listener
 * and the lifecycle listener. animate snapshots the start and end values, sets the duration and
 * starts the animator. Each update interpolates min and max by the animated fraction, and a
 * natural end forces the exact end values. The animating flag is set at start, cleared on cancel
 * or end, and decides whether the end values are forced. attachTo must precede animate, since the
 * axis comes from the service container, and detach sets it back to null.
 */
package com.ixvevio.charting.visuals.axes.rangeAnimators;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.data.model.IRange;

public class VisibleRangeAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, IVisibleRangeAnimator
{
    /**
     * Created once per instance and reused by every animate call; subclasses read it to drive
     * their own update logic.
     */
    protected final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * True only between onAnimationStart and a cancel or end; read through isAnimating and checked
     * in onAnimationEnd.
     */
    private boolean animating;

    private double startMin;
    private double startMax;
    private double endMin;
    private double endMax;

    protected IAxisCore axis;

    private boolean attached;

    public VisibleRangeAnimator()
    {
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    @Override
    public final boolean isAnimating()
    {
        return animating;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        // Set here and not in animate, so the flag follows the animator's own lifecycle callbacks.
        animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // Forces the exact end values once the animation finishes, so rounding in the last update
        // step cannot leave the range short of the target. A cancel, which the animator follows
        // with this call, has already cleared animating, so a cancelled range stays where it is.
        if (animating) {
            animating = false;
            axis.getVisibleRange().setMinMaxDoubleForced(endMin, endMax);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
        // Clearing the flag here is what stops the following onAnimationEnd from snapping the
        // range to the target.
        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator objectAnimator)
    {
        float fraction = objectAnimator.getAnimatedFraction();

        // With a start of 0..10, a target of 20..40 and a fraction of 0.25, the deltas are 5 and
        // 7.5, giving a range of 5..17.5.
        double nextRangeMinDelta = (endMin - startMin) * fraction;
        double nextRangeMaxDelta = (endMax - startMax) * fraction;

        axis.getVisibleRange().setMinMaxDouble(startMin + nextRangeMinDelta, startMax + nextRangeMaxDelta);
    }

    @Override
    public void animate(IRange endRange, long duration)
    {
        IRange visibleRange = axis.getVisibleRange();
        // The start is read from the axis at call time, so a call made mid-animation starts from
        // wherever the range currently is.
        startMin = visibleRange.getMinAsDouble();
        startMax = visibleRange.getMaxAsDouble();

        endMin = endRange.getMinAsDouble();
        endMax = endRange.getMaxAsDouble();

        // The duration is set on each call because the same animator is reused for every
        // animation.
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    public void cancelAnimation()
    {
        animator.cancel();
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services)
    {
        axis = services.getService(IAxis.class);
        attached = true;
    }

    @Override
    public void detach()
    {
        axis = null;
        attached = false;
    }

    @Override
    public final boolean isAttached()
    {
        return attached;
    }

}
