/*
 * Describes the visual defaults a chart theme supplies: the style resource id, drawable resource
 * ids for backgrounds, pen, brush and font styles for axes, grid lines, cursors, series and
 * annotations, tick lengths, and an annotation resizing grip. ThemeColorProvider implements it by
 * reading a style's attributes once, and ThemeManager caches implementations by style id and hands
 * them to IThemeable objects.
 */
package com.ixvevio.charting.themes;

import android.support.annotation.DrawableRes;
import android.support.annotation.StyleRes;

import com.ixvevio.charting.visuals.annotations.IResizingGrip;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;

public interface IThemeProvider {
    /**
     * The style resource id the provider was built from, which is also its key in ThemeManager's
     * cache.
     */
    @StyleRes
    int getThemeId();

    /**
     * Background members return drawable resource ids rather than drawables, so callers resolve
     * them against their own resources.
     */
    @DrawableRes
    int getIxveVioSurfaceBackground();

    @DrawableRes
    int getLegendBackground();

    BrushStyle getRenderableSeriesAreaFillStyle();
    PenStyle getRenderableSeriesAreaBorderStyle();

    FontStyle getTickTextStyle();
    FontStyle getAxisTitleTextStyle();

    PenStyle getMajorGridLinesStyle();
    PenStyle getMinorGridLinesStyle();

    /**
     * Plain float lengths; ThemeColorProvider supplies them in pixels.
     */
    float getMajorTickLineLength();
    float getMinorTickLineLength();

    BrushStyle getAxisBandsStyle();

    PenStyle getRolloverLineStyle();

    PenStyle getCrossPointerLineStyle();

    PenStyle getCursorLineStyle();

    @DrawableRes
    int getLabelBackground();

    PenStyle getRubberBandStrokeStyle();

    BrushStyle getRubberBandFillStyle();

    @DrawableRes
    int getAxisTooltipBackground();
    FontStyle getAxisTooltipTextStyle();

    FontStyle getDefaultLabelTextStyle();

    PenStyle getDefaultMountainLineStyle();
    BrushStyle getDefaultMountainFillStyle();
    PenStyle getDefaultLineSeriesStyle();
    PenStyle getDefaultColumnLineStyle();
    BrushStyle getDefaultColumnFillStyle();

    /**
     * Up and down variants are separate members, so each direction of a candle or band has its own
     * stroke and fill.
     */
    PenStyle getDefaultCandleStrokeUpStyle();
    PenStyle getDefaultCandleStrokeDownStyle();
    BrushStyle getDefaultCandleFillUpStyle();
    BrushStyle getDefaultCandleFillDownStyle();

    PenStyle getDefaultUpBandLineStyle();
    PenStyle getDefaultDownBandLineStyle();
    BrushStyle getDefaultUpBandFillStyle();
    BrushStyle getDefaultDownBandFillStyle();

    PenStyle getDefaultLineAnnotationStyle();

    FontStyle getDefaultTextAnnotationStyle();
    BrushStyle getDefaultTextAnnotationBackgroundBrush();

    FontStyle getDefaultAxisMarkerAnnotationStyle();

    /**
     * A grip object, not a style, so the implementation decides whether callers share one
     * instance.
     */
    IResizingGrip getDefaultAnnotationGrip();

    FontStyle getDefaultPieSegmentTitleStyle();
}
