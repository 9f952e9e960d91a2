/*
 * Annotations draw their adorners in the order they were added, so later ones appear on top. A
 * touch down is offered in reverse order, so the topmost annotation wins. The list, the dragged
 * annotation and the last position are the state shared between adding, removing, drawing and
 * touch handling. The hit-test members delegate to ViewUtil with this view as the element.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.ixvevio.charting.visuals.annotations.IAdornerLayer;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.utility.ViewUtil;

import java.util.ArrayList;

/**
 * The layer over a chart surface that draws the adorners (outline, grips) of the selected
 * annotations and hands a drag that starts on one of them to its annotation.
 */
public class AdornerLayer extends View implements IAdornerLayer {
    /**
     * No duplicates: safeAddAdorner skips an annotation already present, so one remove takes it
     * out.
     */
    private final ArrayList<IAnnotation> adornedAnnotations = new ArrayList<>();

    /**
     * The annotation that took the current down, or null when no drag is running; cleared on each
     * down and when that annotation is removed.
     */
    private IAnnotation draggedAnnotation;
    /**
     * Position of the previous event, used to turn absolute positions into per-move deltas.
     */
    private float lastX;
    private float lastY;

    public AdornerLayer(Context context) {
        super(context);
    }

    @Override
    public void safeAddAdorner(IAnnotation annotation) {
        if (!adornedAnnotations.contains(annotation)) {
            adornedAnnotations.add(annotation);
        }
        // Posts a redraw even when the annotation was already present.
        postInvalidate();
    }

    @Override
    public void safeRemoveAdorner(IAnnotation annotation) {
        adornedAnnotations.remove(annotation);
        // Removing the dragged annotation stops the drag, so later moves go nowhere and it gets no
        // onDragEnded.
        if (draggedAnnotation == annotation) {
            draggedAnnotation = null;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0, count = adornedAnnotations.size(); i < count; i++) {
            adornedAnnotations.get(i).onDrawAdorner(canvas);
        }
    }

    /**
     * A touch down is offered to the adorned annotations, the last added first; the one that takes
     * it gets the following moves as deltas since the previous event, and the end of the drag.
     * A touch that no annotation takes passes on to the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedAnnotation = null;
                // Stops at the first annotation whose onDragStarted returns true; the rest are not
                // asked.
                for (int i = adornedAnnotations.size() - 1; i >= 0 && draggedAnnotation == null; i--) {
                    final IAnnotation annotation = adornedAnnotations.get(i);
                    if (annotation.onDragStarted(x, y, this)) {
                        draggedAnnotation = annotation;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggedAnnotation != null) {
                    // Example: a down at 100, 50 followed by a move to 104, 47 sends a delta of 4,
                    // -3.
                    draggedAnnotation.onDragDelta(x - lastX, y - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedAnnotation != null) {
                    draggedAnnotation.onDragEnded();
                    draggedAnnotation = null;
                    // Reports the up as handled even though draggedAnnotation is now null, which
                    // the final return would report as false.
                    return true;
                }
                break;
        }

        lastX = x;
        lastY = y;
        // Returns false on a down that nothing takes, so this view gets no further events of that
        // gesture and they reach the views below.
        return draggedAnnotation != null;
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y) {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y, IHitTestable relativeTo) {
        return ViewUtil.isPointWithinBounds(this, x, y, relativeTo);
    }

    @Override
    public final boolean getBoundsRelativeTo(Rect outRect, IHitTestable relativeTo) {
        return ViewUtil.getBoundsRelativeTo(this, relativeTo, outRect);
    }

    @Override
    public final boolean getBoundsRelativeTo(RectF outRect, IHitTestable relativeTo) {
        return ViewUtil.getBoundsRelativeTo(this, relativeTo, outRect);
    }

    @Override
    public final boolean translatePoint(PointF point, IHitTestable relativeTo) {
        return ViewUtil.translatePoint(this, point, relativeTo);
    }

    @NonNull
    @Override
    public final View getView() {
        return this;
    }
}
