/*
 * Drags Y axes in the same way as the X variant, but with differences. Deltas are not negated. The
 * half test is inverted. Clipping uses only each axis's visible range limit and its own limit
 * mode. Pans never clip.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.RectF;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisInteractivityHelper;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeClipMode;

public class YAxisDragModifier extends AxisDragModifierBase {
    @Override
    protected boolean getIsSecondHalf(float x, float y, RectF axisBounds, boolean isHorizontalAxis) {
        // Inverts the base class result, so the half the base class treats as second is treated as
        // first here.
        return !super.getIsSecondHalf(x, y, axisBounds, isHorizontalAxis);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void applyScaleToRange(IRange applyTo, float dx, float dy, boolean isSecondHalf, IAxis axis) {
        final IAxisInteractivityHelper interactivityHelper = axis.getCurrentInteractivityHelper();
        // Not negated: a dy of 12 on a vertical axis stays 12.
        final float delta = axis.isHorizontalAxis() ? dx : dy;

        if(isSecondHalf) {
            interactivityHelper.scrollInMaxDirection(applyTo, delta);
        } else {
            interactivityHelper.scrollInMinDirection(applyTo, delta);
        }

        IRange visibleRangeLimit = axis.getVisibleRangeLimit();
        // An axis with no visible range limit is left unclipped.
        if(visibleRangeLimit != null) {
            clipToRange(applyTo, visibleRangeLimit, axis.getVisibleRangeLimitMode());
        }
    }

    private static <T extends Comparable<T>> void clipToRange(IRange<T> range, IRange<T> limit, RangeClipMode mode) {
        range.clipTo(limit, mode);
    }

    @Override
    protected void performPan(float dx, float dy, boolean isSecondHalf, IAxis axis) {
        final float delta = axis.isHorizontalAxis() ? dx : dy;

        // Pans always scroll with ClipMode.None.
        axis.scroll(delta, ClipMode.None);
    }

    @Override
    protected Iterable<IAxis> getApplicableAxes() {
        return getYAxes();
    }


}
