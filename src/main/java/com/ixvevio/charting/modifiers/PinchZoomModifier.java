package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.Collection;

/**
 *         <p/>
 *         A pinch zoom controller provides basic interactivity for pinch zooming.
 *         See here for details of <a href="http://developer.android.com/training/gestures/scale.html">Android Pinch Zoom</a>
 *         <p/>
 *         Note: Developer can choose and set zoom direction using Direction2D property, posible values are
 *         Direction2D.XDirection, Direction2D.YDirection, or Direction2D.XyDirection.
 */
public class PinchZoomModifier extends ScaleModifierBase {

    private float scaleFactor = 2.0f;

    private Direction2D direction = Direction2D.XyDirection;
    private boolean isUniformZoom = false;
    private ZoomCalculator zoomCalculator = createZoomCalculator(isUniformZoom);
    private final PointF focusPoint = new PointF();

    /**
     * Gets or sets the direction of the Pinch Zoom modifier, either horizontal, vertical or both.
     * See the class modifier for details.
     *
     * @return the zooming direction
     */
    public final Direction2D getDirection() {
        return direction;
    }

    public final void setDirection(Direction2D direction) {
        this.direction = direction;
    }

    /**
     * Specifies if Modifier should perform uniform zoom.
     * <p>Performs uniform zoom regardless of previous span.</p>
     */
    public final void setIsUniformZoom(boolean isUniformZoom) {
        if (this.isUniformZoom != isUniformZoom) {
            this.isUniformZoom = isUniformZoom;
            // A new calculator replaces the old one only when the mode actually changes.
            zoomCalculator = createZoomCalculator(isUniformZoom);
        }
    }

    /**
     * Specifies if Modifier should perform uniform zoom.
     * * <p>Performs uniform zoom regardless of previous span.</p>
     *
     * @return is uniform zoom set
     */
    public final boolean getIsUniformZoom() {
        return isUniformZoom;
    }

    /**
     * Gets or sets the zoom factor applied. Set this value to change the zoom speed.
     * Default value is 2.0f.
     */
    public final float getScaleFactor() {
        return scaleFactor;
    }

    public final void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        focusPoint.set(detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        focusPoint.set(detector.getFocusX(), detector.getFocusY());
        // The focus is in the surface's coordinates; the axes measure from the modifier surface.
        getPointRelativeTo(focusPoint, getModifierSurface());
        zoomCalculator.calculateZoom(detector);
        performZoom(focusPoint, zoomCalculator.xFactor, zoomCalculator.yFactor);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // do nothing
    }

    protected void performZoom(PointF focusPoint, double xFactor, double yFactor) {
        if (direction == Direction2D.XDirection || direction == Direction2D.XyDirection) {
            // The per-axis factor is multiplied by the scale factor, so the default of 2 doubles
            // each gesture step.
            zoomAxes(xFactor * scaleFactor, focusPoint, getXAxes());
        }

        if (direction == Direction2D.YDirection || direction == Direction2D.XyDirection) {
            zoomAxes(yFactor * scaleFactor, focusPoint, getYAxes());
        }
    }

    private void zoomAxes(double factor, PointF focusPoint, Collection<IAxis> axes) {
        for (IAxis ax : axes) {
            zoomAxis(focusPoint, ax, factor);
        }
    }

    private void zoomAxis(PointF focusPoint, IAxis axis, double deltaPercent) {
        final int axisLength = getAxisLength(axis);
        // Vertical positions are measured from the bottom because screen y grows downward while
        // the axis range grows upward.
        float position = axis.isHorizontalAxis() ? focusPoint.x : axisLength - focusPoint.y;

        // True when the axis runs against its usual orientation, an X axis shown vertically or a Y
        // axis shown horizontally; flipped coordinates invert this again.
        boolean isTransposed = (axis.isHorizontalAxis() && !axis.isXAxis()) || (!axis.isHorizontalAxis() && axis.isXAxis());
        boolean isEffectivelyReversed = (isTransposed && !axis.getFlipCoordinates()) || (!isTransposed && axis.getFlipCoordinates());

        // The zoom is split around the focus point by its share of the axis length; for example on
        // a 400 px axis with the focus at 100 px and a delta of 0.2, the max side gets 0.05 and
        // the min side 0.15.
        double deltaMaxPercent = (position / axisLength) * deltaPercent;
        double deltaMinPercent = (1 - (position / axisLength)) * deltaPercent;

        // swap the zoom deltas when the axis orientation is effectively reversed
        if (isEffectivelyReversed) {
            axis.zoomBy(deltaMinPercent, deltaMaxPercent);
        } else {
            axis.zoomBy(deltaMaxPercent, deltaMinPercent);
        }
    }

    private int getAxisLength(IAxis axis) {
        int axisLength = axis.isHorizontalAxis() ? axis.getLayoutWidth() : axis.getLayoutHeight();
        // A hidden axis has no layout size, so the surface width or height is used to keep the
        // ratio from dividing by zero.
        if (axis.getVisibility() == View.GONE) {
            IIxveVioSurface surface = getParentSurface();
            if (surface != null) {
                axisLength = axis.isHorizontalAxis() ? surface.getWidth() : surface.getHeight();
            }
        }

        return axisLength;
    }

    private abstract static class ZoomCalculator {
        double xFactor;
        double yFactor;

        abstract void calculateZoom(ScaleGestureDetector detector);
    }

    private static final class UniformZoomCalculator extends ZoomCalculator {

        @Override
        void calculateZoom(ScaleGestureDetector detector) {
            // A spread past the previous span gives a factor above one and a negative delta, which
            // zooms in.
            float zoomDelta = 1 - detector.getScaleFactor();

            xFactor = zoomDelta;
            yFactor = zoomDelta;
        }
    }

    private static final class NonUniformZoomCalculator extends ZoomCalculator {

        @Override
        void calculateZoom(ScaleGestureDetector detector) {
            final long timeDelta = detector.getTimeDelta();

            // A zero time delta would make the speeds divide by zero, so the previous factors are
            // kept for that event.
            if (timeDelta != 0) {
                float zoomDelta = 1 - detector.getScaleFactor();
                float deltaCurrentSpanX = Math.abs(detector.getCurrentSpanX() - detector.getPreviousSpanX());
                float deltaCurrentSpanY = Math.abs(detector.getCurrentSpanY() - detector.getPreviousSpanY());

                double speedX = deltaCurrentSpanX / timeDelta;
                double speedY = deltaCurrentSpanY / timeDelta;

                // The total zoom delta is spread over the axes in proportion to how fast each span
                // changed; with speeds 3 and 4 the hypotenuse is 5, so a delta of 0.5 gives x 0.3
                // and y 0.4.
                double speed = Math.hypot(speedX, speedY);
                double epsilon = speed == 0 ? 0 : zoomDelta / speed;

                xFactor = epsilon * speedX;
                yFactor = epsilon * speedY;
            }
        }
    }

    private ZoomCalculator createZoomCalculator(boolean isUniformZoom) {
        return isUniformZoom ? new UniformZoomCalculator() : new NonUniformZoomCalculator();
    }
}
