/*
 * Wraps a whole-annotation move so that one axis stays fixed. A drag start records the directions
 * and the two values of the fixed axis, each delta moves the annotation and writes those values
 * back, and the drag end clears them. With any direction other than XDirection or YDirection, the
 * move is applied and nothing is restored.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.core.framework.IUpdateSuspender;

/**
 * Drags the whole annotation it belongs to, as when its body or axis label is dragged. Only the
 * annotation's drag directions change: in XDirection its Y values are kept, in YDirection its X
 * values.
 */
public class AxisLabelAdornerAction implements IAnnotationAdornerAction {
    protected final IAnnotation annotation;

    /**
     * Null outside a drag; set by onAdornerDragStarted.
     */
    private Direction2D directions;
    private Comparable keptValue1;
    private Comparable keptValue2;

    public AxisLabelAdornerAction(IAnnotation annotation) {
        this.annotation = annotation;
    }

    /**
     * Protected and not final, so a subclass may supply other directions than the annotation's.
     */
    protected Direction2D getDirections() {
        return annotation.getDragDirections();
    }

    @Override
    public void onAdornerDragStarted(float xStartPoint, float yStartPoint) {
        // Directions are read once per drag; the values of the fixed direction are those at its
        // start.
        directions = getDirections();
        final boolean keepY = directions == Direction2D.XDirection;
        // For YDirection, or any other value, the X values are recorded, but they are restored
        // only in YDirection.
        keptValue1 = keepY ? annotation.getY1() : annotation.getX1();
        keptValue2 = keepY ? annotation.getY2() : annotation.getX2();
    }

    @Override
    public final void onAdornerDragDelta(float xDelta, float yDelta) {
        // One refresh for the drag step and the restored values together.
        final IUpdateSuspender suspender = annotation.suspendUpdates();
        try {
            applyDragDelta(xDelta, yDelta);
            // A delta that comes before any drag start finds directions null and restores nothing.
            if (directions == Direction2D.XDirection) {
                annotation.setY1(keptValue1);
                annotation.setY2(keptValue2);
            } else if (directions == Direction2D.YDirection) {
                annotation.setX1(keptValue1);
                annotation.setX2(keptValue2);
            }
        } finally {
            suspender.dispose();
        }
    }

    /**
     * A subclass may replace the move; the restore in onAdornerDragDelta still runs after it,
     * under the same suspension.
     */
    protected void applyDragDelta(float xDelta, float yDelta) {
        annotation.moveAnnotation(xDelta, yDelta);
    }

    @Override
    public void onAdornedDragEnded() {
        // Drops the values held for the drag; a new drag reads them again.
        directions = null;
        keptValue1 = null;
        keptValue2 = null;
    }
}
