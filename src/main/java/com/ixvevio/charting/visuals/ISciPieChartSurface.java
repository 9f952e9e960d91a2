/*
 * Adds the pie-specific parts to the shared surface base: ring geometry, the series and their
 * selected subset, modifiers, a theme id and a rendered callback. The hole radius and the series
 * spacing are each paired with a SizingMode, so each number only has meaning together with its
 * mode.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.SizingMode;
import com.ixvevio.charting.model.PieChartModifierCollection;
import com.ixvevio.charting.model.PieRenderableSeriesCollection;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.core.framework.IView;
import com.ixvevio.core.framework.IViewContainer;

/**
 * Pie and donut chart surface contract: its series and selected series, modifiers, theme, the
 * sizing of the hole and of the spacing between rings, and layout and draw requests.
 */
public interface ISciPieChartSurface extends IIxveVioSurfaceBase, IViewContainer, IThemeable, IView {
    /**
     * Read together with getHoleRadiusSizingMode, whose value decides how this number is taken.
     */
    float getHoleRadius();

    void setHoleRadius(float holeRadius);

    SizingMode getHoleRadiusSizingMode();

    void setHoleRadiusSizingMode(SizingMode sizingMode);

    /**
     * Read together with getSeriesSpacingMode in the same way as the hole radius.
     */
    float getSeriesSpacing();

    void setSeriesSpacing(float seriesSpacing);

    SizingMode getSeriesSpacingMode();

    void setSeriesSpacingMode(SizingMode seriesSpacingMode);

    int getTheme();

    PieRenderableSeriesCollection getRenderableSeries();

    /**
     * Subset of the series that are currently selected.
     */
    PieRenderableSeriesCollection getSelectedRenderableSeries();

    PieChartModifierCollection getChartModifiers();

    /**
     * Asks for a new measure and layout of the rings; may be called from any thread.
     */
    void invalidateLayout();

    /**
     * Called after the series have been drawn.
     */
    void onIxveVioRendered(PieChartRenderedMessage message);

    /**
     * Holds the listener that is told after each draw; see onIxveVioRendered.
     */
    void setRenderedListener(ISciPieChartSurfaceRenderedListener listener);
}
