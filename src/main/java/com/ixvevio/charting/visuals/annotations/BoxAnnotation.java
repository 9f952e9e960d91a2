/*
 * A rectangular annotation that holds one content view and fills the box spanned by its two anchor
 * points. Its placement strategy orders the points so that either corner may come first, then
 * writes the top, left, width and height into the layout params.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.layout.CanvasLayout;

public class BoxAnnotation extends AnnotationBase {

    public BoxAnnotation(final Context context) {
        super(context);
    }

    public BoxAnnotation(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BoxAnnotation(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BoxAnnotation(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Existing children are removed first, so the box holds at most one content view.
     */
    public void setContentView(final View view) {
        removeAllViews();
        addView(view);
    }

    public void setContentId(final @LayoutRes int layoutId) {
        // The view is inflated without a parent, so the root layout_ attributes from the XML are
        // not applied.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, null, false));
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem newCoordinateSystem) {
        // The coordinate system argument is not used; the strategy clips its adorner to the
        // annotation surface.
        return new CartesianAnnotationPlacementStrategy(this, true);
    }

    protected static class CartesianAnnotationPlacementStrategy extends CartesianAnnotationPlacementStrategyBase<BoxAnnotation> {

        public CartesianAnnotationPlacementStrategy(BoxAnnotation annotation, boolean clipAdornerToAnnotationSurface) {
            super(annotation, clipAdornerToAnnotationSurface);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams) {
            float l = coordinates.pt1.x;
            float r = coordinates.pt2.x;
            float t = coordinates.pt1.y;
            float b = coordinates.pt2.y;

            // The swaps make l <= r and t <= b. For pt1 (10,40) and pt2 (4,30) this gives l=4,
            // r=10, t=30, b=40.
            if (r < l) {
                final float tmp = r;
                r = l;
                l = tmp;
            }

            if (b < t) {
                final float tmp = b;
                b = t;
                t = tmp;
            }

            // The size counts both edge pixels: from the example above, width = 10 - 4 + 1 = 7 and
            // height = 40 - 30 + 1 = 11. The int casts truncate fractional coordinates toward
            // zero.
            final float width = r - l + 1;
            final float height = b - t + 1;

            layoutParams.setTop((int) t);
            layoutParams.setLeft((int) l);
            layoutParams.setWidth((int) width);
            layoutParams.setHeight((int) height);
        }
    }
}
