/*
 * Presents a stack of series through one child tooltip at a time. After each update it picks the
 * child whose series was hit and routes placement, layout, redraw and color calls to that child
 * alone. Children are built from each stacked series' own info provider. While no child is active
 * these forwarded calls do nothing, and positioning and overlay drawing do nothing in any case.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.ixvevio.charting.visuals.renderableSeries.IStackedRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedSeriesInfo;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.IViewContainer;

public class StackedSeriesTooltip extends StackedSeriesTooltipBase {

    private ISeriesTooltip activeTooltip;

    public StackedSeriesTooltip(final StackedSeriesInfo seriesInfo) {
        super(seriesInfo);
    }

    /**
     * The base class uses this as its projection, so each stacked series supplies its own tooltip.
     */
    @Override
    public ISeriesTooltip func(IStackedRenderableSeries value) {
        return value.getSeriesInfoProvider().getSeriesTooltip();
    }

    @Override
    public void updateTooltip(final Action2<View, PointF> updateMethod, final PointF xyCoordinate) {
    }

    @Override
    public void onDrawTooltipOverlay(final Canvas canvas) {
    }

    @Override
    public void placeInto(final IViewContainer viewContainer) {
        // The active child is null before the first matching hit and after clear(), and placement
        // is skipped then.
        if (activeTooltip != null) {
            activeTooltip.placeInto(viewContainer);
        }
    }

    @Override
    public void removeFrom(final IViewContainer viewContainer) {
        if (activeTooltip != null) {
            activeTooltip.removeFrom(viewContainer);
        }
    }

    @Override
    public void update(final HitTestInfo rtEntity, final boolean isHit) {
        // The base call refreshes every child first, so the isHit flags checked below are current.
        super.update(rtEntity, isHit);

        for (int i = 0, count = tooltips.size(); i < count; i++) {
            final ISeriesTooltip tooltip = tooltips.get(i);
            final SeriesInfo seriesInfo = tooltip.getSeriesInfo();

            // The first match in collection order wins. If nothing matches, the previously active
            // child stays until clear() is called.
            if (seriesInfo.isHit && tooltip.containsHitRenderableSeries(rtEntity.hitRenderableSeries)) {
                activeTooltip = tooltip;
                break;
            }
        }
    }

    @Override
    public void requestLayout() {
        if (activeTooltip != null) {
            activeTooltip.requestLayout();
        }
    }

    @Override
    public void invalidate() {
        if (activeTooltip != null) {
            activeTooltip.invalidate();
        }
    }

    @Override
    public void clear() {
        super.clear();

        // Dropping the active child turns every forwarding method into a no-op until the next
        // match.
        activeTooltip = null;
    }

    @Override
    public void setTooltipBackgroundColor(int backgroundColor) {
        if (activeTooltip != null) {
            activeTooltip.setTooltipBackgroundColor(backgroundColor);
        }
    }

    @Override
    public void setTooltipStroke(int strokeColor) {
        if (activeTooltip != null) {
            activeTooltip.setTooltipStroke(strokeColor);
        }
    }

    @Override
    public void setTooltipTextColor(int textColor) {
        if (activeTooltip != null) {
            activeTooltip.setTooltipTextColor(textColor);
        }
    }
}
