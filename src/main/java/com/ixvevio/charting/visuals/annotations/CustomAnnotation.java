/*
 * An annotation placed at a single anchor point whose content is any view the caller supplies,
 * either directly or inflated from a layout resource. Its Cartesian strategy treats the annotation
 * as in bounds only while that anchor point lies on the annotation surface.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvevio.charting.strategyManager.CoordinateSystem;

public class CustomAnnotation extends AnchorPointAnnotation {

    public CustomAnnotation(Context context) {
        super(context);
    }

    public CustomAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAnnotation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem newCoordinateSystem) {
        // The coordinate system is ignored; the adorner is clipped to the annotation surface.
        return new CartesianAnnotationPlacementStrategy(this, true);
    }

    /**
     * Replaces any earlier content, so only the last view set remains a child.
     */
    public void setContentView(View view) {
        removeAllViews();
        addView(view);
    }

    public void setContentId(@LayoutRes int layoutId) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, null, false));
    }

    protected static class CartesianAnnotationPlacementStrategy extends CartesianAnchorPointAnnotationPlacementStrategyBase<CustomAnnotation> {

        protected CartesianAnnotationPlacementStrategy(CustomAnnotation customAnnotation, boolean clipAdornerToAnnotationSurface) {
            super(customAnnotation, clipAdornerToAnnotationSurface);
        }

        @Override
        public boolean isInBounds(AnnotationCoordinates coordinates, IAnnotationSurface annotationsSurface) {
            final boolean isInBounds;

            // Only pt1 is tested; pt2 plays no part in the bounds check.
            final float x = coordinates.pt1.x;
            final float y = coordinates.pt1.y;
            // The edges count as inside: x = 0 and x = layout width both pass. Because the
            // comparisons are negated, a NaN coordinate also passes.
            final boolean isInHorizontalBounds = !(x < 0) && !(x > annotationsSurface.getLayoutWidth());
            final boolean isInVerticalBounds = !(y < 0) && !(y > annotationsSurface.getLayoutHeight());

            isInBounds = isInHorizontalBounds && isInVerticalBounds;

            return isInBounds;
        }
    }
}
