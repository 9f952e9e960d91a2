/*
 * Animation control for an attached series: start a timed run, optionally eased by an Android
 * TimeInterpolator, check whether one is running, or cancel it.
 */
package com.ixvevio.charting.visuals.renderableSeries.seriesAnimators;

import android.animation.TimeInterpolator;

import com.ixvevio.core.framework.IAttachable;

/**
 * Animates the series it is attached to.
 */
public interface ISeriesAnimator extends IAttachable {
    boolean isAnimating();

    void animate(long milliseconds);

    void animate(long milliseconds, TimeInterpolator interpolator);

    void cancelAnimation();
}
