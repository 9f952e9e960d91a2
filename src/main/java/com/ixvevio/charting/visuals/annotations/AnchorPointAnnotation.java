/*
 * Positions an annotation by one anchor point, pt1, with the horizontal and vertical anchors
 * choosing which edge or centre of the annotation sits on that point. Both anchor properties share
 * one listener that refreshes the annotation on any change. The nested strategy turns pt1 into
 * layout params when placing, keeps pt1 inside the annotation surface when dragging, and draws and
 * hit-tests one resizing grip at pt1.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.framework.SmartProperty;

public abstract class AnchorPointAnnotation extends AnnotationBase {
    /**
     * Must stay declared above the two properties: field initializers run in textual order, so
     * moving it below them would hand them a null listener.
     */
    private final SmartProperty.IPropertyChangeListener refreshListener = new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            refresh();
        }
    };

    /**
     * Defaults place the annotation's top-left corner on the anchor point; a change refreshes
     * the annotation, so it is placed again at once.
     */
    protected final SmartProperty<HorizontalAnchorPoint> horizontalAnchorPointProperty = new SmartProperty<>(refreshListener, HorizontalAnchorPoint.Left);
    protected final SmartProperty<VerticalAnchorPoint> verticalAnchorPointProperty = new SmartProperty<>(refreshListener, VerticalAnchorPoint.Top);

    protected AnchorPointAnnotation(Context context) {
        super(context);
    }

    protected AnchorPointAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected AnchorPointAnnotation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected AnchorPointAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public final HorizontalAnchorPoint getHorizontalAnchorPoint() {
        return horizontalAnchorPointProperty.getValue();
    }

    public final void setHorizontalAnchorPoint(HorizontalAnchorPoint horizontalAnchorPoint) {
        this.horizontalAnchorPointProperty.setStrongValue(horizontalAnchorPoint);
    }

    public final VerticalAnchorPoint getVerticalAnchorPoint() {
        return verticalAnchorPointProperty.getValue();
    }

    public final void setVerticalAnchorPoint(VerticalAnchorPoint verticalAnchorPoint) {
        this.verticalAnchorPointProperty.setStrongValue(verticalAnchorPoint);
    }


    /**
     * Uses only pt1 of the coordinates and ignores pt2, so it suits annotations placed by a single
     * point.
     */
    protected static abstract class CartesianAnchorPointAnnotationPlacementStrategyBase<T extends AnchorPointAnnotation>
            extends CartesianAnnotationPlacementStrategyBase<T> {
        protected CartesianAnchorPointAnnotationPlacementStrategyBase(T annotation, boolean clipAdornerToAnnotationSurface) {
            super(annotation, clipAdornerToAnnotationSurface);
        }

        @Override
        public void placeAnnotation(final AnnotationCoordinates coordinates, final CanvasLayout.LayoutParams layoutParams) {
            // The casts truncate toward zero, so 12.7 becomes 12 and -0.5 becomes 0.
            final int left = (int) coordinates.pt1.x;
            final int top = (int) coordinates.pt1.y;
            final HorizontalAnchorPoint hAnchor = annotation.getHorizontalAnchorPoint();
            // Left and Top set the edge directly, while Center, Right and Bottom pass pt1 with an
            // alignment flag and leave the shift to the layout params.
            switch (hAnchor) {
                case Left:
                    layoutParams.setLeft(left);
                    break;
                case Center:
                    layoutParams.setLeftWithAlignment(left, 1);
                    break;
                case Right:
                    layoutParams.setLeftWithAlignment(left, 2);
                    break;
            }

            final VerticalAnchorPoint vAnchorPoint = annotation.getVerticalAnchorPoint();
            switch (vAnchorPoint) {
                case Top:
                    layoutParams.setTop(top);
                    break;
                case Center:
                    layoutParams.setTopWithAlignment(top, 4);
                    break;
                case Bottom:
                    layoutParams.setTopWithAlignment(top, 8);
                    break;
            }
        }

        @Override
        protected void internalMoveAnnotationTo(final AnnotationCoordinates coordinates,
                final float offsetX, final float offsetY,
                final IAnnotationSurface annotationsSurface) {

            final float x1 = coordinates.pt1.x;
            final float y1 = coordinates.pt1.y;
            final float newX1 = x1 + offsetX;
            final float newY1 = y1 + offsetY;

            final int height = annotationsSurface.getLayoutHeight();
            final int width = annotationsSurface.getLayoutWidth();

            float constraintOffsetX = offsetX;
            float constraintOffsetY = offsetY;

            // Only when a moved coordinate is rejected is either offset corrected, so that pt1
            // lands back inside the surface.
            if (!isCoordinateValid(newX1, width) || !isCoordinateValid(newY1, height)) {
                // A NaN coordinate is treated as 0, so that axis gets no correction.
                final float adjustedX1 = Float.isNaN(newX1) ? 0 : newX1;
                final float adjustedY1 = Float.isNaN(newY1) ? 0 : newY1;

                // Example: x1 10 and offsetX -30 give newX1 -20, so the offset becomes -30 + 20 =
                // -10 and the point lands at 0.
                if (adjustedX1 < 0) {
                    constraintOffsetX -= adjustedX1;
                }

                // Example: width 100, x1 90 and offsetX 20 give newX1 110, so the offset becomes
                // 20 - (110 - 99) = 9 and the point lands at 99.
                if (adjustedX1 > width) {
                    constraintOffsetX -= adjustedX1 - (width - 1);
                }

                if (adjustedY1 < 0) {
                    constraintOffsetY -= adjustedY1;
                }

                if (adjustedY1 > height) {
                    constraintOffsetY -= adjustedY1 - (height - 1);
                }
            }

            final float constrainedX1 = x1 + constraintOffsetX;
            final float constrainedY1 = y1 + constraintOffsetY;

            final IAxis xAxis = annotation.getXAxis();
            final IAxis yAxis = annotation.getYAxis();
            annotation.moveBasePointTo(constrainedX1, constrainedY1, 0, xAxis, yAxis);
        }

        @Override
        protected void drawResizingGrips(final Canvas canvas, final AnnotationCoordinates annotationCoordinates) {
            // pt1 is relative to the annotation surface, and adding the bounds' left and top gives
            // the canvas position; pt1.x 30 with bounds.left 50 draws at 80.
            final float resizingGripWorldCoordX = annotationCoordinates.pt1.x + annotationCoordinates.annotationsSurfaceBounds.left;
            final float resizingGripWorldCoordY = annotationCoordinates.pt1.y + annotationCoordinates.annotationsSurfaceBounds.top;
            annotation.getResizingGrip().onDraw(canvas, resizingGripWorldCoordX, resizingGripWorldCoordY);
        }

        @Override
        protected int getResizingGripHitIndex(final float hitPointX, final float hitPointY, final AnnotationCoordinates annotationCoordinates) {
            // No surface offset is added here, unlike when drawing, so hit points must be in the
            // same surface-relative space as pt1. A hit returns 0, the only grip, and a miss
            // returns -1.
            final float resizingGripWorldCoordX = annotationCoordinates.pt1.x;
            final float resizingGripWorldCoordY = annotationCoordinates.pt1.y;
            return annotation.getResizingGrip().isHit(hitPointX, hitPointY, resizingGripWorldCoordX, resizingGripWorldCoordY) ? 0 : -1;
        }
    }
}
