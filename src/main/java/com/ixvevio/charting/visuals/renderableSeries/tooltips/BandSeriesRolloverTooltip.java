/*
 * Shows a band series' rollover readout as two separate tooltip views, one anchored at the Y point
 * and one at the Y1 point, both built from the same BandSeriesInfo. Nearly every call is forwarded
 * to both child tooltips, always Y first and then Y1: hit-test updates, attach and detach, theme
 * and colour setters, placement into a view container, and layout and redraw requests. Each child
 * is positioned and drawn from the coordinates stored in the shared info, not from the caller's
 * point. The attached flag is kept here rather than read back from the children.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.view.View;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.BandSeriesInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.IViewContainer;

public class BandSeriesRolloverTooltip implements ISeriesTooltip {

    /**
     * Passed to both child tooltips, so clear() empties the data behind both of them at once.
     */
    private final BandSeriesInfo seriesInfo;

    /**
     * Anchored at xyCoordinate and coloured with seriesColor.
     */
    private final BandSeriesTooltip yTooltip;

    /**
     * Anchored at xy1Coordinate and coloured with y1SeriesColor.
     */
    private final BandSeriesTooltip y1Tooltip;

    private boolean attached;

    public BandSeriesRolloverTooltip(Context context, BandSeriesInfo seriesInfo) {
        this.seriesInfo = seriesInfo;
        this.yTooltip = new BandSeriesTooltip(context, seriesInfo, BandSeriesTooltip.Y_SERIES_COLOR_SELECTOR);
        this.y1Tooltip = new BandSeriesTooltip(context, seriesInfo, BandSeriesTooltip.Y1_SERIES_COLOR_SELECTOR);
    }

    @Override
    public final SeriesInfo getSeriesInfo() {
        return seriesInfo;
    }

    @Override
    public final IRenderableSeries getRenderableSeries() {
        return seriesInfo.getRenderableSeries();
    }

    @Override
    public void updateTooltip(final Action2<View, PointF> setTooltipPosition, PointF xyCoordinate) {
        setTooltipPosition.execute(yTooltip, seriesInfo.xyCoordinate);
        setTooltipPosition.execute(y1Tooltip, seriesInfo.xy1Coordinate);
    }

    @Override
    public void onDrawTooltipOverlay(Canvas canvas) {
        // Each child draws its overlay at its own anchor point with the colour that matches its
        // half of the band.
        yTooltip.onDrawTooltipOverlay(canvas, seriesInfo.xyCoordinate, seriesInfo.seriesColor);
        y1Tooltip.onDrawTooltipOverlay(canvas, seriesInfo.xy1Coordinate, seriesInfo.y1SeriesColor);
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean useInterpolation) {
        yTooltip.update(hitTestInfo, useInterpolation);
        y1Tooltip.update(hitTestInfo, useInterpolation);
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        yTooltip.attachTo(services);
        y1Tooltip.attachTo(services);
        // Set only after both children have attached; if either call throws, the flag stays as it
        // was.
        attached = true;
    }

    @Override
    public void detach() {
        yTooltip.detach();
        y1Tooltip.detach();
        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    @Override
    public final void clear() {
        // Only the shared info is cleared; the child views stay attached and placed.
        seriesInfo.clear();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        yTooltip.applyThemeProvider(themeProvider);
        y1Tooltip.applyThemeProvider(themeProvider);
    }

    @Override
    public void placeInto(IViewContainer viewContainer) {
        yTooltip.placeInto(viewContainer);
        y1Tooltip.placeInto(viewContainer);
    }

    @Override
    public void removeFrom(IViewContainer viewContainer) {
        yTooltip.removeFrom(viewContainer);
        y1Tooltip.removeFrom(viewContainer);
    }

    @Override
    public boolean containsHitRenderableSeries(IRenderableSeries renderableSeries) {
        // Uses an identity comparison, so only the exact series instance held by the info matches.
        return getRenderableSeries() == renderableSeries;
    }

    @Override
    public void requestLayout() {
        yTooltip.requestLayout();
        y1Tooltip.requestLayout();
    }

    @Override
    public void invalidate() {
        yTooltip.invalidate();
        y1Tooltip.invalidate();
    }

    @Override
    public void setTooltipBackgroundColor(int color) {
        yTooltip.setTooltipBackgroundColor(color);
        y1Tooltip.setTooltipBackgroundColor(color);
    }

    @Override
    public void setTooltipStroke(int color) {
        yTooltip.setTooltipStroke(color);
        y1Tooltip.setTooltipStroke(color);
    }

    @Override
    public void setTooltipTextColor(int color) {
        yTooltip.setTooltipTextColor(color);
        y1Tooltip.setTooltipTextColor(color);
    }
}
