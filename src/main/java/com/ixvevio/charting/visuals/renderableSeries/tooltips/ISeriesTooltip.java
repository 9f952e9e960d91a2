/*
 * Tooltip contract for Xy series. update refreshes the series info from a hit test, callers read
 * it back through getSeriesInfo, and onDrawTooltipOverlay paints on the given Canvas; theme
 * support comes from IThemeable.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.graphics.Canvas;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;

/**
 * Tooltip of an Xy series: it shows the series info filled from a hit test result and draws an
 * overlay at the hit point.
 */
public interface ISeriesTooltip extends ISeriesTooltipBase, IThemeable {

    void update(HitTestInfo hitTestInfo, boolean interpolate);

    IRenderableSeries getRenderableSeries();

    SeriesInfo getSeriesInfo();

    /**
     * Empties the shown info so the tooltip can be reused.
     */
    void clear();

    void onDrawTooltipOverlay(Canvas canvas);

    /**
     * Tells whether this tooltip shows the given series, or, for a stacked tooltip, one of its
     * series.
     */
    boolean containsHitRenderableSeries(IRenderableSeries renderableSeries);
}
