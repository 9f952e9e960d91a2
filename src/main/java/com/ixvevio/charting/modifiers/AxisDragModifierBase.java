/*
 * Base for gestures that drag an axis. On a down event it hit-tests the axes supplied by the
 * subclass, widening thin axes to minTouchArea, and records which axis was hit and whether the
 * touch fell in its second half. Scroll events then scale or pan that axis inside an
 * update-suspended block, until up or cancel clears the dragged axis. Subclasses supply the
 * candidate axes and the range arithmetic for scaling and panning. For an axis with
 * AutoRange.Always, scaling runs on a copy of the visible range and is then stored back as a new
 * GrowBy.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.drawing.utility.PointUtil;

import java.util.Objects;

public abstract class AxisDragModifierBase extends GestureModifierBase {

    @NonNull
    private AxisDragMode dragMode = AxisDragMode.Scale;

    /**
     * Smallest hit size across an axis, in touch coordinates; at zero an axis is hit only inside
     * its own bounds.
     */
    private float minTouchArea = 0f;

    /**
     * Scratch rectangle that hitTest overwrites for each axis and then widens in place.
     */
    private final RectF axisBounds = new RectF();
    /**
     * Axis being dragged; null when no drag is in progress, which makes onScroll return false.
     */
    private IAxis dragAxis;
    /**
     * True when the drag started in the right half of a horizontal axis or the lower half of a
     * vertical axis, as computed by getIsSecondHalf.
     */
    private boolean isSecondHalf;

    @NonNull
    public final AxisDragMode getDragMode() {
        return dragMode;
    }

    public final void setDragMode(@NonNull AxisDragMode dragMode) {
        if (!Objects.equals(this.dragMode, dragMode)) {
            this.dragMode = dragMode;
        }
    }

    public final float getMinTouchArea() {
        return minTouchArea;
    }

    public final void setMinTouchArea(float value) {
        if (minTouchArea != value) {
            minTouchArea = value;
        }
    }

    @Override
    public boolean onDown(MotionEvent event) {

        final ModifierTouchEventArgs originalEvent = getOriginalTouchEvent();

        final boolean isMaster = originalEvent.isMaster;
        final float x = event.getX();
        final float y = event.getY();

        // For a non-master event, the modifier returned by getMasterModifier for the event source
        // does the hit test; this modifier then copies that modifier's half flag and takes its own
        // first applicable axis.
        AxisDragModifierBase reusableModifier = isMaster ? this : getMasterModifier(this, originalEvent.source);

        boolean hitTest = reusableModifier != null && reusableModifier.hitTest(x, y);

        if(!isMaster && hitTest){
            this.isSecondHalf = reusableModifier.isSecondHalf;
            // The first applicable axis is taken without a hit test, so getApplicableAxes must not
            // be empty here or next() throws.
            this.dragAxis = getApplicableAxes().iterator().next();
        }

        return hitTest;
    }

    /**
     * Returns on the first axis whose widened bounds contain the point, so overlapping axes are
     * resolved in iteration order.
     */
    private boolean hitTest(float x, float y) {

        for (final IAxis axis : getApplicableAxes()) {

            axis.getBoundsRelativeTo(axisBounds, getParentSurface());

            final boolean isHorizontalAxis = axis.isHorizontalAxis();

            //increase touch area if it's less than minTouch area. Behaviour is different for vertical and horizontal axes
            if (isHorizontalAxis && axisBounds.height() < minTouchArea) {
                // Example: a height of 10 with minTouchArea 40 moves top up by 15 and sets bottom
                // to top plus 40, which centres the widened band on the axis.
                axisBounds.top -= (minTouchArea - axisBounds.height()) / 2;
                axisBounds.bottom = axisBounds.top + minTouchArea;
            }
            if (!isHorizontalAxis && axisBounds.width() < minTouchArea) {
                axisBounds.left -= (minTouchArea - axisBounds.width()) / 2;
                axisBounds.right = axisBounds.left + minTouchArea;
            }

            if (axisBounds.contains(x, y)) {
                dragAxis = axis;
                isSecondHalf = getIsSecondHalf(x, y, axisBounds, isHorizontalAxis);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onUp(MotionEvent event) {
        super.onUp(event);
        dragAxis = null;
    }

    @Override
    protected void onCancel(MotionEvent event) {
        super.onCancel(event);
        dragAxis = null;
    }

    protected abstract void applyScaleToRange(IRange range, float deltaX, float deltaY, boolean isSecondHalf, IAxis axis);

    protected abstract Iterable<IAxis> getApplicableAxes();

    protected abstract void performPan(float deltaX, float deltaY, boolean isSecondHalf, IAxis axis);

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // No axis was hit on down, or the drag has already ended.
        if (dragAxis == null) {
            return false;
        }

        final IUpdateSuspender suspender = dragAxis.suspendUpdates(); //enable batch updates for current axis
        //noinspection TryFinallyCanBeTryWithResources
        try {
            // Only AxisDragMode.Scale scales; any other mode pans.
            if (dragMode == AxisDragMode.Scale) {
                performScale(distanceX, distanceY, isSecondHalf, dragAxis);
            } else { //pan modifier
                performPan(distanceX, distanceY, isSecondHalf, dragAxis);
            }
        } finally {
            suspender.dispose();
        }
        return true;
    }

    protected void performScale(float deltaX, float deltaY, boolean isSecondHalf, IAxis axis) {

        // GrowBy is rewritten here instead of the visible range, because an always-auto-ranged
        // axis recalculates its visible range itself.
        if (axis.getAutoRange() == AutoRange.Always) {
            //If auto range, we perform scale based on visible range, then apply relative scale to GrowBy
            final IRange range = RangeFactory.clone(axis.getVisibleRange()); //clone visible range

            // perform scale
            applyScaleToRange(range, deltaX, deltaY, isSecondHalf, axis);

            //apply relative scale
            applyRelativeScaleToRange(axis.getGrowBy(), range, axis);
        } else {
            // The range from getVisibleRange is passed on without cloning, unlike the auto-range
            // branch.
            final IRange range = axis.getVisibleRange();
            applyScaleToRange(range, deltaX, deltaY, isSecondHalf, axis);
        }
    }

    /**
     * Strips the current GrowBy off the visible range, then expresses relativeScale as GrowBy
     * fractions of that un-grown range. Example: visible range 0..120 with GrowBy 0.1 and 0.1
     * gives a divisor of 1.2 and an un-grown range of 10..110; a scaled range of 0..120 then
     * yields GrowBy 0.1 and 0.1 again.
     */
    protected void applyRelativeScaleToRange(IRange toApply, IRange relativeScale, IAxis axis) {

        //Update GrowBy to have old visible range proportions relative to newVisibleRange

        final double relativeMin = relativeScale.getMinAsDouble();
        final double relativeMax = relativeScale.getMaxAsDouble();

        final IRange visibleRange = axis.getVisibleRange();
        final double visibleMin = visibleRange.getMinAsDouble();
        final double visibleMax = visibleRange.getMaxAsDouble();

        // A null GrowBy counts as zero growth on both sides.
        double growByMin = 0, growByMax = 0;
        IRange<Double> growBy = axis.getGrowBy();
        if (growBy != null) {
            growByMax = growBy.getMax();
            growByMin = growBy.getMin();
        }

        //old visible range proportions in terms of new visible range
        final double newAdoptedMin = (visibleMin * growByMax + visibleMin + visibleMax * growByMin) / (1 + growByMin + growByMax);
        final double newAdoptedMax = (visibleMin * growByMax + visibleMax + visibleMax * growByMin) / (1 + growByMin + growByMax);

        // Each fraction is the distance by which the scaled range extends past the un-grown range
        // on that side, divided by the width of the un-grown range.
        toApply.setMinMaxDouble((relativeMin - newAdoptedMin) / (newAdoptedMin - newAdoptedMax), (relativeMax - newAdoptedMax) / (newAdoptedMax - newAdoptedMin));
    }

    /**
     * Receives the widened bounds from hitTest, so the split falls at the middle of the touch
     * band, not of the drawn axis.
     */
    protected boolean getIsSecondHalf(float x, float y, RectF axisBounds, boolean isHorizontalAxis) {
        return isHorizontalAxis ? !PointUtil.isInBounds(x, y,
                axisBounds.left,
                axisBounds.top,
                axisBounds.left + axisBounds.width() / 2,
                axisBounds.bottom) :
                !PointUtil.isInBounds(x, y, axisBounds.left, axisBounds.top, axisBounds.right, axisBounds.top + axisBounds.height() / 2);
    }

    /**
     * Chooses which operation onScroll runs: performScale or the subclass's performPan.
     */
    public enum AxisDragMode {
        Scale, Pan
    }
}
