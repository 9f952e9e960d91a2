/*
 * layoutArea receives the area assigned by the chart. getLayoutWidth and getLayoutHeight give the
 * sizes that AxisAnnotationHelper uses as the limits for positions along an axis.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Rect;

import com.ixvevio.core.framework.IViewContainer;

/**
 * A view that holds annotation views and is laid out over an area of the chart; annotations place
 * themselves in its coordinates.
 */
public interface IAnnotationSurface extends IViewContainer {
    void layoutArea(int left, int top, int right, int bottom);

    Rect getLayoutRect();

    int getLayoutWidth();

    int getLayoutHeight();
}
