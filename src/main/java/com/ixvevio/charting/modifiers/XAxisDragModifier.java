/*
 * Drags X axes. A scale drag moves only one end of the range, chosen by which half of the axis was
 * touched, and then clips that end to a limit range according to the clip mode. A pan scrolls the
 * whole axis. Deltas are negated and taken along the axis's own orientation. Only the surface's X
 * axes are affected.
 */
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.ClipModeTarget;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisInteractivityHelper;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;

public class XAxisDragModifier extends AxisDragModifierBase {

    /**
     * Defaults clip at the extents of each axis's maximum range.
     */
    private ClipMode clipMode = ClipMode.ClipAtExtents;
    private ClipModeTarget clipModeTarget = ClipModeTarget.MaximumRange;

    public final ClipMode getClipModeX() {
        return clipMode;
    }

    public final void setClipModeX(ClipMode clipModeX) {
        this.clipMode = clipModeX;
    }

    public final ClipModeTarget getClipModeTargetX() {
        return clipModeTarget;
    }

    public final void setClipModeTargetX(ClipModeTarget clipModeTargetX) {
        clipModeTarget = clipModeTargetX;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void applyScaleToRange(IRange applyTo, float dx, float dy, boolean isSecondHalf, IAxis axis) {
        IAxisInteractivityHelper interactivityHelper = axis.getCurrentInteractivityHelper();
        // Horizontal axes use -dx and vertical ones -dy: for example, dx = 12 on a horizontal axis
        // gives -12.
        final float delta = getDirectedDelta(dx, dy, axis);

        if(isSecondHalf) {
            interactivityHelper.scrollInMaxDirection(applyTo, delta);
        } else {
            interactivityHelper.scrollInMinDirection(applyTo, delta);
        }

        // Do not clip the axis if autorange = Always
        if(axis.getAutoRange() != AutoRange.Always) {
            //noinspection rawtypes
            IRange clipRange = null;

            // MaximumRange and any unlisted target both clip against the maximum range.
            switch (clipModeTarget) {
                case MaximumRange:
                default:
                    clipRange = axis.getMaximumRange();
                    break;
                case DataRange:
                    clipRange = axis.getDataRange();
                    break;
                case VisibleRangeLimit:
                    clipRange = axis.getVisibleRangeLimit();
            }

            clipRange(applyTo, delta, isSecondHalf, interactivityHelper, clipRange, axis.getVisibleRange());
        }
    }

    @Override
    protected void performPan(float dx, float dy, boolean isSecondHalf, IAxis axis) {
        final float delta = getDirectedDelta(dx, dy, axis);

        // A pan passes the clip mode to scroll but not the clip target.
        axis.scroll(delta, clipMode);
    }

    private float getDirectedDelta(float x, float y, IAxis axis) {
        return axis.isHorizontalAxis() ? -x : -y;
    }

    /**
     * Clips a clone so its ends can be compared with the original, which shows which end crossed
     * the limit. Only the dragged end is acted on, and with ClipMode.None the range is left as it
     * is.
     */
    private <T extends Comparable<T>> void clipRange(IRange<T> range, float delta, boolean isSecondHalf, IAxisInteractivityHelper helper, IRange<T> limit, IRange<T> visibleRange) {
        if (clipMode != ClipMode.None) {
            IRange<T> clippedRange = RangeFactory.clone(range);
            clippedRange.clipTo(limit);

            boolean minIsClipped = clippedRange.getMin().compareTo(range.getMin()) != 0;
            boolean maxIsClipped = clippedRange.getMax().compareTo(range.getMax()) != 0;

            // Example: dragging the max end, range [0,120] against limit [0,100] gives a clone of
            // [0,100], so maxIsClipped is true. ClipAtExtents then sets max to 100, while
            // ClipAtMin keeps 120.
            if (isSecondHalf) {
                if (maxIsClipped) {
                    if (clipMode != ClipMode.ClipAtMin) {
                        range.setMax(clippedRange.getMax());
                    }

                    // With StretchAtExtents, the max set just above is overwritten by the restore,
                    // so the drag moves the min end by the same delta instead.
                    if (clipMode == ClipMode.StretchAtExtents) {
                        // Restore the visible range and scroll it in the opposite direction
                        range.set(visibleRange);
                        helper.scrollInMinDirection(range, delta);
                    }
                }
            } else {
                if (minIsClipped) {
                    if (clipMode != ClipMode.ClipAtMax) {
                        range.setMin(clippedRange.getMin());
                    }

                    if (clipMode == ClipMode.StretchAtExtents) {
                        range.set(visibleRange);
                        helper.scrollInMaxDirection(range, delta);
                    }
                }
            }
        }
    }

    @Override
    protected Iterable<IAxis> getApplicableAxes() {
        return getXAxes();
    }
}
