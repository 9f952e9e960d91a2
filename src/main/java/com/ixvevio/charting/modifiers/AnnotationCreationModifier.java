/*
 * Turns a touch gesture on a chart into a new annotation. On touch down it asks the annotation
 * factory for an annotation of the chosen type, gives it the configured X and Y axis ids, adds it
 * to the parent surface and sets its first point from the touch position. Move and up events then
 * keep updating its second point, and on touch up the listener is notified. Anchor-point
 * annotations are reported at once on touch down and are not kept as pending, so later moves leave
 * them alone. The pendingAnnotation field carries the annotation still being drawn between these
 * callbacks.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.AnchorPointAnnotation;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.AxisBase;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public class AnnotationCreationModifier extends TouchModifierBase {

    /**
     * Reused by every touch callback: set to the raw event coordinates, then passed to
     * getPointRelativeTo with the modifier surface before the coordinates are converted to data
     * values.
     */
    private final PointF touchPoint = new PointF();
    @NonNull private String xAxisId = AxisBase.DEFAULT_AXIS_ID;
    @NonNull private String yAxisId = AxisBase.DEFAULT_AXIS_ID;
    @NonNull private IAnnotationFactory annotationFactory = new DefaultAnnotationFactory();
    /**
     * An int code passed to the factory; the default selects DefaultAnnotationFactory's line type.
     */
    private int annotationType = DefaultAnnotationFactory.LINE_ANNOTATION;
    @Nullable private OnAnnotationCreatedListener annotationCreatedListener;
    /**
     * Non-null only between a touch down and its matching touch up, and only for annotations that
     * are not anchor-point annotations.
     */
    @Nullable private IAnnotation pendingAnnotation = null;

    public final void setXAxisId(@NonNull String xAxisId){
        this.xAxisId = xAxisId;
    }

    @NonNull
    public final String getXAxisId(){
        return xAxisId;
    }

    public final void setYAxisId(@NonNull String yAxisId){
        this.yAxisId = yAxisId;
    }

    @NonNull
    public final String getYAxisId(){
        return yAxisId;
    }

    public final void setAnnotationFactory(@NonNull IAnnotationFactory annotationFactory){
        this.annotationFactory = annotationFactory;
    }

    @NonNull
    public final IAnnotationFactory getAnnotationFactory(){
        return annotationFactory;
    }

    /**
     * Passing null turns notification off; onAnnotationCreated checks for null before calling.
     */
    public final void setAnnotationCreationListener(@Nullable OnAnnotationCreatedListener listener){
        this.annotationCreatedListener = listener;
    }

    public final void setAnnotationType(int annotationType){
        this.annotationType = annotationType;
    }

    public final int getAnnotationType(){
        return this.annotationType;
    }

    @Override
    protected boolean onTouchDown(ModifierTouchEventArgs e) {

        touchPoint.set(e.e.getX(), e.e.getY());
        getPointRelativeTo(touchPoint, getModifierSurface());

        // The annotation joins the surface's annotation collection here, on touch down, not when
        // the gesture finishes.
        pendingAnnotation = createAnnotation(getParentSurface(), annotationFactory, annotationType);
        applyStartPoint(pendingAnnotation, touchPoint);

        if(pendingAnnotation instanceof AnchorPointAnnotation){
            onAnnotationCreated(pendingAnnotation);
            this.pendingAnnotation = null;
        }else{
            // Setting the end point equal to the start point means a tap with no movement still
            // yields an annotation whose two points are both set.
            applyEndPoint(pendingAnnotation, touchPoint);
        }

        return true;
    }

    @Override
    protected boolean onTouchMove(ModifierTouchEventArgs e) {
        // Null before any touch down or after an anchor-point tap; the move is then ignored but
        // still reported as handled.
        if(pendingAnnotation != null) {
            touchPoint.set(e.e.getX(), e.e.getY());
            getPointRelativeTo(touchPoint, getModifierSurface());
            applyEndPoint(pendingAnnotation, touchPoint);
        }
        return true;
    }

    @Override
    protected boolean onTouchUp(ModifierTouchEventArgs e) {
        if(pendingAnnotation != null){
            touchPoint.set(e.e.getX(), e.e.getY());
            getPointRelativeTo(touchPoint, getModifierSurface());
            applyEndPoint(pendingAnnotation, touchPoint);

            // Reported only after the final end point is applied, then cleared so that a later
            // move without a new down changes nothing.
            onAnnotationCreated(pendingAnnotation);
            this.pendingAnnotation = null;
        }
        return true;
    }

    /**
     * Converts pixel coordinates to data values through the annotation's own axes. Updates are
     * suspended so X1 and Y1 change as one batch, and the finally block releases the suspension
     * even if a conversion throws.
     */
    private static void applyStartPoint(@NonNull IAnnotation annotation, PointF point){
        final IUpdateSuspender suspender = annotation.suspendUpdates();
        //noinspection TryFinallyCanBeTryWithResources
        try{
            final Comparable x1 = annotation.getXAxis().getDataValue(point.x);
            final Comparable y1 = annotation.getYAxis().getDataValue(point.y);
            annotation.setX1(x1);
            annotation.setY1(y1);
        }finally {
            suspender.dispose();
        }
    }

    /**
     * Mirrors applyStartPoint but writes the second point, X2 and Y2.
     */
    private static void applyEndPoint(@NonNull IAnnotation annotation, PointF point){
        final IUpdateSuspender suspender = annotation.suspendUpdates();
        //noinspection TryFinallyCanBeTryWithResources
        try{
            final Comparable x2 = annotation.getXAxis().getDataValue(point.x);
            final Comparable y2 = annotation.getYAxis().getDataValue(point.y);
            annotation.setX2(x2);
            annotation.setY2(y2);
        }finally {
            suspender.dispose();
        }
    }

    protected final void onAnnotationCreated(@NonNull IAnnotation newAnnotation) {
        if(annotationCreatedListener != null){
            annotationCreatedListener.onAnnotationCreated(newAnnotation);
        }
    }

    @NonNull
    protected IAnnotation createAnnotation(@NonNull IIxveVioSurface parentSurface,
                                           @NonNull IAnnotationFactory annotationFactory,
                                           int annotationType) {
        // Both axis ids are set before the annotation is added to the surface, so it joins the
        // surface already bound to the modifier's axes.
        final IAnnotation newAnnotation = annotationFactory.createAnnotation(parentSurface, annotationType);
        newAnnotation.setXAxisId(xAxisId);
        newAnnotation.setYAxisId(yAxisId);
        parentSurface.getAnnotations().add(newAnnotation);
        return newAnnotation;
    }
}
