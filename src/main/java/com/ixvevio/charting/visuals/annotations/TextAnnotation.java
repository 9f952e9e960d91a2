/*
 * Places a text annotation in Cartesian coordinates and stretches its minimum size to the box
 * between its two anchor points.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.utility.ComparableUtil;

public class TextAnnotation extends TextAnnotationBase {
    public TextAnnotation(Context context) {
        super(context);
    }

    public TextAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextAnnotation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defaultStyleRes) {
        super(context, attrs, defStyleAttr, defaultStyleRes);
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coordinateSystem) {
        // The coordinate system argument is not used; the Cartesian strategy is returned with
        // adorner clipping switched on.
        return new CartesianAnnotationPlacementStrategy(this, true);
    }

    protected static class CartesianAnnotationPlacementStrategy extends CartesianTextAnnotationPlacementStrategyBase<TextAnnotation> {
        protected CartesianAnnotationPlacementStrategy(TextAnnotation annotation, boolean clipAdornerToAnnotationSurface) {
            super(annotation, clipAdornerToAnnotationSurface);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams) {
            super.placeAnnotation(coordinates, layoutParams);
            // The minimum width and height equal the span between the two points, truncated to
            // int. Example: pt1 (10,20) and pt2 (110,70) give 100 by 50. A span that
            // ComparableUtil.isDefined rejects leaves that minimum unchanged.
            final float width  = Math.abs(coordinates.pt2.x - coordinates.pt1.x);
            if (ComparableUtil.isDefined(width)) annotation.setMinimumWidth((int) width);
            final float height = Math.abs(coordinates.pt2.y - coordinates.pt1.y);
            if (ComparableUtil.isDefined(height)) annotation.setMinimumHeight((int) height);
        }
    }
}
