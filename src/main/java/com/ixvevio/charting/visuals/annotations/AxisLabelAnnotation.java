/*
 * A text annotation drawn on an axis surface, by default the Y axis with centred anchors. It uses
 * the Y axis when on that surface and the X axis otherwise. Each constructor applies the same
 * defaults after the parent constructor. Its placement strategy keeps the base text placement but
 * hands axis alignment, grip drawing, hit tests, bounds checks and moves to AxisAnnotationHelper.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;

public class AxisLabelAnnotation extends TextAnnotationBase {

    public AxisLabelAnnotation(final Context context) {
        super(context);
        initialize();
    }

    public AxisLabelAnnotation(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AxisLabelAnnotation(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public AxisLabelAnnotation(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * Runs after the super constructor, so these defaults replace the ones set during it; they use
     * setWeakValue, whereas the public setters use setStrongValue.
     */
    private void initialize() {
        annotationSurfaceProperty.setWeakValue(AnnotationSurfaceEnum.YAxis);
        horizontalAnchorPointProperty.setWeakValue(HorizontalAnchorPoint.Center);
        verticalAnchorPointProperty.setWeakValue(VerticalAnchorPoint.Center);
    }

    /**
     * Any surface other than YAxis gives the X axis.
     */
    public final IAxis getAxis() {
        return (getAnnotationSurface() == AnnotationSurfaceEnum.YAxis) ? getYAxis() : getXAxis();
    }

    @Override
    protected float toCoordinate(Comparable dataValue, int canvasMeasurement, ICoordinateCalculator coordCalc, Direction2D direction) {
        // Takes the base coordinate and subtracts the calculator's coordinates offset, so a base
        // of 120 with an offset of 20 gives 100.
        return super.toCoordinate(dataValue, canvasMeasurement, coordCalc, direction) - coordCalc.getCoordinatesOffset();
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem newCoordinateSystem) {
        // Every coordinate system gets the same strategy, with clipAdornerToAnnotationSurface set
        // to false.
        return new CartesianAnnotationPlacementStrategy(this, false);
    }

    protected static class CartesianAnnotationPlacementStrategy extends CartesianTextAnnotationPlacementStrategyBase<AxisLabelAnnotation> {

        protected CartesianAnnotationPlacementStrategy(AxisLabelAnnotation annotation, boolean clipAdornerToAnnotationSurface) {
            super(annotation, clipAdornerToAnnotationSurface);
        }

        @Override
        public void placeAnnotation(final AnnotationCoordinates coordinates, final CanvasLayout.LayoutParams layoutParams) {
            // Axis alignment runs after the base placement, so it works on params that the anchor
            // points have already set.
            super.placeAnnotation(coordinates, layoutParams);
            AxisAnnotationHelper.alignToAxis(annotation.getAxis(), layoutParams);
        }

        @Override
        protected void drawResizingGrips(final Canvas canvas, final AnnotationCoordinates annotationCoordinates) {
            AxisAnnotationHelper.drawResizingGrip(annotation.getAxis(), annotation.getResizingGrip(), canvas, annotationCoordinates);
        }

        @Override
        protected int getResizingGripHitIndex(final float hitPointX, final float hitPointY, final AnnotationCoordinates annotationCoordinates) {
            return AxisAnnotationHelper.getResizingGripHitIndex(annotation.getAxis(), annotation.getResizingGrip(), hitPointX, hitPointY, annotationCoordinates);
        }

        @Override
        protected IAnnotationAdornerAction createAdornerActionForResizingGripWithIndex(final int resizingGripIndex, final int resizingGripXOffset, final int resizingGripYOffset) {
            // The grip index and offsets are ignored, so every grip drag gets a new
            // AxisLabelAdornerAction for this annotation.
            return new AxisLabelAdornerAction(annotation);
        }

        @Override
        public boolean isInBounds(final AnnotationCoordinates coordinates, final IAnnotationSurface annotationsSurface) {
            return AxisAnnotationHelper.isInBounds(annotation.getAxis(), coordinates, annotationsSurface);
        }

        @Override
        protected void internalMoveAnnotationTo(final AnnotationCoordinates coordinates, final float offsetX, final float offsetY, final IAnnotationSurface annotationsSurface) {
            // The helper handles the whole move, and the base anchor-point clamping is not used.
            AxisAnnotationHelper.moveAnnotationTo(annotation, annotation.getAxis(), offsetX, offsetY, annotationsSurface, coordinates);
        }
    }
}
