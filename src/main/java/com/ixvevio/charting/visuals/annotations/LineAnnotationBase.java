/*
 * Base for annotations drawn as a segment from pt1 to pt2. Stroke changes go to the subclass's
 * onStrokeChanged and schedule a redraw. onDraw copies the stored coordinates into scratch points
 * and hands them to internalDraw. A point counts as a hit when it lies less than 14 pixels from
 * the segment. The nested strategy sizes the view to fill its parent, outlines the selection as
 * the segment, and draws and hit-tests a grip at each end.
 */
package com.ixvevio.charting.visuals.annotations;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ViewUtil;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.PointUtil;

public abstract class LineAnnotationBase extends AnnotationBase
{
    /**
     * Scratch points refilled on each draw, so subclasses may change them freely without altering
     * annotationCoordinates.
     */
    private final PointF startPoint = new PointF();
    private final PointF endPoint = new PointF();

    /**
     * Starts as null. setStroke sets a strong value and the theme sets a weak one; either change
     * reaches onStrokeChanged and postInvalidate.
     */
    protected final SmartProperty<PenStyle> strokeProperty = new SmartProperty<>(new SmartProperty.IPropertyChangeListener()
    {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue)
        {
            LineAnnotationBase.this.onStrokeChanged(Guard.as(newValue, PenStyle.class));
            LineAnnotationBase.this.postInvalidate();
        }
    }, null);

    //region ---------------------------- Constructors

    protected LineAnnotationBase(Context context)
    {
        super(context);

        initialize();
    }

    protected LineAnnotationBase(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initialize();
    }

    protected LineAnnotationBase(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected LineAnnotationBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);

        initialize();
    }

    //endregion ---------------------------- Constructors

    //region ---------------------------- Init Methods

    private void initialize()
    {
        // Lets onDraw run; a view flagged as not drawing skips it.
        setWillNotDraw(false);
    }

    //endregion ---------------------------- Init Methods

    //region ---------------------------- XML properties

    public final PenStyle getStroke()
    {
        return strokeProperty.getValue();
    }

    public final void setStroke(PenStyle stroke)
    {
        strokeProperty.setStrongValue(stroke);
    }

    //endregion ---------------------------- XML properties

    @Override
    public void setBackgroundColor(@ColorInt int color)
    {
        // do nothing
    }

    //region ---------------------------- Overriden methods

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Copies are passed on because subclasses such as HorizontalLineAnnotation inset the
        // points while drawing.
        startPoint.set(annotationCoordinates.pt1);
        endPoint.set(annotationCoordinates.pt2);

        internalDraw(canvas, startPoint, endPoint);
    }

    //endregion ---------------------------- Overriden methods

    @Override
    protected boolean isPointWithinBounds(float xDp, float yDp, IHitTestable hitTestable)
    {
        final PointF pointF = new PointF(xDp, yDp);
        // Converts the point from the hit-testable view's coordinates into this view's before
        // measuring the distance.
        ViewUtil.translatePoint(hitTestable.getView(), pointF, this);

        return isPointWithinBounds(pointF.x, pointF.y);
    }

    @Override
    protected boolean isPointWithinBounds(float xDp, float yDp)
    {
        float distanceFromLineSegment = PointUtil.distanceFromLineSegment(xDp, yDp,
                annotationCoordinates.pt1.x, annotationCoordinates.pt1.y,
                annotationCoordinates.pt2.x, annotationCoordinates.pt2.y);

        // The test is strict: a point 13.9 from the segment hits, one exactly 14 away does not.
        return distanceFromLineSegment < 14.0F;
    }

    protected abstract void onStrokeChanged(PenStyle stroke);

    protected abstract void internalDraw(Canvas canvas, PointF pt1, PointF pt2);

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        super.applyThemeProvider(themeProvider);

        // A weak value, unlike the strong value from setStroke.
        strokeProperty.setWeakValue(themeProvider.getDefaultLineAnnotationStyle());
    }

    @Override
    protected void setXYPropertiesFromIndex(Comparable x, Comparable y, int coordModeIndex)
    {
        // Index 0 sets the first end; any other index sets the second.
        if (coordModeIndex == 0)
        {
            setX1(x);
            setY1(y);
        }
        else
        {
            setX2(x);
            setY2(y);
        }
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem newCoordinateSystem)
    {
        // Returns the same strategy for every coordinate system.
        return new CartesianAnnotationPlacementStrategy(this, true);
    }

    //region ---------------------------- Inner Classes

    protected static class CartesianAnnotationPlacementStrategy<T extends LineAnnotationBase> extends CartesianAnnotationPlacementStrategyBase<T>
    {
        protected CartesianAnnotationPlacementStrategy(T annotation, boolean clipAdornerToAnnotationSurface)
        {
            super(annotation, clipAdornerToAnnotationSurface);
        }

        @Override
        public void placeAnnotation(AnnotationCoordinates annotationCoordinates, CanvasLayout.LayoutParams layoutParams)
        {
            // The view covers the whole parent, so the segment can be drawn anywhere on the
            // surface in surface-relative coordinates.
            layoutParams.setLeft(0);
            layoutParams.setTop(0);
            layoutParams.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        protected void updateSelectionOverlay(Path path, AnnotationCoordinates annotationCoordinates)
        {
            // The surface's top-left offset is added so the outline lines up with the grips drawn
            // in parent coordinates.
            final float x0 = annotationCoordinates.pt1.x + annotationCoordinates.annotationsSurfaceBounds.left;
            final float y0 = annotationCoordinates.pt1.y + annotationCoordinates.annotationsSurfaceBounds.top;
            final float x1 = annotationCoordinates.pt2.x + annotationCoordinates.annotationsSurfaceBounds.left;
            final float y1 = annotationCoordinates.pt2.y + annotationCoordinates.annotationsSurfaceBounds.top;

            path.moveTo(x0, y0);
            path.lineTo(x1, y1);
        }

        @Override
        protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates annotationCoordinates)
        {
            final Rect bounds = annotationCoordinates.annotationsSurfaceBounds;
            final int left = bounds.left;
            final int top = bounds.top;
            final float x0 = annotationCoordinates.pt1.x + left;
            final float x1 = annotationCoordinates.pt2.x + left;
            final float y0 = annotationCoordinates.pt1.y + top;
            final float y1 = annotationCoordinates.pt2.y + top;

            // The cast is needed to reach getResizingGrip.
            final IResizingGrip grip = ((LineAnnotationBase) annotation).getResizingGrip();

            grip.onDraw(canvas, x0, y0);
            grip.onDraw(canvas, x1, y1);
        }

        @Override
        protected int getResizingGripHitIndex(float xDp, float yDp, AnnotationCoordinates annotationCoordinates)
        {
            int result = -1;

            final float x0 = annotationCoordinates.pt1.x;
            final float x1 = annotationCoordinates.pt2.x;
            final float y0 = annotationCoordinates.pt1.y;
            final float y1 = annotationCoordinates.pt2.y;

            final IResizingGrip grip = ((LineAnnotationBase) annotation).getResizingGrip();

            // The first end is checked first, so when the two grips overlap on a short line, index
            // 0 wins.
            if (grip.isHit(xDp, yDp, x0, y0))
            {
                result = 0;
            }
            else if (grip.isHit(xDp, yDp, x1, y1))
            {
                result = 1;
            }

            return result;
        }

    }

    //endregion ---------------------------- Inner Classes
}
