/*
 * Lets a drag draw a rectangle over the chart and, on release, zooms the axes to the dragged
 * region. onTouchDown records a start point clipped to the modifier surface and adds a
 * RubberBandView there. onTouchMove resizes that view from the start point to the current point,
 * and onTouchUp removes it and calls performZoom only when the drag was long enough. performZoom
 * turns the rectangle's pixel edges into new visible ranges through each axis's interactivity
 * helper, with surface updates suspended. The isDragging flag links the three touch handlers, and
 * the two SmartProperty listeners restyle fillPaint and strokePaint, which the view holds by
 * reference.
 */
package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.RectUtil;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisInteractivityHelper;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.PointUtil;

import java.util.HashMap;
import java.util.List;

public class RubberBandXyZoomModifier extends TouchModifierBase {

    /**
     * Chooses a 500 ms animation or an immediate change, both for axes zoomed to the rectangle and
     * for Y axes zoomed to their extents.
     */
    private boolean isAnimated = true;
    /**
     * When true, the band spans the whole surface across the X axis direction, only X axes take
     * the rectangle's range, and Y axes change only if zoomExtentsY is set.
     */
    private boolean isXAxisOnly = false;
    /**
     * Read only when isXAxisOnly is true; it then fits each Y axis to the data inside the new X
     * window.
     */
    private boolean zoomExtentsY = false;

    /**
     * downPoint stays fixed for the whole drag, and the band always runs from it to movePoint or
     * upPoint; all three are in modifier-surface pixels, clipped to the surface.
     */
    private final PointF downPoint = new PointF();
    private final PointF upPoint = new PointF();
    private final PointF movePoint = new PointF();
    /**
     * Set only by a touch down inside the source bounds and cleared on touch up, so moves and ups
     * without a prior accepted down are ignored.
     */
    private boolean isDragging;
    /**
     * Compared with the straight-line distance between the down and up points; for example, down
     * (0,0) and up (6,8) give 10, which is not above 10, so no zoom happens.
     */
    private double minDragSensitivity = 10;

    private RubberBandView rubberBandView;
    /**
     * Rebuilt from downPoint and the latest point on each event, and used both to place the band
     * view and as the zoom region.
     */
    private final Rect rubberBandRect = new Rect();

    /**
     * Scratch point reused by every touch handler so no PointF is allocated per event.
     */
    private final PointF tempPoint = new PointF();
    /**
     * Reused for every placement of the band view, and changed only in showRubberBand.
     */
    private final CanvasLayout.LayoutParams layoutParams = new CanvasLayout.LayoutParams(
            CanvasLayout.LayoutParams.WRAP_CONTENT,
            CanvasLayout.LayoutParams.WRAP_CONTENT);
    private final SmartProperty<PenStyle> rubberBandStrokeStyle = new SmartProperty<PenStyle>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            // A null pen leaves strokePaint in place but transparent, so the view still draws its
            // outline, just invisibly.
            PenStyle penStyle = ((PenStyle) newValue);
            if (penStyle != null) {
                penStyle.initPaint(strokePaint);
            } else {
                strokePaint.setColor(Color.TRANSPARENT);
            }
            if (rubberBandView != null) {
                rubberBandView.invalidate();
            }
        }
    });
    private final SmartProperty<BrushStyle> rubberBandFillStyle = new SmartProperty<BrushStyle>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            BrushStyle brushStyle = (BrushStyle) newValue;
            if (brushStyle != null) {
                // The brush gets the rectangle's bounds as they are at the moment the style
                // changes; they are not recomputed when the band later moves.
                brushStyle.initPaint(fillPaint, rubberBandRect.left, rubberBandRect.top, rubberBandRect.width(), rubberBandRect.height());
            } else {
                fillPaint.setColor(Color.TRANSPARENT);
            }
            if (rubberBandView != null) {
                rubberBandView.invalidate();
            }
        }
    });

    /**
     * fillPaint and strokePaint belong to the modifier and are handed to the view by reference in
     * attachTo, so later style changes reach the view without setting them again.
     */
    private final Paint fillPaint = new Paint();
    private final Paint strokePaint = new Paint();

    public final boolean getIsAnimated() {
        return isAnimated;
    }

    public final void setIsAnimated(boolean value) {
        isAnimated = value;
    }

    public final boolean getIsXAxisOnly() {
        return isXAxisOnly;
    }

    public final void setIsXAxisOnly(boolean value) {
        isXAxisOnly = value;
    }

    public final double getMinDragSensitivity() {
        return minDragSensitivity;
    }

    public final void setMinDragSensitivity(double value) {
        minDragSensitivity = value;
    }

    public final PenStyle getRubberBandStrokeStyle() {
        return rubberBandStrokeStyle.getValue();
    }

    public final void setRubberBandStrokeStyle(PenStyle value) {
        rubberBandStrokeStyle.setStrongValue(value);
    }

    public final BrushStyle getRubberBandFillStyle() {
        return rubberBandFillStyle.getValue();
    }

    public final void setRubberBandFillStyle(BrushStyle value) {
        rubberBandFillStyle.setStrongValue(value);
    }

    public final boolean getZoomExtentsY() {
        return zoomExtentsY;
    }

    public final void setZoomExtentsY(boolean value) {
        zoomExtentsY = value;
    }


    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        // The theme supplies weak values, while the public setters above store strong ones.
        this.rubberBandFillStyle.setWeakValue(themeProvider.getRubberBandFillStyle());
        this.rubberBandStrokeStyle.setWeakValue(themeProvider.getRubberBandStrokeStyle());
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        super.attachTo(services);

        // A new band view is created on each attach because detach drops the old one.
        rubberBandView = new RubberBandView(getContext());
        rubberBandView.setFillPaint(fillPaint);
        rubberBandView.setStrokePaint(strokePaint);
    }

    @Override
    public void detach() {
        IChartModifierSurface modifierSurface = getModifierSurface();
        // The view is removed from the surface before the reference is cleared; otherwise it would
        // stay on the surface with no way to remove it.
        if (modifierSurface != null) {
            hideRubberBand(modifierSurface);
        }
        rubberBandView = null;

        super.detach();
    }

    //
    // Event handlers
    //
    @Override
    protected boolean onTouchDown(ModifierTouchEventArgs args) {
        boolean isMoveEventHandled = false;

        // A further down event during a drag, such as a second finger, does not restart the band.
        if (!isDragging) {
            IChartModifierSurface modifierSurface = getModifierSurface();
            if (modifierSurface != null) {
                tempPoint.set(args.e.getX(), args.e.getY());
                // Converts the raw touch position into modifier-surface coordinates, the space
                // used by the band and the zoom.
                getPointRelativeTo(tempPoint, modifierSurface);

                // A touch outside the source bounds starts no drag and returns false, so the event
                // is left unhandled.
                if (args.isInSourceBounds) {
                    downPoint.set(tempPoint);
                    PointUtil.clipToBounds(downPoint, modifierSurface.getLayoutWidth(), modifierSurface.getLayoutHeight());

                    isDragging = true;
                    // The band starts as a zero-size rectangle at the down point.
                    RectUtil.updateRect(rubberBandRect, downPoint.x, downPoint.y, downPoint.x, downPoint.y);

                    showRubberBand(modifierSurface);
                    isMoveEventHandled = true;
                }
            }
        }
        return isMoveEventHandled;
    }

    @Override
    protected boolean onTouchMove(ModifierTouchEventArgs args) {
        boolean isMoveEventHandled = false;
        if (isDragging) {
            IChartModifierSurface modifierSurface = getModifierSurface();
            if (modifierSurface != null) {
                tempPoint.set(args.e.getX(), args.e.getY());
                getPointRelativeTo(tempPoint, modifierSurface);
                movePoint.set(tempPoint);
                PointUtil.clipToBounds(movePoint, modifierSurface.getLayoutWidth(), modifierSurface.getLayoutHeight());

                // The rectangle is rebuilt from the fixed down point on every move, so it follows
                // the finger in any direction from the start.
                RectUtil.updateRect(rubberBandRect, downPoint.x, downPoint.y, movePoint.x, movePoint.y);
                showRubberBand(modifierSurface);
                isMoveEventHandled = true;
            }
        }
        return isMoveEventHandled;
    }

    private void showRubberBand(@NonNull IChartModifierSurface modifierSurface) {
        // In X-only mode the band covers the whole surface across the X direction: a horizontal X
        // axis gives a full-height strip, and a vertical X axis gives a full-width one.
        if (getIsXAxisOnly()) {
            if (getXAxis().isHorizontalAxis()) {
                layoutParams.setLeft(rubberBandRect.left);
                layoutParams.setTop(0);
                layoutParams.setWidth(rubberBandRect.width());
                layoutParams.setHeight(CanvasLayout.LayoutParams.MATCH_PARENT);
            } else {
                layoutParams.setLeft(0);
                layoutParams.setTop(rubberBandRect.top);
                layoutParams.setWidth(CanvasLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setHeight(rubberBandRect.height());
            }

        } else {
            layoutParams.setLeft(rubberBandRect.left);
            layoutParams.setTop(rubberBandRect.top);
            layoutParams.setWidth(rubberBandRect.width());
            layoutParams.setHeight(rubberBandRect.height());
        }

        // The updated layoutParams are passed on every call, so the band is added on touch down
        // and moved or resized on each later move.
        modifierSurface.safeAdd(rubberBandView, layoutParams);
    }

    @Override
    protected boolean onTouchUp(ModifierTouchEventArgs args) {
        boolean isEventHandled = false;
        if (isDragging) {
            IChartModifierSurface modifierSurface = getModifierSurface();
            if (modifierSurface != null) {
                tempPoint.set(args.e.getX(), args.e.getY());
                getPointRelativeTo(tempPoint, modifierSurface);
                upPoint.set(tempPoint);
                PointUtil.clipToBounds(upPoint, modifierSurface.getLayoutWidth(), modifierSurface.getLayoutHeight());

                // The final rectangle comes from the up point, not from the last move point.
                RectUtil.updateRect(rubberBandRect, downPoint.x, downPoint.y, upPoint.x, upPoint.y);
                hideRubberBand(modifierSurface);

                // The drag ends here even when the movement is too short to zoom.
                isDragging = false;

                // Short drags are treated as taps: the band is hidden, but the axes stay as they
                // were.
                if (PointUtil.distance(downPoint.x, downPoint.y, upPoint.x, upPoint.y) > getMinDragSensitivity()) {
                    performZoom(rubberBandRect);
                    isEventHandled = true;
                }
            }
        }
        return isEventHandled;
    }

    private void hideRubberBand(@NonNull IChartModifierSurface modifierSurface) {
        modifierSurface.safeRemove(rubberBandView);
    }

    //
    // Implementation
    //
    private void performZoom(Rect rect) {
        IxveVioDebugLogger.instance().writeLine(TAG, "Perform Zoom on rect %s", rect);

        List<IAxis> xAxes = getXAxes();
        List<IAxis> yAxes = getYAxes();
        // Without at least one X axis and one Y axis, nothing is zoomed.
        if (!ListUtil.isNullOrEmpty(xAxes) && !ListUtil.isNullOrEmpty(yAxes)) {
            // Updates stay suspended until the suspender is closed at the end of this block, so
            // every axis change is applied together.
            try(IUpdateSuspender suspender = getParentSurface().suspendUpdates()) {

                // Maps each zoomed X axis id to a calculator built from its new range;
                // getWindowedYRange uses these to find the Y range over the new X window.
                HashMap<String, ICoordinateCalculator> calculatorLookup = new HashMap<>();
                for (IAxis xAxis : xAxes) {
                    // Only X axes with the same orientation as the primary X axis are zoomed,
                    // because calculateRange picks the rectangle's edges by orientation.
                    if (xAxis.isHorizontalAxis() == getXAxis().isHorizontalAxis()) {
                        IRange newXVisibleRange = calculateRange(xAxis, rect);
                        // A null or zero-width range adds no calculator, so that axis does not
                        // count in the Y extents calculation.
                        if (newXVisibleRange != null && !newXVisibleRange.getIsZero()) {
                            ICoordinateCalculator xCalculator = xAxis.createCoordinateCalculatorFrom(newXVisibleRange);
                            calculatorLookup.put(xAxis.getAxisId(), xCalculator);
                        }
                    }
                }

                if (getIsXAxisOnly()) {
                    if (getZoomExtentsY()) {
                        for (IAxis yAxis : yAxes) {
                            IRange newYVisibleRange = yAxis.getWindowedYRange(calculatorLookup);

                            yAxis.animateVisibleRangeTo(
                                    newYVisibleRange,
                                    getIsAnimated() ? 500 : 0);
                        }
                    }
                } else {
                    // Each Y axis takes the rectangle's vertical edges; zoomAxis already animates
                    // the range, so its return value is not needed here.
                    for (IAxis yAxis : yAxes) {
                        calculateRange(yAxis, rect);
                    }
                }
            }
            catch (Exception e) {
                IxveVioDebugLogger.instance().handleException(e);
            }
        }
    }

    /**
     * A horizontal axis zooms from left to right. A vertical axis zooms from bottom to top,
     * because screen y grows downwards. For example, a rectangle with left 100 and right 300 zooms
     * a horizontal axis from pixel 100 to 299.
     */
    private IRange calculateRange(IAxis axis, Rect rect) {
        return this.zoomAxis(
                axis,
                axis.isHorizontalAxis() ? rect.left : rect.bottom,
                axis.isHorizontalAxis() ? rect.right : rect.top);
    }

    private IRange zoomAxis(IAxis axis, float from, float to) {
        IRange visibleRange = null;

        if (axis != null) {
            // Returns null, and changes nothing, when the axis or its interactivity helper is
            // null; performZoom skips a null result.
            IAxisInteractivityHelper interactivityHelper = axis.getCurrentInteractivityHelper();

            if (interactivityHelper != null) {
                // The current range is cloned so that the axis's own range object is not changed
                // before the animation starts.
                visibleRange = RangeFactory.clone(axis.getVisibleRange());
                // The end pixel is reduced by one, so an edge at 300 zooms to 299.
                interactivityHelper.zoom(visibleRange, from, to - 1.0f);

                axis.animateVisibleRangeTo(visibleRange, getIsAnimated() ? 500 : 0);
            }
        }
        return visibleRange;
    }

    //
    // Helpers
    //
    private static final class RubberBandView extends View {
        private Paint fillPaint;
        private Paint strokePaint;

        public RubberBandView(Context context) {
            super(context);
        }

        public Paint getFillPaint() {
            return fillPaint;
        }

        public void setFillPaint(Paint fillPaint) {
            this.fillPaint = fillPaint;
            invalidate();
        }

        public Paint getStrokePaint() {
            return strokePaint;
        }

        public void setStrokePaint(Paint strokePaint) {
            this.strokePaint = strokePaint;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = canvas.getHeight();
            int width = canvas.getWidth();
            Paint fillPaint = getFillPaint();
            if (fillPaint != null) {
                canvas.drawRect(0, 0, width, height, fillPaint);
            }
            Paint strokePaint = getStrokePaint();
            if (strokePaint != null) {
                // The outline starts one pixel in from the top-left corner and ends at the canvas
                // size.
                canvas.drawRect(1, 1, width, height, strokePaint);
            }
        }
    }
}
