package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/**
 * Abstract class used for synchronizing events of multiple charts. Allows to define the behavior of a "master" chart
 * and "slave" charts.
 */
public abstract class MasterSlaveTouchModifierBase extends TouchModifierBase {
    /**
     * Reused for every event to avoid allocating per touch; starts as NaN so it is never a valid
     * position before the first update.
     */
    private final PointF touchPoint = new PointF(Float.NaN, Float.NaN);

    private final Action2<PointF, Boolean> moveAction = new Action2<PointF, Boolean>() {
        @Override
        public void execute(PointF point, Boolean master) {
            if (master) {
                handleMasterTouchMoveEvent(point);
            } else {
                handleSlaveTouchMoveEvent(point);
            }
        }
    };

    private final Action2<PointF, Boolean> downAction = new Action2<PointF, Boolean>() {
        @Override
        public void execute(PointF point, Boolean master) {
            if (master) {
                handleMasterTouchDownEvent(point);
            } else {
                handleSlaveTouchDownEvent(point);
            }
        }
    };

    private final Action2<PointF, Boolean> upAction = new Action2<PointF, Boolean>() {
        @Override
        public void execute(PointF point, Boolean master) {
            if (master) {
                handleMasterTouchUpEvent(point);
            } else {
                handleSlaveTouchUpEvent(point);
            }
        }
    };

    /**
     * Occurs when ACTION_DOWN is received
     * 
     * @param args
     *            info about motion event
     * @see #onTouchDown(ModifierTouchEventArgs)
     */
    @Override
    protected boolean onTouchDown(ModifierTouchEventArgs args) {
        return processTouch(args, downAction);
    }

    /**
     * Occurs when ACTION_UP is received
     * 
     * @param args
     *            info about motion event
     * @see #onTouchUp(ModifierTouchEventArgs)
     */
    @Override
    protected boolean onTouchUp(ModifierTouchEventArgs args) {
        return processTouch(args, upAction);
    }

    /**
     * Occurs when ACTION_MOVE is received
     * 
     * @param args
     *            info about motion event
     * @see #onTouchMove(ModifierTouchEventArgs)
     */
    @Override
    protected boolean onTouchMove(ModifierTouchEventArgs args) {
        return processTouch(args, moveAction);
    }

    private boolean processTouch(ModifierTouchEventArgs args, Action2<PointF, Boolean> action) {
        boolean isMaster = args.isMaster;
        // Slave events count only when they fall inside the source bounds; master events are
        // always considered.
        boolean canReceiveSynchronizedEvents = canReceiveTouch(args);
        if (canReceiveSynchronizedEvents) {
            updateCurrentPoint(touchPoint, args);
            // Validity is checked on the point after it is mapped onto the modifier surface, not
            // on the raw event coordinates.
            canReceiveSynchronizedEvents = isEnabledAt(touchPoint, isMaster);
            if (canReceiveSynchronizedEvents) {
                action.execute(touchPoint, isMaster);
            }
        }

        // Any rejected event, whether disabled, out of bounds or an invalid point, resets the
        // subclass state, so a gesture leaving the chart does not leave stale state behind.
        if (!canReceiveSynchronizedEvents) {
            clearAll();
        }

        return canReceiveSynchronizedEvents;
    }

    private boolean canReceiveTouch(ModifierTouchEventArgs args) {
        return getModifierSurface() != null && getIsEnabled() && (args.isMaster || args.isInSourceBounds);
    }

    /**
     * Indicates if the input point is valid and allowed
     * 
     * @param point
     *            with x and y touch coordinates
     * @param isMaster
     *            is the touch related to the parent chart
     * @return
     *         true if the event is valid
     */
    protected boolean isEnabledAt(PointF point, boolean isMaster) {
        IChartModifierSurface renderSurface = getModifierSurface();
        // NaN coordinates fail isDefined first; the X range is inclusive, so x equal to the layout
        // width still counts as inside.
        boolean isValidX = ComparableUtil.isDefined(point.x) && ComparableUtil.isDefined(point.y) && point.x >= 0
                && point.x <= renderSurface.getLayoutWidth();

        // Slave charts check only X, because a synchronized chart shares the horizontal position
        // while its height can differ; for example y = 5000 on a 400-pixel-high slave still
        // passes.
        return isMaster 
                ? isValidX && point.y >= 0 && point.y <= renderSurface.getLayoutHeight()
                : isValidX;
    }

    /**
     * Changes the point to be relative to the parent chart
     * 
     * @param currentPoint
     *            point to be adjusted
     * @param args
     *            motion event arguments
     */
    protected void updateCurrentPoint(PointF currentPoint, ModifierTouchEventArgs args) {
        currentPoint.set(args.e.getX(), args.e.getY());
        getPointRelativeTo(currentPoint, getModifierSurface());
    }
    
    /**
     * Clears the modifier state. Is called when the event should not be handled.
     */
    protected abstract void clearAll();

    /**
     * Handles touch down events on the parent chart
     * 
     * @param point
     *            Touch point relative to the modifier surface
     */
    protected abstract void handleMasterTouchDownEvent(PointF point);

    /**
     * Handles touch up events on the parent chart
     * 
     * @param point
     *            Touch point relative to the modifier surface
     */
    protected abstract void handleMasterTouchUpEvent(PointF point);

    /**
     * Handles touch move events on the parent chart
     * 
     * @param point
     *            Touch point relative to the modifier surface
     */
    protected abstract void handleMasterTouchMoveEvent(PointF point);

    /**
     * Handles touch down events on the other synchronized charts
     * 
     * @param point
     *            Touch point relative to the modifier surface
     */
    protected abstract void handleSlaveTouchDownEvent(PointF point);

    /**
     * Handles touch up events on the other synchronized charts
     * 
     * @param point
     *            Touch point relative to the modifier surface
     */
    protected abstract void handleSlaveTouchUpEvent(PointF point);

    /**
     * Handles touch move events on the other synchronized charts
     * 
     * @param point
     *            Touch point relative to the modifier surface
     */
    protected abstract void handleSlaveTouchMoveEvent(PointF point);
}
