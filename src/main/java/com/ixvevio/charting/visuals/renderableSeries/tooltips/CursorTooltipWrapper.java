/*
 * Wraps another series tooltip for cursor use. Almost every call passes straight through, but each
 * update restyles the wrapped tooltip. It gets a transparent background and border, and its text
 * colour becomes the inverse of the tooltip container's background. The container is looked up
 * from the services on attach and dropped on detach, so update must be called between attachTo and
 * detach.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.view.View;

import com.ixvevio.charting.modifiers.behaviors.ITooltipContainer;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.drawing.utility.ColorUtil;

public class CursorTooltipWrapper implements ISeriesTooltip {

    /**
     * Does all the real work; this class only adds cursor styling on top of it.
     */
    private final ISeriesTooltip wrappedTooltip;

    /**
     * Non-null only between attachTo and detach.
     */
    private ITooltipContainer tooltipContainer;

    public CursorTooltipWrapper(@NonNull ISeriesTooltip wrappedTooltip) {
        this.wrappedTooltip = wrappedTooltip;
    }

    @Override
    public final void clear() {
        wrappedTooltip.clear();
    }

    @Override
    public final void placeInto(IViewContainer viewContainer) {
        wrappedTooltip.placeInto(viewContainer);
    }

    @Override
    public final void removeFrom(IViewContainer viewContainer) {
        wrappedTooltip.removeFrom(viewContainer);
    }

    @Override
    public final void applyThemeProvider(IThemeProvider themeProvider) {
        wrappedTooltip.applyThemeProvider(themeProvider);
    }

    @Override
    public final SeriesInfo getSeriesInfo() {
        return wrappedTooltip.getSeriesInfo();
    }

    @Override
    public final void updateTooltip(Action2<View, PointF> setTooltipPosition, PointF xyCoordinate) {
        wrappedTooltip.updateTooltip(setTooltipPosition, xyCoordinate);
    }

    @Override
    public final void onDrawTooltipOverlay(Canvas canvas) {
        wrappedTooltip.onDrawTooltipOverlay(canvas);
    }

    @Override
    public final boolean containsHitRenderableSeries(IRenderableSeries renderableSeries) {
        return wrappedTooltip.containsHitRenderableSeries(renderableSeries);
    }

    @Override
    public final void requestLayout() {
        wrappedTooltip.requestLayout();
    }

    @Override
    public final void invalidate() {
        wrappedTooltip.invalidate();
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        wrappedTooltip.attachTo(services);
        // Looked up after the wrapped tooltip has attached; update reads it to choose the text
        // colour.
        tooltipContainer = services.getService(ITooltipContainer.class);
    }

    @Override
    public void detach() {
        // Dropped before the wrapped tooltip detaches, so no container reference is held past
        // detach.
        tooltipContainer = null;
        wrappedTooltip.detach();
    }

    @Override
    public final boolean isAttached() {
        return wrappedTooltip.isAttached();
    }

    @Override
    public final void update(HitTestInfo hitTestInfo, boolean useInterpolation) {
        // The wrapped update runs first, so the styling below overrides any colours it set. For
        // example, a series-coloured fill becomes transparent.
        wrappedTooltip.update(hitTestInfo, useInterpolation);

        wrappedTooltip.setTooltipBackgroundColor(Color.TRANSPARENT);
        wrappedTooltip.setTooltipStroke(Color.TRANSPARENT);

        // The inverse of the container background gives text that contrasts with whatever shows
        // through the now transparent tooltip.
        final int invertedTextColor = ColorUtil.getInvertedColor(tooltipContainer.getTooltipContainerBackgroundColor());
        wrappedTooltip.setTooltipTextColor(invertedTextColor);
    }

    @Override
    public final IRenderableSeries getRenderableSeries() {
        return wrappedTooltip.getRenderableSeries();
    }

    /**
     * Direct setters still pass through, but the next update replaces the background, stroke and
     * text colours again.
     */
    @Override
    public void setTooltipBackgroundColor(int backgroundColor) {
        wrappedTooltip.setTooltipBackgroundColor(backgroundColor);
    }

    @Override
    public void setTooltipStroke(int sourceColor) {
        wrappedTooltip.setTooltipStroke(sourceColor);
    }

    @Override
    public void setTooltipTextColor(int textColor) {
        wrappedTooltip.setTooltipTextColor(textColor);
    }
}
