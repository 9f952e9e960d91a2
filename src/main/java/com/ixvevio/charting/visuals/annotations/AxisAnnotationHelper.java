/*
 * Static helpers for annotations on an axis surface. Each one works in a single dimension, chosen
 * by whether the axis is horizontal. Positions along the axis come from coordinates.pt1 in
 * annotation surface pixels. The across-axis position is either 0 or the far edge of the surface,
 * depending on the axis alignment. The grip point is computed in annotation surface coordinates,
 * so hit tests use it as it is, while drawing first shifts it by the surface bounds.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;

/**
 * Placement shared by annotations and labels drawn on an axis surface. Along the axis they follow
 * their value; across it they sit against the side of the surface that faces the chart, which is
 * also where their single grip is: the right side of a Left axis, the bottom of a Top axis and the
 * near side (top or left) of the others.
 */
final class AxisAnnotationHelper {

    private AxisAnnotationHelper() {
    }

    /**
     * Sets the position across the axis, keeping the one along it.
     */
    static void alignToAxis(IAxis axis, CanvasLayout.LayoutParams layoutParams) {
        // Only one across-axis side is set; the along-axis position already in layoutParams is
        // left as it is.
        final boolean isHorizontal = axis.isHorizontalAxis();
        if (facesChartWithFarSide(axis)) {
            // The chart lies right of a Left axis and below a Top axis.
            if (isHorizontal) {
                layoutParams.setBottom(0);
            } else {
                layoutParams.setRight(0);
            }
        } else if (isHorizontal) {
            layoutParams.setTop(0);
        } else {
            layoutParams.setLeft(0);
        }
    }

    /**
     * In bounds while the annotation's point along the axis lies on the surface; NaN is out.
     */
    static boolean isInBounds(IAxis axis, AnnotationCoordinates coordinates, IAnnotationSurface annotationSurface) {
        final boolean isHorizontal = axis.isHorizontalAxis();
        final float coordinate = isHorizontal ? coordinates.pt1.x : coordinates.pt1.y;
        // Both ends are inclusive, so x = 400 on a surface 400 px wide still counts as in bounds.
        return coordinate >= 0 && coordinate <= (isHorizontal ? annotationSurface.getLayoutWidth() : annotationSurface.getLayoutHeight());
    }

    /**
     * Moves the annotation along the axis by the offset in that direction, kept on the surface,
     * and sets X1 or Y1, whichever the axis shows.
     */
    static void moveAnnotationTo(AnnotationBase annotation, IAxis axis, float offsetX, float offsetY,
                                 IAnnotationSurface annotationSurface, AnnotationCoordinates coordinates) {
        final boolean isHorizontal = axis.isHorizontalAxis();
        // Only the offset along the axis is used; for a horizontal axis, pt1.x = 100 and offsetX =
        // 30 give 130, and offsetY is ignored.
        final float coordinate = isHorizontal ? coordinates.pt1.x + offsetX : coordinates.pt1.y + offsetY;
        final int size = isHorizontal ? annotationSurface.getLayoutWidth() : annotationSurface.getLayoutHeight();
        // A NaN coordinate, from an unset value, becomes 0 like in the other placement strategies.
        final float constrained = Float.isNaN(coordinate) ? 0 : Math.max(0, Math.min(coordinate, size - 1));

        // The axis annotations subtract the calculator's offset when placing, so it is added back.
        final boolean isXAxis = axis.isXAxis();
        // fromCoordinate turns the pixel back into a value on this axis. The choice between X1 and
        // Y1 follows isXAxis, not isHorizontal, so a horizontal Y axis sets Y1.
        final Comparable value = annotation.fromCoordinate(constrained + (isXAxis ? coordinates.offset.x : coordinates.offset.y), axis);
        if (isXAxis) {
            annotation.setX1(value);
        } else {
            annotation.setY1(value);
        }
    }

    /**
     * Uses the same point from getGripPoint that getResizingGripHitIndex tests against.
     */
    static void drawResizingGrip(IAxis axis, IResizingGrip resizingGrip, Canvas canvas, AnnotationCoordinates coordinates) {
        final PointF gripPoint = getGripPoint(axis, coordinates);
        final Rect surfaceBounds = coordinates.annotationsSurfaceBounds;
        // Drawn on the adorner layer, so shifted by the surface's position.
        resizingGrip.onDraw(canvas, gripPoint.x + surfaceBounds.left, gripPoint.y + surfaceBounds.top);
    }

    /**
     * @return 0 if the grip is hit by the point, given on the annotation surface, or -1.
     */
    static int getResizingGripHitIndex(IAxis axis, IResizingGrip resizingGrip, float hitPointX, float hitPointY, AnnotationCoordinates coordinates) {
        final PointF gripPoint = getGripPoint(axis, coordinates);
        // There is only one grip, so a hit always yields index 0.
        return resizingGrip.isHit(hitPointX, hitPointY, gripPoint.x, gripPoint.y) ? 0 : -1;
    }

    // The grip's point on the annotation surface: at the value along the axis, on the chart side
    // across it
    private static PointF getGripPoint(IAxis axis, AnnotationCoordinates coordinates) {
        final Rect surfaceBounds = coordinates.annotationsSurfaceBounds;
        final boolean isHorizontal = axis.isHorizontalAxis();
        // On Left and Top axes the grip sits at the surface's width or height, its far edge; on
        // other axes it sits at 0. For example, the grip of a Left axis surface 60 px wide is at x
        // = 60.
        final int across = facesChartWithFarSide(axis) ? (isHorizontal ? surfaceBounds.height() : surfaceBounds.width()) : 0;
        return isHorizontal ? new PointF(coordinates.pt1.x, across) : new PointF(across, coordinates.pt1.y);
    }

    private static boolean facesChartWithFarSide(IAxis axis) {
        final AxisAlignment alignment = axis.getAxisAlignment();
        // Right, Bottom and any other alignment put the grip and the label on the near side.
        return alignment == AxisAlignment.Left || alignment == AxisAlignment.Top;
    }
}
