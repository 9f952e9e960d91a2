/*
 * Contract between a chart surface and its annotations. The surface forwards axis changes,
 * strategy manager changes and drags to the annotation. The annotation keeps its two points as
 * Comparable values, places them through the axes its ids name, and draws its adorner on the
 * adorner layer. A drag runs as onDragStarted, then deltas, then onDragEnded.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.strategyManager.IStrategyManager;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;

/**
 * An annotation on a chart surface: a view placed from two data points (X1, Y1) and (X2, Y2) on
 * the axes with the given ids, which can be selected, hidden, dragged and resized.
 */
public interface IAnnotation extends IAnnotationContainer, ISuspendable {
    boolean isEditable();

    boolean getIsEditable();

    void setIsEditable(boolean isEditable);

    boolean isSelected();

    void setSelected(boolean isSelected);

    boolean isHidden();

    void setIsHidden(boolean isHidden);

    void show();

    void hide();

    Direction2D getResizeDirections();

    void setResizeDirections(Direction2D resizeDirections);

    /**
     * AxisLabelAdornerAction reads these at each drag start: XDirection keeps Y1 and Y2, and
     * YDirection keeps X1 and X2.
     */
    Direction2D getDragDirections();

    void setDragDirections(Direction2D dragDirections);

    String getXAxisId();

    void setXAxisId(String xAxisId);

    String getYAxisId();

    void setYAxisId(String yAxisId);

    IAxis getXAxis();

    IAxis getYAxis();

    /**
     * AxisAnnotationHelper writes only X1 or Y1, so annotations placed on an axis move by their
     * first point.
     */
    Comparable getX1();

    void setX1(Comparable value);

    Comparable getY1();

    void setY1(Comparable value);

    Comparable getX2();

    void setX2(Comparable value);

    Comparable getY2();

    void setY2(Comparable value);

    void setOnAnnotationIsHiddenChangeListener(OnAnnotationIsHiddenChangeListener listener);

    void setOnAnnotationSelectionChangeListener(OnAnnotationSelectionChangeListener listener);

    void setOnAnnotationDragListener(OnAnnotationDragListener listener);

    /**
     * Recomputes the annotation's placement from its values and the current state of the axes.
     */
    void refresh();

    /**
     * Places the annotation against the given axes, which take the place of the ones its ids name.
     */
    void update(IAxis xAxis, IAxis yAxis);

    /**
     * Moves the whole annotation by a pixel offset on its surface.
     */
    void moveAnnotation(float deltaX, float deltaY);

    /**
     * Moves one of the annotation's points, by index, to a pixel position on its surface.
     */
    void moveBasePointTo(float targetX, float targetY, int pointIndex);

    /**
     * The adorner canvas has a different origin from the annotation surface; AxisAnnotationHelper
     * adds the surface bounds to the grip point before drawing on it.
     */
    void onDrawAdorner(Canvas adornerCanvas);

    void updateAdorner();

    /**
     * @return True if the point, relative to the adorner layer, hits the annotation or one of its
     * grips, so that the following drag deltas move or resize it.
     */
    boolean onDragStarted(float pointX, float pointY, IAdornerLayer relativeTo);

    boolean onDragDelta(float deltaX, float deltaY);

    void onDragEnded();

    void onStrategyManagerChanged(IStrategyManager strategyManager);

    /**
     * Alignment matters to annotations on an axis surface: a Left or Top axis puts their grip and
     * label on the far side.
     */
    void onAxisAlignmentChanged(IAxis axis, AxisAlignment oldAlignment, AxisAlignment newAlignment);

    void onXAxesDrasticallyChanged(IIxveVioSurface surface);

    void onYAxesDrasticallyChanged(IIxveVioSurface surface);

    void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args);

    void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args);
}
