/*
 * Three callbacks of one drag: onDragStarted once, onDragDelta for each move with X and Y offsets,
 * then onDragEnded once.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * Told when an annotation is dragged: at the start, on each move and at the end.
 */
public interface OnAnnotationDragListener {
    void onDragStarted(IAnnotation annotation);

    void onDragDelta(IAnnotation annotation, float deltaX, float deltaY);

    void onDragEnded(IAnnotation annotation);
}
