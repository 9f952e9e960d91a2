/*
 * Draws a horizontal line annotation at the Y of its first point, with its horizontal extent
 * chosen by the masked horizontal gravity. updateAnnotationCoordinates lets the base class compute
 * pt1 and pt2, moves pt2 onto pt1's y, then rewrites both x values from the gravity. internalDraw
 * then shortens the line by the widest Left and Right labels before the base class draws it. The
 * nested placement strategy anchors labels to the line's left end, right end or midpoint, and
 * limits label dragging to vertical moves. It shows one grip at pt1 for LEFT and RIGHT, and the
 * inherited grips for CENTER_HORIZONTAL and FILL_HORIZONTAL.
 */
package com.ixvevio.charting.visuals.annotations;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.framework.SmartPropertyInteger;

public class HorizontalLineAnnotation extends LineAnnotationWithLabelsBase
{
    /**
     * Holds the gravity read by the coordinate, label and grip code. The default FILL_HORIZONTAL
     * makes a new annotation span the whole surface width.
     */
    @NonNull
    protected final SmartPropertyInteger horizontalGravityProperty = new SmartPropertyInteger(new SmartPropertyInteger.IPropertyChangeListener()
    {
        @Override
        public void onPropertyChanged(int oldValue, int newValue)
        {

        }
    }, Gravity.FILL_HORIZONTAL);

    /**
     * Widest measured width among labels resolved to Left, and rightLabelWidth among those
     * resolved to Right. initialize recomputes both on every internalDraw.
     */
    private int leftLabelWidth;
    private int rightLabelWidth;

    public HorizontalLineAnnotation(Context context)
    {
        super(context);
    }

    public HorizontalLineAnnotation(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HorizontalLineAnnotation(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HorizontalLineAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //region -------------------- XML properties

    public final void setHorizontalGravity(int horizontalGravity)
    {
        horizontalGravityProperty.setStrongValue(horizontalGravity);
    }

    public final int getHorizontalGravity()
    {
        return horizontalGravityProperty.getValue();
    }

    //endregion -------------------- XML properties

    //region -------------------- Overriden methods

    @Override
    protected void updateAnnotationCoordinates(AnnotationCoordinates annotationCoordinates, IAnnotationSurface annotationSurface, ICoordinateCalculator xCalc, ICoordinateCalculator yCalc)
    {
        super.updateAnnotationCoordinates(annotationCoordinates, annotationSurface, xCalc, yCalc);

        // Only pt1's y is kept, so Y2 has no effect on where the line is drawn.
        annotationCoordinates.pt2.y = annotationCoordinates.pt1.y;

        // Bounds are in annotation-surface pixels and end up in pt1.x and pt2.x, which the label,
        // grip and draw code then read.
        float leftBound, rightBound;

        //noinspection ConstantConditions
        switch(getHorizontalGravityMasked())
        {
            case Gravity.LEFT:
                // pt1 stays on X1, the line's one movable end, as with RIGHT; pt2 goes to the edge.
                leftBound = annotationCoordinates.pt1.x;
                rightBound = 0;
                break;
            case Gravity.RIGHT:
                leftBound = annotationCoordinates.pt1.x;
                // RIGHT runs from X1 to the surface's right edge; with a width of 800 and X1 at
                // 200 the line covers 200 to 800.
                rightBound = annotationSurface.getLayoutWidth();
                break;
            case Gravity.FILL_HORIZONTAL:
                // FILL_HORIZONTAL ignores both user x values and spans the full surface width.
                leftBound = 0;
                rightBound = annotationSurface.getLayoutWidth();
                break;
            case Gravity.CENTER_HORIZONTAL:
                // CENTER_HORIZONTAL keeps both user-supplied x positions unchanged.
                leftBound = annotationCoordinates.pt1.x;
                rightBound = annotationCoordinates.pt2.x;
                break;
            default:
                // The masked value can be 0 (for example, gravity set to only Gravity.TOP) or
                // another bit pattern not listed here, and those throw during layout.
                throw new UnsupportedOperationException("The only supported gravity is Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL and Gravity.FILL_HORIZONTAL");
        }

        // pt1 becomes the start bound, so pt1.x exceeds pt2.x for LEFT, and for CENTER_HORIZONTAL
        // if X1 is greater than X2.
        annotationCoordinates.pt1.x = leftBound;
        annotationCoordinates.pt2.x = rightBound;
    }

    //endregion -------------------- Overriden methods

    private int getHorizontalGravityMasked()
    {
        // Drops vertical bits, so FILL_HORIZONTAL | TOP is treated as FILL_HORIZONTAL by every
        // switch that calls this.
        return this.getHorizontalGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    @Override
    protected IAxis getUsedAxis()
    {
        // The Y axis carries this line's value; the Axis label placement aligns its label against
        // this axis.
        return getYAxis();
    }

    @Override
    protected LabelPlacement resolveAutoPlacement()
    {
        // Unlike updateAnnotationCoordinates, unknown gravity here falls back to Top instead of
        // throwing. FILL_HORIZONTAL picks the Axis placement.
        LabelPlacement result;

        switch(getHorizontalGravityMasked())
        {
            case Gravity.LEFT:
                result = LabelPlacement.TopLeft;
                break;
            case Gravity.RIGHT:
                result = LabelPlacement.TopRight;
                break;
            case Gravity.FILL_HORIZONTAL:
                result = LabelPlacement.Axis;
                break;
            case Gravity.CENTER_HORIZONTAL:
                result = LabelPlacement.Top;
                break;
            default:
                result = LabelPlacement.Top;
                break;

        }

        return result;
    }

    @Override
    protected void internalDraw(Canvas canvas, PointF pt1, PointF pt2)
    {
        // Label widths must be measured for the current placements before the ends are inset.
        initialize();

        // pt1 may lie right of pt2 (LEFT gravity), so the smaller x always gets the left inset.
        // With ends at 0 and 800, a 60-wide Left label and a 40-wide Right label, the line is
        // drawn from 60 to 760.
        if (pt1.x < pt2.x)
        {
            pt1.x += leftLabelWidth;
            pt2.x -= rightLabelWidth;
        }
        else
        {
            pt2.x += leftLabelWidth;
            pt1.x -= rightLabelWidth;
        }

        super.internalDraw(canvas, pt1, pt2);
    }

    private void initialize()
    {
        // Reset on each call so a label that was removed or moved to another side leaves no stale
        // width.
        leftLabelWidth = rightLabelWidth = 0;

        for (int i = 0; i < annotationLabels.size(); i++)
        {
            final AnnotationLabel label = annotationLabels.get(i);
            // Placement is compared after resolvePlacement, not as stored on the label.
            final LabelPlacement labelPlacement = resolvePlacement(label.getLabelPlacement());

            if (labelPlacement == LabelPlacement.Left)
            {
                // Several labels on one side share the same space, so only the widest is reserved.
                leftLabelWidth = Math.max(leftLabelWidth, label.getMeasuredWidth());
            }
            else if (labelPlacement == LabelPlacement.Right)
            {
                rightLabelWidth = Math.max(rightLabelWidth, label.getMeasuredWidth());
            }
        }
    }

    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem newCoordinateSystem)
    {
        // Returns the same Cartesian strategy whatever coordinate system is passed, with adorner
        // clipping to the surface enabled.
        return new CartesianAnnotationPlacementStrategy(this, true);
    }

    //region -------------------- Inner classes

    protected static class CartesianAnnotationPlacementStrategy extends LineAnnotationWithLabelsBase.CartesianAnnotationWithLabelsPlacementStrategyBase<HorizontalLineAnnotation>
    {
        protected CartesianAnnotationPlacementStrategy(HorizontalLineAnnotation annotation, boolean clipAdornerToAnnotationSurface)
        {
            super(annotation, clipAdornerToAnnotationSurface);
        }

        @Override
        protected void placeAnnotationLabel(AnnotationCoordinates annotationCoordinates, CanvasLayout.LayoutParams layoutParams, LabelPlacement labelPlacement)
        {
            // pt1.y equals pt2.y after updateAnnotationCoordinates, so either gives the line's
            // height.
            int verticalCoord = (int) annotationCoordinates.pt1.y;
            int minX, maxX;

            // The ends can be in either order, so the smaller x is taken as minX. With pt1.x 500
            // and pt2.x 100, minX is 100, maxX is 500, and a Top label centres on 300.
            if (annotationCoordinates.pt1.x < annotationCoordinates.pt2.x)
            {
                minX = (int) annotationCoordinates.pt1.x;
                maxX = (int) annotationCoordinates.pt2.x;
            }
            else
            {
                minX = (int) annotationCoordinates.pt2.x;
                maxX = (int) annotationCoordinates.pt1.x;
            }

            // Each case sets a horizontal anchor (minX, the midpoint or maxX) and a vertical
            // anchor at the line's y. Top, middle and bottom placements each pass their own
            // vertical alignment value.
            switch (labelPlacement)
            {
                case TopRight:
                    layoutParams.setLeftWithAlignment(maxX, 2);
                    layoutParams.setTopWithAlignment(verticalCoord, 8);
                    break;
                case TopLeft:
                    layoutParams.setLeftWithAlignment(minX, 0);
                    layoutParams.setTopWithAlignment(verticalCoord, 8);
                    break;
                case Top:
                    layoutParams.setLeftWithAlignment((minX + maxX) / 2, 1);
                    layoutParams.setTopWithAlignment(verticalCoord, 8);
                    break;
                case Right:
                    layoutParams.setLeftWithAlignment(maxX, 2);
                    layoutParams.setTopWithAlignment(verticalCoord, 4);
                    break;
                case Left:
                    layoutParams.setLeftWithAlignment(minX, 0);
                    layoutParams.setTopWithAlignment(verticalCoord, 4);
                    break;
                case BottomRight:
                    layoutParams.setLeftWithAlignment(maxX, 2);
                    layoutParams.setTopWithAlignment(verticalCoord, 0);
                    break;
                case BottomLeft:
                    layoutParams.setLeftWithAlignment(minX, 0);
                    layoutParams.setTopWithAlignment(verticalCoord, 0);
                    break;
                case Bottom:
                    layoutParams.setLeftWithAlignment((minX + maxX) / 2, 1);
                    layoutParams.setTopWithAlignment(verticalCoord, 0);
                    break;
                case Axis:
                    layoutParams.setLeftWithAlignment(verticalCoord, 1);
                    layoutParams.setTopWithAlignment(verticalCoord, 4);

                    // After the provisional position is set, the helper adjusts the params against
                    // the Y axis.
                    AxisAnnotationHelper.alignToAxis(annotation.getUsedAxis(), layoutParams);
                    break;
                default:
                    // A placement that is not listed here throws instead of leaving the label
                    // unplaced.
                    throw new UnsupportedOperationException("There was unsupported label placement");
            }
        }

        @Override
        protected IAnnotationAdornerAction createAdornerActionForAnnotationLabel(AnnotationLabel label)
        {
            return new IAnnotationAdornerAction()
            {
                @Override
                public void onAdornerDragStarted(float xStartPoint, float yStartPoint)
                {

                }

                @Override
                public void onAdornerDragDelta(float xDeltaDp, float yDeltaDp)
                {
                    // The x delta is discarded, so dragging a label moves the whole line only up
                    // or down.
                    annotation.moveAnnotation(0, yDeltaDp);
                }

                @Override
                public void onAdornedDragEnded()
                {

                }
            };
        }

        @Override
        protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates annotationCoordinates)
        {
            final int gravity = annotation.getHorizontalGravityMasked();

            // Both ends are grips only when the line spans between X1 and X2 or across the full
            // width.
            if (gravity == Gravity.CENTER_HORIZONTAL || gravity == Gravity.FILL_HORIZONTAL)
            {
                super.drawResizingGrips(canvas, annotationCoordinates);
            }
            else
            {
                // Grips are drawn in the parent's coordinates, so the surface's top-left offset is
                // added to the surface-relative pt1.
                final float annotationSurfaceLeft = annotationCoordinates.annotationsSurfaceBounds.left;
                final float x1 = annotationCoordinates.pt1.x + annotationSurfaceLeft;
                final float annotationSurfaceTop = annotationCoordinates.annotationsSurfaceBounds.top;
                final float y1 = annotationCoordinates.pt1.y + annotationSurfaceTop;

                annotation.getResizingGrip().onDraw(canvas, x1, y1);
            }
        }

        @Override
        protected int getResizingGripHitIndex(float xDp, float yDp, AnnotationCoordinates annotationCoordinates)
        {
            // -1 means no grip was hit. For LEFT and RIGHT only the pt1 grip exists, giving index
            // 0. Gravities not listed also return -1.
            int result = -1;

            //noinspection ConstantConditions
            switch (annotation.getHorizontalGravityMasked())
            {
                case Gravity.CENTER_HORIZONTAL:
                    result = super.getResizingGripHitIndex(xDp, yDp, annotationCoordinates);
                    break;
                case Gravity.LEFT:
                case Gravity.RIGHT:
                {
                    // Hit testing uses pt1 without the surface offset that drawing adds.
                    final float x = annotationCoordinates.pt1.x;
                    final float y = annotationCoordinates.pt1.y;

                    if (annotation.getResizingGrip().isHit(xDp, yDp, x, y))
                    {
                        result = 0;
                    }
                    break;
                }
                case Gravity.FILL_HORIZONTAL:
                {
                    // Either inherited grip counts as index 0; a hit on the second end, index 1,
                    // becomes 0.
                    result = super.getResizingGripHitIndex(xDp, yDp, annotationCoordinates) != -1 ? 0 : -1;
                    break;
                }
            }

            return result;
        }

        @Override
        protected void updateSelectionOverlay(Path path, AnnotationCoordinates annotationCoordinates)
        {
            // leave as is
        }
    }

    //endregion -------------------- Inner classes
}
