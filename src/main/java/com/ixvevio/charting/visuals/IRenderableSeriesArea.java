/*
 * IxveVioSurface measures and lays out any child that implements this exactly at getLayoutRect, so
 * that rectangle alone decides where the series area sits.
 */
package com.ixvevio.charting.visuals;

import android.graphics.Rect;

import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.core.framework.IViewContainer;

/**
 * The area of a chart surface in which the series are drawn; it may hold views such as the legend.
 */
public interface IRenderableSeriesArea extends IViewContainer, ILayoutable {
    /**
     * @return The area's rectangle in the coordinates of the chart surface.
     */
    Rect getLayoutRect();

    int getLayoutWidth();

    int getLayoutHeight();
}
