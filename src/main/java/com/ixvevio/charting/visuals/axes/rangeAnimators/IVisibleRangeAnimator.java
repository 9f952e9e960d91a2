/*
 * Declares range animation: animate takes the end range and a duration, cancelAnimation stops a
 * running animation, and isAnimating reports whether one is running.
 */
package com.ixvevio.charting.visuals.axes.rangeAnimators;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.data.model.IRange;

/**
 * Animates the visible range of the axis it is attached to toward a target range.
 */
public interface IVisibleRangeAnimator extends IAttachable {
    boolean isAnimating();

    void animate(IRange endRange, long duration);

    void cancelAnimation();
}
