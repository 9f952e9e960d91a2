/*
 * Pans the chart by dragging and carries the motion on after a fling. Drag deltas scroll the X
 * axes, using the X clip mode and target, and the Y axes. In XDirection the Y axes are instead
 * zoomed to their extents. A fling starts a Scroller, and each later rendered frame scrolls by the
 * distance the scroller moved since the frame before, until it finishes. onDown stops any fling
 * and decides whether the scroll and fling callbacks that follow take effect.
 */
package com.ixvevio.charting.modifiers;

import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.ClipModeTarget;
import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IUpdateSuspender;

public class ZoomPanModifier extends GestureModifierBase {

    private Direction2D direction = Direction2D.XyDirection;
    /**
     * X-axis clipping is off by default. Y axes are never clipped here.
     */
    private ClipMode clipMode = ClipMode.None;
    private ClipModeTarget clipModeTarget = ClipModeTarget.MaximumRange;
    private boolean zoomExtentsYEnabled = true;

    /**
     * Set on each down and gates scroll and fling handling until the next down.
     */
    private boolean isTouchInBounds;
    /**
     * Created on attach from the surface's context and set to null on detach.
     * onRenderSurfaceRendered checks for null before using it.
     */
    private Scroller scroller;
    /**
     * Last scroller position already applied to the axes; each frame scrolls by the distance from
     * here.
     */
    private int flingStartX;
    private int flingStartY;

    public ZoomPanModifier(){
        super();
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        super.attachTo(services);

        scroller = new Scroller(getParentSurface().getContext(), new DecelerateInterpolator());
    }

    @Override
    public void detach() {
        super.detach();

        scroller = null;
    }

    public final Direction2D getDirection() {
        return direction;
    }

    public final void setDirection(Direction2D direction) {
        this.direction = direction;
    }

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

    public final boolean getZoomExtentsY() {
        return zoomExtentsYEnabled;
    }

    public final void setZoomExtentsY(boolean zoomExtentsY) {
        this.zoomExtentsYEnabled = zoomExtentsY;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Stop any running fling animation
        scroller.forceFinished(true);

        // Only a touch inside the source bounds, with a parent surface present, enables the scroll
        // and fling callbacks that follow.
        isTouchInBounds = getParentSurface() != null
                && getOriginalTouchEvent().isInSourceBounds;

        return isTouchInBounds;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        boolean result = false;

        if(isTouchInBounds) {
            scrollAxes(dx, dy);
            result = true;
        }

        return result;
    }

    private void scrollAxes(float dx, float dy) {
        IIxveVioSurface parentSurface = getParentSurface();
        // Updates are suspended around all axis changes. The finally block disposes the suspender
        // even if a scroll throws.
        IUpdateSuspender suspender = parentSurface.suspendUpdates();
        try {
            // Do not drag on X axes when direction of modifier is Y
            if (direction != Direction2D.YDirection) {
                // getXAxis() is the reference: only X axes with the same orientation as it are
                // scrolled. A vertical X axis beside a horizontal reference is skipped.
                boolean xAxisIsHorizontal = getXAxis().isHorizontalAxis();

                for (IAxis axis : getXAxes()) {
                    boolean axisIsHorizontal = axis.isHorizontalAxis();
                    if (axisIsHorizontal == xAxisIsHorizontal) {
                        // Negated, so a dx of 10 scrolls a horizontal axis by -10.
                        final float delta = axisIsHorizontal ? -dx : -dy;
                        axis.scroll(delta, clipMode, clipModeTarget);
                    }
                }
            }

            if (direction == Direction2D.XDirection) {
                // zoom extents on y only
                if (zoomExtentsYEnabled) {
                    parentSurface.zoomExtentsY();
                }
            } else {
                // Runs for XyDirection and YDirection. It uses raw, non-negated deltas and
                // ClipMode.None.
                for (IAxis axis : getYAxes()) {
                    boolean axisIsHorizontal = axis.isHorizontalAxis();
                    final float delta = axisIsHorizontal ? dx : dy;
                    axis.scroll(delta, ClipMode.None);
                }
            }
        } finally {
            suspender.dispose();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        boolean result = false;

        if (isTouchInBounds) {
            // Starts from the first event's position with velocities rounded to ints. The bounds
            // are unlimited, so the fling ends only when it has decelerated.
            scroller.fling(
                    Math.round(e1.getX()),
                    Math.round(e1.getY()),
                    Math.round(vx),
                    Math.round(vy),
                    Integer.MIN_VALUE, Integer.MAX_VALUE,
                    Integer.MIN_VALUE, Integer.MAX_VALUE);

            // If the scroller has already finished, no position is stored and the fling is not
            // reported as handled.
            if (scroller.computeScrollOffset()) {
                // Store the fling start position for use in the next call to onRenderSurfaceRendered
                flingStartX = scroller.getStartX();
                flingStartY = scroller.getStartY();
                result = true;
            }
        }

        return result;
    }

    @Override
    public void onRenderSurfaceRendered(RenderedMessage e) {
        super.onRenderSurfaceRendered(e);

        if (scroller != null && scroller.computeScrollOffset()) {

            int currX = scroller.getCurrX();
            int currY = scroller.getCurrY();

            // Scroll the axes by the delta to continue the fling animation
            scrollAxes(flingStartX - currX, flingStartY - currY);

            // Moves the baseline forward so the next frame scrolls only by the new distance.
            flingStartX = currX;
            flingStartY = currY;
        }
    }

}
