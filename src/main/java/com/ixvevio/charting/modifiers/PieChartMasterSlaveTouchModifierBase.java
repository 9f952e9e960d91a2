/*
 * Routes the down, move and up touches of a pie modifier to a master handler or a slave handler,
 * chosen by the event's isMaster flag. Each event goes through dispatchTouch: it checks that the
 * modifier can take the touch, converts the raw point into surface coordinates, hit-tests it, and
 * only then runs the down, move or up action. Any rejected event calls clearAll and returns false,
 * so the event is not marked as handled. One PointF is reused for every event.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public abstract class PieChartMasterSlaveTouchModifierBase extends PieChartTouchModifierBase {
    /**
     * Starts as NaN and is overwritten on each event, so a handler that keeps this reference will
     * see later values.
     */
    private final PointF currentPoint = new PointF(Float.NaN, Float.NaN);
    /**
     * Each of the three actions sends the point to the master or the slave handler for its event
     * type, going by the boolean it is given.
     */
    private final Action2<PointF, Boolean> moveAction = new Action2<PointF, Boolean>() {
        @Override
        public void execute(PointF point, Boolean isMaster) {
            routeMasterSlaveMove(point, isMaster);
        }

        public void routeMasterSlaveMove(PointF point, Boolean isMaster) {
            if (isMaster) {
                handleMasterTouchMoveEvent(point);
            } else {
                handleSlaveTouchMoveEvent(point);
            }
        }
    };
    private final Action2<PointF, Boolean> downAction = new Action2<PointF, Boolean>() {
        @Override
        public void execute(PointF point, Boolean isMaster) {
            routeMasterSlaveDown(point, isMaster);
        }

        public void routeMasterSlaveDown(PointF point, Boolean isMaster) {
            if (isMaster) {
                handleMasterTouchDownEvent(point);
            } else {
                handleSlaveTouchDownEvent(point);
            }
        }
    };
    private final Action2<PointF, Boolean> upAction = new Action2<PointF, Boolean>() {
        @Override
        public void execute(PointF point, Boolean isMaster) {
            routeMasterSlaveUp(point, isMaster);
        }

        public void routeMasterSlaveUp(PointF point, Boolean isMaster) {
            if (isMaster) {
                handleMasterTouchUpEvent(point);
            } else {
                handleSlaveTouchUpEvent(point);
            }
        }
    };

    protected abstract void handleSlaveTouchUpEvent(PointF point);

    protected abstract void handleMasterTouchDownEvent(PointF point);

    protected abstract void handleMasterTouchMoveEvent(PointF point);

    protected abstract void handleMasterTouchUpEvent(PointF point);

    protected abstract void handleSlaveTouchDownEvent(PointF point);

    protected abstract void handleSlaveTouchMoveEvent(PointF point);

    /**
     * Called whenever a touch is rejected, so that anything drawn for an earlier touch is removed.
     */
    protected abstract void clearAll();

    @Override
    protected boolean onTouchDown(ModifierTouchEventArgs args) {
        return dispatchTouch(args, downAction);
    }

    @Override
    protected boolean onTouchUp(ModifierTouchEventArgs args) {
        return dispatchTouch(args, upAction);
    }

    @Override
    protected boolean onTouchMove(ModifierTouchEventArgs args) {
        return dispatchTouch(args, moveAction);
    }

    /**
     * For example, a master touch at (120, -5) on a 300×200 modifier surface passes
     * canReceiveTouch but fails the y >= 0 test, so clearAll runs and false is returned.
     */
    private boolean dispatchTouch(ModifierTouchEventArgs args, Action2<PointF, Boolean> action) {
        boolean isMaster = args.isMaster;
        boolean isValid = canReceiveTouch(args);

        if (isValid) {
            updateCurrentPoint(currentPoint, args);
            isValid = isEnabledAt(currentPoint, isMaster);
            if (isValid) {
                action.execute(currentPoint, isMaster);
            }
        }

        // This also covers the first check failing, in which case the point is not updated at all.
        if (!isValid) {
            clearAll();
        }

        return isValid;
    }

    private boolean canReceiveTouch(ModifierTouchEventArgs args) {
        // The modifier surface is null while detached. A slave touch must also be within its
        // source bounds, while a master touch needs no such check.
        return getModifierSurface() != null && getIsEnabled() && (args.isMaster || args.isInSourceBounds);
    }

    protected boolean isEnabledAt(final PointF point, final boolean isMaster) {
        // A NaN coordinate fails at once.
        boolean isInHitTestBounds = ComparableUtil.isDefined(point.x) && ComparableUtil.isDefined(point.y);

        IChartModifierSurface modifierSurface = getModifierSurface();

        if (isInHitTestBounds) {
            isInHitTestBounds &= point.x >= 0;
            isInHitTestBounds &= point.x <= modifierSurface.getWidth();

            // Only master touches are bounded in y; a slave point at y = 500 on a surface 200 high
            // still passes if its x lies within the width.
            if (isMaster) {
                isInHitTestBounds &= point.y >= 0;
                isInHitTestBounds &= point.y <= modifierSurface.getHeight();
            }
        }

        return isInHitTestBounds;
    }

    /**
     * Raw event coordinates are translated in place into the modifier surface's space by the
     * parent surface; subclasses may pick a different point.
     */
    protected void updateCurrentPoint(PointF currentPoint, ModifierTouchEventArgs args) {
        currentPoint.set(args.e.getX(), args.e.getY());
        getPointRelativeTo(currentPoint, getModifierSurface());
    }
}
