/*
 * A drag calls start once, then a delta for each move, then end. AxisLabelAdornerAction needs the
 * start call to record its kept values before any delta arrives.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * What a drag on an annotation's adorner does, from its start through each move to its end.
 */
public interface IAnnotationAdornerAction {
    void onAdornerDragStarted(float xStartPoint, float yStartPoint);

    void onAdornerDragDelta(float xDelta, float yDelta);

    void onAdornedDragEnded();
}
