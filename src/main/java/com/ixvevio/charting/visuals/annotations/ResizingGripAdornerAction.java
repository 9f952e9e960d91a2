/*
 * Reuses the axis-label adorner drag, but limits it to the annotation's resize directions and
 * moves one base point. The drag start point is shifted into annotation-surface coordinates, each
 * delta is added to that running position, and the absolute result goes to moveBasePointTo
 * together with the grip index.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.Direction2D;

/**
 * Drags one resizing grip of the annotation it belongs to: the annotation point with the grip's
 * index follows the finger, in the annotation's resize directions.
 */
public class ResizingGripAdornerAction extends AxisLabelAdornerAction {
    private final int gripIndex;
    private final int xOffset;
    private final int yOffset;

    private float gripX;
    private float gripY;

    /**
     * @param xOffset added to a point on the adorner layer to give it on the annotation surface
     * @param yOffset likewise for Y
     */
    public ResizingGripAdornerAction(IAnnotation annotation, int gripIndex, int xOffset, int yOffset) {
        super(annotation);
        this.gripIndex = gripIndex;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    protected Direction2D getDirections() {
        return annotation.getResizeDirections();
    }

    @Override
    public void onAdornerDragStarted(float xStartPoint, float yStartPoint) {
        super.onAdornerDragStarted(xStartPoint, yStartPoint);
        // Stored as an absolute position on the annotation surface, because moveBasePointTo
        // receives positions rather than deltas.
        gripX = xStartPoint + xOffset;
        gripY = yStartPoint + yOffset;
    }

    @Override
    protected void applyDragDelta(float xDelta, float yDelta) {
        // Deltas accumulate, so each call passes the full grip position; for example, a start at
        // 10 with xOffset 5 and deltas 3 then 2 passes 18, then 20.
        gripX += xDelta;
        gripY += yDelta;
        annotation.moveBasePointTo(gripX, gripY, gripIndex);
    }
}
