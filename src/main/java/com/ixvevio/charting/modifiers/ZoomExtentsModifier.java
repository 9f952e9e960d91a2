/*
 * Zooms the parent surface to its data extents when a chosen gesture occurs, in X, Y or both, with
 * or without animation. Each gesture callback first calls the base class. If the gesture matches
 * executeOn, it then zooms and, where the callback returns a value, reports the gesture as
 * handled.
 */
package com.ixvevio.charting.modifiers;

import android.view.MotionEvent;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.visuals.IIxveVioSurface;

public class ZoomExtentsModifier extends GestureModifierBase {

    /**
     * Duration passed to the surface's animate calls when animation is on. Zero is passed
     * otherwise.
     */
    public static final long DEFAULT_ANIMATION_DURATION = 500;

    /**
     * The initializer says SingleTap, but the constructor then sets DoubleTap, so a new instance
     * zooms on double tap.
     */
    private ExecuteOn executeOn = ExecuteOn.SingleTap;

    private Direction2D direction = Direction2D.XyDirection;

    private boolean isAnimated = true;

    public ZoomExtentsModifier() {
        setReceiveHandledEvents(true);
        setExecuteOn(ExecuteOn.DoubleTap);
    }

    public final ExecuteOn getExecuteOn() {
        return executeOn;
    }

    public final void setExecuteOn(ExecuteOn executeOn) {
        this.executeOn = executeOn;
    }

    public final Direction2D getDirection() {
        return direction;
    }

    public final void setDirection(Direction2D direction) {
        this.direction = direction;
    }

    public final boolean getIsAnimated() {
        return isAnimated;
    }

    public final void setIsAnimated(boolean isAnimated) {
        this.isAnimated = isAnimated;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean result = super.onDoubleTap(e);

        if (executeOn == ExecuteOn.DoubleTap) {
            performZoom();

            result = true;
        }

        return result;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        boolean result = super.onSingleTapConfirmed(e);

        if (executeOn == ExecuteOn.SingleTap) {
            performZoom();
            result = true;
        }

        return result;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Returns nothing, so a long-press zoom cannot report the gesture as handled.
        super.onLongPress(e);

        if (executeOn == ExecuteOn.LongPress) {
            performZoom();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        boolean result = super.onFling(e1, e2, vx, vy);

        if (executeOn == ExecuteOn.Fling) {
            performZoom();
            result =  true;
        }

        return result;
    }

    /**
     * Does nothing without a parent surface. Any direction other than XyDirection or YDirection,
     * such as XDirection, zooms X only.
     */
    protected void performZoom(){
        IIxveVioSurface surface = getParentSurface();

        if(surface != null){
            long animationDuration = isAnimated ? DEFAULT_ANIMATION_DURATION : 0;

            if(direction == Direction2D.XyDirection){
                surface.animateZoomExtents(animationDuration);
            }else if (direction == Direction2D.YDirection){
                surface.animateZoomExtentsY(animationDuration);
            }else{
                surface.animateZoomExtentsX(animationDuration);
            }
        }
    }
}
