/*
 * Rollover tooltip for a horizontally stacked group that shows only one member's tooltip at a
 * time. func supplies, for each stacked series, the tooltip its info provider gives for
 * RolloverModifier. After each update this class picks the first member in the inherited tooltips
 * list that is hit and holds the hit series. Drawing, placement, layout and colour calls then go
 * to that member alone, and they do nothing until a member has been picked or after clear.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.charting.visuals.renderableSeries.IStackedRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedSeriesInfo;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.IViewContainer;

public class HorizontallyStackedSeriesRolloverTooltip extends StackedSeriesTooltipBase {

    /**
     * Null until an update finds a matching member, and null again after clear; every forwarding
     * method checks for it.
     */
    private ISeriesTooltip activeTooltip;

    public HorizontallyStackedSeriesRolloverTooltip(StackedSeriesInfo seriesInfo) {
        super(seriesInfo);
    }

    @Override
    public ISeriesTooltip func(IStackedRenderableSeries actualSeries) {
        // Reuses the member series' own rollover tooltip rather than building a new one.
        return actualSeries.getSeriesInfoProvider().getSeriesTooltip(RolloverModifier.class);
    }

    @Override
    public void updateTooltip(Action2<View, PointF> setTooltipPosition, PointF xyCoordinate) {
        if (activeTooltip != null) {
            activeTooltip.updateTooltip(setTooltipPosition, xyCoordinate);
        }
    }

    @Override
    public void onDrawTooltipOverlay(Canvas canvas) {
        if (activeTooltip != null) {
            activeTooltip.onDrawTooltipOverlay(canvas);
        }
    }

    @Override
    public void placeInto(IViewContainer viewContainer) {
        // Removes every member first, so afterwards only the active one, if any, is in the
        // container.
        for (int i = 0, size = tooltips.size(); i < size; i++) {
            tooltips.get(i).removeFrom(viewContainer);
        }
        if (activeTooltip != null) {
            activeTooltip.placeInto(viewContainer);
        }
    }

    @Override
    public void removeFrom(IViewContainer viewContainer) {
        // Removes only the active member.
        if (activeTooltip != null) {
            activeTooltip.removeFrom(viewContainer);
        }
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean useInterpolation) {
        // The base update runs before the search below, which reads each member's isHit flag.
        super.update(hitTestInfo, useInterpolation);

        for (int i = 0, size = tooltips.size(); i < size; i++) {
            final ISeriesTooltip tooltip = tooltips.get(i);

            // The first match wins. If nothing matches, activeTooltip keeps the member chosen by
            // an earlier update.
            if (tooltip.getSeriesInfo().isHit
                && tooltip.containsHitRenderableSeries(hitTestInfo.hitRenderableSeries)) {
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
        // Forgetting the active member turns later forwarding calls into no-ops until an update
        // finds a new match.
        activeTooltip = null;
    }

    @Override
    public void setTooltipBackgroundColor(int backgroundColor) {
        if (activeTooltip != null) {
            activeTooltip.setTooltipBackgroundColor(backgroundColor);
        }
    }

    @Override
    public void setTooltipStroke(int sourceColor) {
        if (activeTooltip != null) {
            activeTooltip.setTooltipStroke(sourceColor);
        }
    }

    @Override
    public void setTooltipTextColor(int textColor) {
        if (activeTooltip != null) {
            activeTooltip.setTooltipTextColor(textColor);
        }
    }
}
