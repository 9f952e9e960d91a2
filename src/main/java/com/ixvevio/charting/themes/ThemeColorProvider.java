/*
 * Resolves one Android style resource into the chart's theme defaults when constructed. The
 * constructor first turns fixed sp and dp sizes into pixels for the current display, then reads
 * each ThemeProvider attribute from the given style, using those pixel sizes or fixed colors
 * wherever the style leaves a value unset. The resolved colors and sizes are wrapped into pen,
 * brush, font and grip objects held in final fields, so every getter returns the same instance on
 * each call and nothing is re-read from resources after construction.
 */
package com.ixvevio.charting.themes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ixvevio.charting.R;
import com.ixvevio.charting.visuals.annotations.EllipseResizingGrip;
import com.ixvevio.charting.visuals.annotations.IResizingGrip;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.drawing.utility.ColorUtil;

public class ThemeColorProvider implements IThemeProvider {
    /**
     * Style resource id passed to the constructor, the same id ThemeManager uses as this
     * provider's cache key.
     */
    private final int themeId;

    /**
     * Drawable resource ids, not loaded drawables; each falls back to a bundled drawable when the
     * style leaves the attribute unset.
     */
    @DrawableRes
    private final int ixveVioSurfaceBackground;

    @DrawableRes
    private final int legendBackground;

    @DrawableRes
    private final int axisTooltipBackground;

    @DrawableRes
    private final int labelBackground;

    /**
     * Tick lengths in pixels, read with getDimension, so they keep any fraction instead of being
     * rounded to whole pixels like the other sizes.
     */
    private final float majorTickLineLength;
    private final float minorTickLineLength;

    private final BrushStyle renderableSeriesAreaFillStyle;
    private final PenStyle renderableSeriesAreaBorderStyle;

    private final FontStyle tickTextStyle;
    private final FontStyle axisTitleTextStyle;

    private final PenStyle majorGridLinesStyle;
    private final PenStyle minorGridLinesStyle;

    private final BrushStyle axisBandsStyle;

    private final PenStyle rolloverLineStyle;
    /**
     * The cross-pointer and cursor pens are both built from cursorLineColor in the constructor.
     */
    private final PenStyle crossPointerLineStyle;

    private final PenStyle cursorLineStyle;
    private final BrushStyle rubberBandFillStyle;

    private final PenStyle rubberBandStrokeStyle;

    private final FontStyle defaultAxisMarkerAnnotationStyle;
    private final FontStyle axisTooltipTextStyle;
    private final FontStyle defaultLabelTextStyle;

    private final PenStyle defaultLineSeriesStyle;

    private final BrushStyle defaultMountainFillStyle;
    private final PenStyle defaultMountainLineStyle;

    private final BrushStyle defaultColumnFillStyle;
    private final PenStyle defaultColumnLineStyle;

    private final PenStyle defaultCandleStrokeUpStyle;
    private final PenStyle defaultCandleStrokeDownStyle;

    private final BrushStyle defaultCandleFillUpStyle;
    private final BrushStyle defaultCandleFillDownStyle;

    private final PenStyle defaultUpBandLineStyle;
    private final PenStyle defaultDownBandLineStyle;

    private final BrushStyle defaultUpBandFillStyle;
    private final BrushStyle defaultDownBandFillStyle;

    private final PenStyle defaultLineAnnotationStyle;
    private final FontStyle defaultTextAnnotationStyle;

    private final BrushStyle defaultTextAnnotationBackgroundBrush;
    /**
     * Created once in the constructor, so every caller of getDefaultAnnotationGrip receives this
     * same object.
     */
    private final IResizingGrip defaultAnnotationGrip;

    private final FontStyle defaultPieSegmentTitleStyle;

    /**
     * Builds every style eagerly, so all theme attributes are read here and only here; context
     * must provide resources and a theme able to resolve themeId.
     */
    public ThemeColorProvider(final Context context, @StyleRes final int themeId) {
        this.themeId = themeId;

        // Display metrics drive the sp and dp conversions below, so the fallback sizes scale with
        // the device density.
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Default Values
        final int defaultTitleTextSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, displayMetrics));
        // COMPLEX_UNIT_SP multiplies by the scaled density, which includes the user's font scale;
        // for example 12 sp at a scaled density of 2.0 gives 24.0, rounded to 24 pixels.
        final int defaultTickTextSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, displayMetrics));
        final int defaultTextSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, displayMetrics));
        // Dip values multiply by the plain density: at density 1.5, 1 dip becomes 1.5 and
        // Math.round gives 2 pixels, while 2 dip becomes exactly 3.
        final int defaultStrokeThickness = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        final int defaultCursorStrokeThickness = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        final int defaultCrossHairStrokeThickness = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        // Grip radius: 15 dip gives 30 pixels at density 2.0.
        final int defaultResizingGripsRadius = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics));

        // Reads the ThemeProvider attributes from the style themeId, resolved through the
        // context's theme; each lookup below uses a styleable index and returns its fallback when
        // the style does not set that attribute.
        final TypedArray a = context.getTheme().obtainStyledAttributes(themeId, R.styleable.ThemeProvider);

        // getResourceId keeps the drawable reference rather than loading it; the tooltip and label
        // backgrounds share the same fallback drawable.
        ixveVioSurfaceBackground = a.getResourceId(R.styleable.ThemeProvider_ixveVioBackground, R.drawable.sci_chart_v4_dark_background);
        legendBackground = a.getResourceId(R.styleable.ThemeProvider_legendBackground, R.drawable.sci_chart_v4_dark_legend_background);
        axisTooltipBackground = a.getResourceId(R.styleable.ThemeProvider_axisTooltipBackground, R.drawable.sci_chart_v4_dark_label_background);
        labelBackground = a.getResourceId(R.styleable.ThemeProvider_labelBackground, R.drawable.sci_chart_v4_dark_label_background);

        // SeriesArea      
        final int renderableSeriesAreaStrokeThickness = a.getDimensionPixelSize(R.styleable.ThemeProvider_renderableSeriesAreaStrokeThickness, defaultStrokeThickness);
        // getDimensionPixelSize above converts the attribute to whole pixels, while its fallback
        // is already in pixels and is used unchanged. A color of 0 is fully transparent, so an
        // unstyled series area gets an invisible fill and border.
        final int renderableSeriesAreaFillColor = a.getColor(R.styleable.ThemeProvider_renderableSeriesAreaFillColor, 0);
        final int renderableSeriesAreaBorderColor = a.getColor(R.styleable.ThemeProvider_renderableSeriesAreaBorderColor, 0);

        // ticks and labels
        final int tickTextSize = a.getDimensionPixelSize(R.styleable.ThemeProvider_tickTextSize, defaultTickTextSize);
        // Title and tick text later share tickTextColor; only their sizes differ, falling back to
        // the 18 sp and 12 sp values converted above.
        final int titleTextSize = a.getDimensionPixelSize(R.styleable.ThemeProvider_titleTextSize, defaultTitleTextSize);
        final int tickTextColor = a.getColor(R.styleable.ThemeProvider_tickTextColor, Color.BLACK);

        // gridlines
        final int majorGridLinesColor = a.getColor(R.styleable.ThemeProvider_majorGridLinesColor, Color.BLACK);
        // Both grid pens later use defaultStrokeThickness, so only their colors come from the
        // style.
        final int minorGridLinesColor = a.getColor(R.styleable.ThemeProvider_minorGridLinesColor, Color.BLACK);

        // Axis bands default to color 0, which is transparent, so bands show only when the style
        // sets this color.
        final int axisBandFillColor = a.getColor(R.styleable.ThemeProvider_axisBandsColor, 0);

        final int rolloverLineColor = a.getColor(R.styleable.ThemeProvider_rolloverLineColor, Color.BLACK);
        // This color feeds both the cursor pen and the cross-pointer pen.
        final int cursorLineColor = a.getColor(R.styleable.ThemeProvider_cursorLineColor, Color.BLACK);

        final int rubberBandStrokeColor = a.getColor(R.styleable.ThemeProvider_rubberBandStrokeColor, Color.BLACK);
        // The rubber band fill defaults to transparent while its stroke defaults to black, so an
        // unstyled rubber band shows only an outline.
        final int rubberBandFillColor = a.getColor(R.styleable.ThemeProvider_rubberBandFillColor, 0);

        // axis tooltip
        final int axisTooltipTextSize = a.getDimensionPixelSize(R.styleable.ThemeProvider_axisTooltipTextSize, defaultTextSize);
        // Tooltip text size falls back to the 16 sp defaultTextSize converted above.
        final int axisTooltipTextColor = a.getColor(R.styleable.ThemeProvider_axisTooltipTextColor, Color.BLACK);

        // label annotation
        final int defaultAnnotationTextSize = a.getDimensionPixelSize(R.styleable.ThemeProvider_defaultTextSize, defaultTextSize);
        // These two values are reused as fallbacks later: the size for text annotations and the
        // color for pie segment titles, so those follow the label settings when unset.
        final int defaultAnnotationTextColor = a.getColor(R.styleable.ThemeProvider_defaultTextColor, Color.BLACK);

        // mountain series
        final int mountainLineColor = a.getColor(R.styleable.ThemeProvider_mountainLineColor, Color.BLACK);
        // The mountain fill defaults to transparent, leaving only the line visible when unstyled.
        final int mountainAreaFillColor = a.getColor(R.styleable.ThemeProvider_mountainAreaColor, 0);

        // line series
        final int lineSeriesColor = a.getColor(R.styleable.ThemeProvider_lineSeriesColor, Color.BLACK);

        // column series
        final int columnLineColor = a.getColor(R.styleable.ThemeProvider_columnLineColor, Color.BLACK);
        // Column outline and fill both default to black.
        final int columnFillColor = a.getColor(R.styleable.ThemeProvider_columnFillColor, Color.BLACK);

        // candlestick series
        final int candleStickStrokeUpColor = a.getColor(R.styleable.ThemeProvider_candleStickStrokeUpColor, 0xFF008000);
        // Up strokes fall back to a fixed color literal and down strokes to Color.RED; both candle
        // fills default to 0, so unstyled candles are drawn with transparent fills.
        final int candleStickStrokeDownColor = a.getColor(R.styleable.ThemeProvider_candleStickStrokeDownColor, Color.RED);
        final int candleStickFillUpColor = a.getColor(R.styleable.ThemeProvider_candleStickFillUpColor, 0);
        final int candleStickFillDownColor = a.getColor(R.styleable.ThemeProvider_candleStickFillDownColor, 0);

        // band series
        final int bandStrokeUpColor = a.getColor(R.styleable.ThemeProvider_bandStrokeUpColor, 0xFF008000);
        // Band strokes use the same fallbacks as candle strokes.
        final int bandStrokeDownColor = a.getColor(R.styleable.ThemeProvider_bandStrokeDownColor, Color.RED);

        // Unlike candle fills, band fills have non-zero fallbacks, computed by ColorUtil.argb from
        // fixed colors with a factor of 0.8f.
        final int bandFillUpColor = a.getColor(R.styleable.ThemeProvider_bandFillUpColor, ColorUtil.argb(0xFF008000, 0.8f));
        final int bandFillDownColor = a.getColor(R.styleable.ThemeProvider_bandFillDownColor, ColorUtil.argb(0xFFFF0000, 0.8f));

        // default line annotation
        final int lineAnnotationLineColor = a.getColor(R.styleable.ThemeProvider_lineAnnotationLineColor, Color.WHITE);
        // Line annotation thickness comes from the style, unlike the grid, series, column and
        // candle pens, which always use the fixed defaultStrokeThickness.
        final int lineAnnotationLineThickness = a.getDimensionPixelSize(R.styleable.ThemeProvider_lineAnnotationLineThickness, defaultStrokeThickness);

        // default text annotation
        final int textAnnotationTextColor = a.getColor(R.styleable.ThemeProvider_textAnnotationTextColor, Color.WHITE);
        // Text annotations default to white text on a black background brush.
        final int textAnnotationBackgroundColor = a.getColor(R.styleable.ThemeProvider_textAnnotationBackgroundColor, Color.BLACK);
        // Falls back to defaultAnnotationTextSize, which in turn falls back to 16 sp, so the order
        // is the textAnnotationTextSize attribute, then the defaultTextSize attribute, then the
        // converted default.
        final int textAnnotationTextSize = a.getDimensionPixelSize(R.styleable.ThemeProvider_textAnnotationTextSize, defaultAnnotationTextSize);

        // default annotation grips
        final int annotationGripsBackgroundColor = a.getColor(R.styleable.ThemeProvider_defaultAnnotationGripsBackgroundColor, 0xFF008000);
        // Both grip colors go into the EllipseResizingGrip built at the end, together with fixed
        // dp-derived sizes.
        final int annotationGripsStrokeColor = a.getColor(R.styleable.ThemeProvider_defaultAnnotationGripsStrokeColor, Color.WHITE);

        // default PieSegmentTitle
        final int defaultPieSegmentTitleStyleTextSize = a.getDimensionPixelSize(R.styleable.ThemeProvider_defaultPieSegmentTitleTextSize, defaultTextSize);
        // The pie title color falls back to the label annotation color resolved above rather than
        // a fixed color, while its size falls back to the 16 sp default.
        final int defaultPieSegmentTitleStyleTextColor = a.getColor(R.styleable.ThemeProvider_defaultPieSegmentTitleTextColor, defaultAnnotationTextColor);

        // getDimension returns pixels as a float and does not scale its fallback, so an unstyled
        // theme gets 20 and 10 raw pixels at any density, unlike the dp-based defaults above.
        majorTickLineLength = a.getDimension(R.styleable.ThemeProvider_majorTickLinesLength, 20f);
        minorTickLineLength = a.getDimension(R.styleable.ThemeProvider_minorTickLinesLength, 10f);

        renderableSeriesAreaFillStyle = new SolidBrushStyle(renderableSeriesAreaFillColor);
        // One of only two pens whose thickness is read from the style; the other is the line
        // annotation pen.
        renderableSeriesAreaBorderStyle = new SolidPenStyle(renderableSeriesAreaBorderColor, false, renderableSeriesAreaStrokeThickness, null);

        tickTextStyle = new FontStyle(tickTextSize, tickTextColor);
        // Axis titles reuse the tick text color, with their own size.
        axisTitleTextStyle = new FontStyle(titleTextSize, tickTextColor);

        majorGridLinesStyle = new SolidPenStyle(majorGridLinesColor, false, defaultStrokeThickness, null);
        minorGridLinesStyle = new SolidPenStyle(minorGridLinesColor, false, defaultStrokeThickness, null);

        axisBandsStyle =new SolidBrushStyle(axisBandFillColor);

        // Rollover, cursor and rubber-band pens use the 2 dip cursor thickness; the cross-pointer
        // pen uses the separate crosshair value, which is also 2 dip.
        rolloverLineStyle = new SolidPenStyle(rolloverLineColor, false, defaultCursorStrokeThickness, null);
        crossPointerLineStyle = new SolidPenStyle(cursorLineColor, false, defaultCrossHairStrokeThickness, null);

        cursorLineStyle = new SolidPenStyle(cursorLineColor, false, defaultCursorStrokeThickness, null);
        rubberBandFillStyle = new SolidBrushStyle(rubberBandFillColor);

        rubberBandStrokeStyle = new SolidPenStyle(rubberBandStrokeColor, false, defaultCursorStrokeThickness, null);

        // Built from fixed values rather than style attributes, so no theme changes this style.
        defaultAxisMarkerAnnotationStyle = new FontStyle(1f, 0x00000000);
        axisTooltipTextStyle = new FontStyle(axisTooltipTextSize, axisTooltipTextColor);
        defaultLabelTextStyle = new FontStyle(defaultAnnotationTextSize, defaultAnnotationTextColor);

        // Line-series, mountain-line, band-line and line-annotation pens pass true as the second
        // argument; the border, grid, cursor, rubber-band, column and candle pens pass false.
        defaultLineSeriesStyle = new SolidPenStyle(lineSeriesColor, true, defaultStrokeThickness, null);

        defaultMountainFillStyle = new SolidBrushStyle(mountainAreaFillColor);
        defaultMountainLineStyle = new SolidPenStyle(mountainLineColor, true, defaultStrokeThickness, null);

        defaultColumnFillStyle = new SolidBrushStyle(columnFillColor);
        defaultColumnLineStyle = new SolidPenStyle(columnLineColor, false, defaultStrokeThickness, null);

        defaultCandleStrokeUpStyle = new SolidPenStyle(candleStickStrokeUpColor, false, defaultStrokeThickness, null);
        defaultCandleStrokeDownStyle = new SolidPenStyle(candleStickStrokeDownColor, false, defaultStrokeThickness, null);
        defaultCandleFillUpStyle = new SolidBrushStyle(candleStickFillUpColor);
        defaultCandleFillDownStyle = new SolidBrushStyle(candleStickFillDownColor);

        defaultUpBandLineStyle = new SolidPenStyle(bandStrokeUpColor, true, defaultStrokeThickness, null);
        defaultDownBandLineStyle = new SolidPenStyle(bandStrokeDownColor, true, defaultStrokeThickness, null);
        defaultUpBandFillStyle = new SolidBrushStyle(bandFillUpColor);
        defaultDownBandFillStyle = new SolidBrushStyle(bandFillDownColor);

        defaultLineAnnotationStyle = new SolidPenStyle(lineAnnotationLineColor, true, lineAnnotationLineThickness, null);
        defaultTextAnnotationStyle = new FontStyle(textAnnotationTextSize, textAnnotationTextColor);
        defaultTextAnnotationBackgroundBrush = new SolidBrushStyle(textAnnotationBackgroundColor);
        // Passes the grip stroke color, the 1 dip stroke thickness, the grip background color and
        // the 15 dip radius, in that order.
        defaultAnnotationGrip = new EllipseResizingGrip(annotationGripsStrokeColor, defaultStrokeThickness, annotationGripsBackgroundColor, defaultResizingGripsRadius);

        defaultPieSegmentTitleStyle = new FontStyle(defaultPieSegmentTitleStyleTextSize,defaultPieSegmentTitleStyleTextColor);
    }

    /**
     * Returns the id given to the constructor, the same one used to read the attributes.
     */
    @Override    
    public final  int getThemeId() {
        return themeId;
    }

    @DrawableRes
    @Override
    public final int getIxveVioSurfaceBackground() {
        return ixveVioSurfaceBackground;
    }

    @Override
    @DrawableRes
    public final int getLegendBackground() {
        return legendBackground;
    }

    @Override
    public final PenStyle getRenderableSeriesAreaBorderStyle() {
        return renderableSeriesAreaBorderStyle;
    }

    @Override
    public final BrushStyle getRenderableSeriesAreaFillStyle() {
        return renderableSeriesAreaFillStyle;
    }

    @Override
    public final FontStyle getTickTextStyle() {
        return tickTextStyle;
    }

    @Override
    public final FontStyle getAxisTitleTextStyle() {
        return axisTitleTextStyle;
    }

    @Override
    public final PenStyle getMajorGridLinesStyle() {
        return majorGridLinesStyle;
    }

    @Override
    public final PenStyle getMinorGridLinesStyle() {
        return minorGridLinesStyle;
    }

    @Override
    public final float getMajorTickLineLength() {
        // Pixel length read from the style, or 20 when unset.
        return majorTickLineLength;
    }

    @Override
    public final float getMinorTickLineLength() { 
        // Pixel length read from the style, or 10 when unset.
        return minorTickLineLength;
    }

    @Override
    public final BrushStyle getAxisBandsStyle() {
        return axisBandsStyle;
    }

    @Override
    public final PenStyle getRolloverLineStyle() {
        return rolloverLineStyle;
    }

    @Override
    public final PenStyle getCrossPointerLineStyle() {
        // Shares its color and 2 dip width with getCursorLineStyle, but is a separate pen
        // instance.
        return crossPointerLineStyle;
    }

    @Override
    public final PenStyle getCursorLineStyle() {
        return cursorLineStyle;
    }

    @Override
    @DrawableRes
    public int getLabelBackground() {
        return labelBackground;
    }

    @Override
    public final PenStyle getRubberBandStrokeStyle() {
        return rubberBandStrokeStyle;
    }

    @Override
    public final BrushStyle getRubberBandFillStyle() {
        return rubberBandFillStyle;
    }

    @Override
    public final PenStyle getDefaultLineAnnotationStyle() {
        return defaultLineAnnotationStyle;
    }

    @Override
    public final FontStyle getDefaultTextAnnotationStyle() {
        return defaultTextAnnotationStyle;
    }

    @Override
    public final BrushStyle getDefaultTextAnnotationBackgroundBrush() {
        return defaultTextAnnotationBackgroundBrush;
    }

    @Override
    public final FontStyle getDefaultAxisMarkerAnnotationStyle() {
        return defaultAxisMarkerAnnotationStyle;
    }

    @Override
    public final IResizingGrip getDefaultAnnotationGrip() {
        // Returns the single grip created in the constructor, the same object on every call.
        return defaultAnnotationGrip;
    }

    @DrawableRes
    @Override
    public final int getAxisTooltipBackground() {
        return axisTooltipBackground;
    }

    @Override
    public final FontStyle getAxisTooltipTextStyle() {
        return axisTooltipTextStyle;
    }

    @Override
    public final FontStyle getDefaultLabelTextStyle() {
        return defaultLabelTextStyle;
    }

    @Override
    public final PenStyle getDefaultMountainLineStyle() {
        return defaultMountainLineStyle;
    }

    @Override
    public final BrushStyle getDefaultMountainFillStyle() {
        return defaultMountainFillStyle;
    }

    @Override
    public final PenStyle getDefaultLineSeriesStyle() {
        return defaultLineSeriesStyle;
    }

    @Override
    public final PenStyle getDefaultColumnLineStyle() {
        return defaultColumnLineStyle;
    }

    @Override
    public final BrushStyle getDefaultColumnFillStyle() {
        return defaultColumnFillStyle;
    }

    @Override
    public final PenStyle getDefaultCandleStrokeUpStyle() {
        return defaultCandleStrokeUpStyle;
    }

    @Override
    public final PenStyle getDefaultCandleStrokeDownStyle() {
        return defaultCandleStrokeDownStyle;
    }

    @Override
    public final BrushStyle getDefaultCandleFillUpStyle() {
        return defaultCandleFillUpStyle;
    }

    @Override
    public final BrushStyle getDefaultCandleFillDownStyle() {
        return defaultCandleFillDownStyle;
    }

    @Override
    public final BrushStyle getDefaultDownBandFillStyle() {
        return defaultDownBandFillStyle;
    }

    @Override
    public final BrushStyle getDefaultUpBandFillStyle() {
        return defaultUpBandFillStyle;
    }

    @Override
    public final PenStyle getDefaultUpBandLineStyle() {
        return defaultUpBandLineStyle;
    }

    @Override
    public final PenStyle getDefaultDownBandLineStyle() {
        return defaultDownBandLineStyle;
    }

    @Override
    public FontStyle getDefaultPieSegmentTitleStyle() {
        return defaultPieSegmentTitleStyle;
    }
}
