/*
 * The callback receives the core of the axis, the range before and after the change, and a flag
 * for animation.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.data.model.IRange;

/**
 * Told when the visible range of an axis has changed, and whether an animation changed it.
 */
public interface VisibleRangeChangeListener {
    void onVisibleRangeChanged(IAxisCore axis, IRange oldRange, IRange newRange, boolean isAnimating);
}
