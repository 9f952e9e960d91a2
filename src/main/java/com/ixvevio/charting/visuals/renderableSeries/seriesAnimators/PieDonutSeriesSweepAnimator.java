/*
 * Animates a pie or donut series by driving its scale from 0 to 1 with one reusable ValueAnimator.
 * The constructor registers this object as both the update and the lifecycle listener. Each frame
 * passes the animated fraction to series.setScale, so attachTo must run before animate. The
 * animating flag follows the animator's start, end and cancel callbacks.
 */
package com.ixvevio.charting.visuals.renderableSeries.seriesAnimators;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.view.animation.LinearInterpolator;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.core.IServiceContainer;

public class PieDonutSeriesSweepAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener,
        ISeriesAnimator {

    protected IPieRenderableSeries series;
    protected ValueAnimator animator;
    private boolean animating;
    private boolean attached;

    public PieDonutSeriesSweepAnimator() {
        // A range of 0 to 1 makes the animated value equal to the fraction used as the scale.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    @Override public final boolean isAnimating() {
        return this.animating;
    }

    @Override public void onAnimationStart(Animator animation) {
        this.animating = true;
    }

    @Override public void onAnimationEnd(Animator animation) {
        this.animating = false;
    }

    @Override public void onAnimationCancel(Animator animation) {
        this.animating = false;
    }

    @Override public void onAnimationRepeat(Animator animation) {
    }

    @Override public void onAnimationUpdate(ValueAnimator animation) {
        // getAnimatedFraction already has the interpolator applied, so an easing interpolator
        // shapes the scale curve.
        final float percent = animation.getAnimatedFraction();
        series.setScale(percent);
    }

    @Override public void animate(long milliseconds) {
        // Defaults to a linear interpolator, so the scale grows evenly over the duration.
        animate(milliseconds, new LinearInterpolator());
    }

    @Override public void animate(long milliseconds, TimeInterpolator interpolator) {
        animator.setDuration(milliseconds);
        animator.setInterpolator(interpolator);
        animator.start();
    }

    @Override public void cancelAnimation() {
        // Android reports a cancel through onAnimationCancel followed by onAnimationEnd, and both
        // clear the animating flag.
        animator.cancel();
    }

    @Override public void attachTo(
            @NonNull
                    IServiceContainer services) {
        this.series = services.getService(IPieRenderableSeries.class);
        this.attached = true;
    }

    @Override public final boolean isAttached() {
        return this.attached;
    }

    @Override public void detach() {
        this.series = null;
        this.attached = false;
    }
}
