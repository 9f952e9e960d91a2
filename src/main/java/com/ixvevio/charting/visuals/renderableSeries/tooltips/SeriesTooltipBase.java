/*
 * Renders a single-series tooltip as a padded view with a tinted, stroked background, plus a
 * filled circle overlay drawn at the hit point. A hit result comes in through update, which
 * refreshes the series info and then hands it to the subclass's internalUpdate to set text and
 * colors. updateTooltip and onDrawTooltipOverlay read the coordinate and color that update left in
 * the series info, so update needs to run before them. Attachment is only a boolean flag; the
 * service container passed to attachTo is not kept.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.TooltipBase;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.drawing.utility.ColorUtil;

public abstract class SeriesTooltipBase<T extends SeriesInfo> extends TooltipBase implements ISeriesTooltip {

    /**
     * One drawable serves as the view background, and the color and stroke setters change it in
     * place rather than replacing it.
     */
    private final GradientDrawable background = new GradientDrawable();
    private final Paint overlayPaint = new Paint();
    private final int strokeWidth;
    private final float overlayRadius;
    private final T seriesInfo;
    private final IRenderableSeries renderableSeries;
    private boolean attached;

    protected SeriesTooltipBase(final Context context, final T seriesInfo) {
        super(context);
        this.seriesInfo = seriesInfo;

        renderableSeries = this.seriesInfo.renderableSeries;

        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // The overlay circle radius is 5dp converted to pixels, for example 10px at density 2.0.
        overlayRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, displayMetrics);

        // Padding and stroke width are rounded to whole pixels. At density 2.625, 3dp gives 7.875,
        // which rounds to 8, and 2dp gives 5.25, which rounds to 5.
        final int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, displayMetrics));
        this.setPadding(padding, padding, padding, padding);

        this.strokeWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, displayMetrics));

        this.setBackground(background);
    }

    @Override
    public void attachTo(@NonNull final IServiceContainer services) {
        this.attached = true;
    }

    @Override
    public void detach() {
        this.attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    @Override
    public void update(final HitTestInfo rtEntity, boolean isHit) {
        // The info is updated first so that internalUpdate sees the new hit values.
        seriesInfo.update(rtEntity, isHit);

        this.internalUpdate(seriesInfo);
    }

    @Override
    public final IRenderableSeries getRenderableSeries() {
        return renderableSeries;
    }

    @Override
    public final SeriesInfo getSeriesInfo() {
        return seriesInfo;
    }

    @Override
    public void clear() {
        // Only the info is cleared; the text and colors already set on the view stay as they are.
        seriesInfo.clear();
    }

    @Override
    public void applyThemeProvider(final IThemeProvider themeProvider) {
    }

    protected abstract void internalUpdate(final T seriesInfo);

    protected final void setSeriesColor(final int color) {
        // The background comes from the series color with a 0.7 factor, and the stroke uses the
        // color unchanged. The text takes the inverse of the info's own series color.
        setTooltipBackgroundColor(ColorUtil.argb(color, 0.7f));
        setTooltipStroke(color);
        setTooltipTextColor(ColorUtil.getInvertedColor(seriesInfo.seriesColor));
    }

    @Override
    public final void setTooltipBackgroundColor(@ColorInt int backgroundColor) {
        background.setColor(backgroundColor);
    }

    @Override
    public final void setTooltipStroke(@ColorInt int strokeColor) {
        background.setStroke(strokeWidth, strokeColor);
    }

    @Override
    public final void setTooltipTextColor(@ColorInt final int textColor) {
        this.setTextColor(textColor);
    }

    @Override
    public void updateTooltip(final Action2<View, PointF> updateMethod, final PointF xyCoordinate) {
        // The caller positions this view at the hit point, and that point is then copied into the
        // caller's PointF as an output.
        updateMethod.execute(this, seriesInfo.xyCoordinate);

        xyCoordinate.set(seriesInfo.xyCoordinate);
    }

    @Override
    public final void onDrawTooltipOverlay(final Canvas canvas) {
        onDrawTooltipOverlay(canvas, seriesInfo.xyCoordinate, seriesInfo.seriesColor);
    }

    /**
     * This method is public and not final. The default fills a circle of overlayRadius in the
     * series color, centred on the given point.
     */
    public void onDrawTooltipOverlay(final Canvas canvas, final PointF xyCoordinate, final int seriesColor) {
        overlayPaint.setColor(seriesColor);

        canvas.drawCircle(xyCoordinate.x, xyCoordinate.y, overlayRadius, overlayPaint);
    }

    @Override
    public boolean containsHitRenderableSeries(final IRenderableSeries rSeries) {
        // The match is by reference, so only the exact series instance counts.
        return this.getRenderableSeries() == rSeries;
    }
}
