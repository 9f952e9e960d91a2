/*
 * Declares the geometry of the modifier overlay; IxveVioSurface measures and lays out any child
 * that implements it exactly at getLayoutRect, so that rectangle decides where modifier views
 * appear.
 */
package com.ixvevio.charting.visuals;

import android.graphics.Rect;

import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.core.framework.IViewContainer;

/**
 * The view laid over the chart area in which modifiers show their views (tooltips, cursors, rubber
 * band) and whose bounds their touch points are taken relative to.
 */
public interface IChartModifierSurface extends IViewContainer, ILayoutable {
    Rect getLayoutRect();

    int getLayoutWidth();

    int getLayoutHeight();

    int getWidth();

    int getHeight();
}
