/*
 * Base view for pie segment tooltips, drawn on a GradientDrawable background whose fill and border
 * hold all of its colour styling apart from the text. An update copies the hit test into the info
 * and then calls the subclass's internalUpdate, which sets the text and calls setSegmentColor to
 * derive the fill, border and text colours. updateTooltip positions the view at the segment's
 * stored coordinate and copies that point into the caller's PointF. Attachment is only a flag;
 * attachTo does not use the services.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.ixvevio.charting.visuals.TooltipBase;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieSeriesInfo;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.drawing.utility.ColorUtil;

public abstract class PieSeriesTooltipBase<T extends PieSeriesInfo> extends TooltipBase implements IPieSeriesTooltip {

    private final int strokeWidth;
    /**
     * Set as this view's background in the constructor, so changing its colour or stroke restyles
     * the tooltip directly.
     */
    private final GradientDrawable background = new GradientDrawable();
    private final T seriesInfo;
    /**
     * Read once from the info at construction.
     */
    private final IPieRenderableSeries renderableSeries;

    private boolean attached;

    protected PieSeriesTooltipBase(Context context, T pieSeriesInfo) {
        super(context);
        this.seriesInfo = pieSeriesInfo;
        this.renderableSeries = pieSeriesInfo.renderableSeries;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // 3 dp of padding on every side, rounded to whole pixels; at a density of 2.0 this is 6
        // px.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.f, metrics));
        setPadding(padding, padding, padding, padding);

        // A 2 dp border width in pixels, for example 3 px at a density of 1.5, used by every
        // setTooltipStroke call.
        strokeWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.f, metrics));
        setBackground(background);
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        attached = true;
    }

    @Override
    public void detach() {
        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    @Override
    public void update(PieHitTestInfo hitTestInfo) {
        // The info has to be updated before internalUpdate reads it.
        seriesInfo.update(hitTestInfo);
        internalUpdate(seriesInfo);
    }

    @Override
    public final IPieRenderableSeries getRenderableSeries() {
        return renderableSeries;
    }

    @Override
    public final PieSeriesInfo getSeriesInfo() {
        return seriesInfo;
    }

    @Override
    public void clear() {
        seriesInfo.clear();
    }

    protected final void setSegmentColor(int segmentColor) {
        // The fill is derived from the segment colour by ColorUtil.argb with 0.7, and the border
        // uses the colour unchanged.
        setTooltipBackgroundColor(ColorUtil.argb(segmentColor, 0.7f));
        setTooltipStroke(segmentColor);

        // Inverts seriesInfo.segmentColor rather than the argument, so the text colour follows the
        // info even if a different colour is passed in.
        int invertedColor = ColorUtil.getInvertedColor(seriesInfo.segmentColor);

        setTooltipTextColor(invertedColor);
    }

    @Override
    public final void setTooltipBackgroundColor(@ColorInt int backgroundColor) {
        background.setColor(backgroundColor);
    }

    @Override
    public final void setTooltipStroke(@ColorInt int sourceColor) {
        background.setStroke(strokeWidth, sourceColor);
    }

    @Override
    public final void setTooltipTextColor(@ColorInt int textColor) {
        setTextColor(textColor);
    }

    @Override
    public void updateTooltip(final Action2<View, PointF> setTooltipPosition, PointF result) {
        // Moves the view to the stored coordinate and copies that same point into result for the
        // caller; the incoming value of result is ignored.
        setTooltipPosition.execute(this, seriesInfo.xyCoordinate);
        result.set(seriesInfo.xyCoordinate);
    }

    protected abstract void internalUpdate(T seriesInfo);
}
