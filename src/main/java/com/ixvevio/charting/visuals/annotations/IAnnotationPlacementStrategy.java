/*
 * Subclasses of AnnotationPlacementStrategyBase hold the annotation they place. placeAnnotation
 * writes layout params from the computed pixel coordinates, the move methods turn pixels back into
 * values, and selectAdornerActionForPoint picks the IAnnotationAdornerAction that a drag then
 * drives.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

import com.ixvevio.charting.visuals.layout.CanvasLayout;

/**
 * Places an annotation and its adorners on the annotation surface from its pixel coordinates, and
 * turns moves and drags on the surface back into the annotation's values.
 */
public interface IAnnotationPlacementStrategy {
    void placeAnnotation(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams);

    /**
     * The version in AxisAnnotationHelper checks only the point along the axis, inclusive at both
     * edges.
     */
    boolean isInBounds(AnnotationCoordinates coordinates, IAnnotationSurface annotationSurface);

    void moveBasePointTo(float targetX, float targetY, int pointIndex);

    void moveAnnotationTo(AnnotationCoordinates coordinates, float deltaX, float deltaY, IAnnotationSurface annotationSurface);

    /**
     * As in IAnnotation.onDragStarted, the point is relative to the given adorner layer.
     */
    IAnnotationAdornerAction selectAdornerActionForPoint(float pointX, float pointY, IAdornerLayer relativeTo);

    void drawAdorner(Canvas adornerCanvas);
}
