/*
 * Shows every stacked series' tooltip at once. Each positioning, overlay, placement, layout and
 * color call is forwarded to all child tooltips in collection order. Children come from each
 * series' info provider, and the base class keeps the collection in step with the series list.
 * These loops therefore cover whatever children the projection holds at the time of the call.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.ixvevio.charting.visuals.renderableSeries.IStackedRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedSeriesInfo;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.IViewContainer;

public class VerticallyStackedSeriesRolloverTooltip extends StackedSeriesTooltipBase {

    public VerticallyStackedSeriesRolloverTooltip(final StackedSeriesInfo seriesInfo) {
        super(seriesInfo);
    }

    @Override
    public ISeriesTooltip func(IStackedRenderableSeries value) {
        return value.getSeriesInfoProvider().getSeriesTooltip();
    }

    @Override
    public void updateTooltip(final Action2<View, PointF> updateMethod, final PointF xyCoordinate) {
        // All children share one output PointF and each may overwrite it, so after the loop it
        // holds whatever the last child wrote.
        for (int i = 0, count = tooltips.size(); i < count; i++) {
            tooltips.get(i).updateTooltip(updateMethod, xyCoordinate);
        }
    }

    @Override
    public void onDrawTooltipOverlay(final Canvas canvas) {
        // Overlays are drawn in collection order, so later children paint over earlier ones where
        // they overlap.
        for (int i = 0, count = tooltips.size(); i < count; i++) {
            tooltips.get(i).onDrawTooltipOverlay(canvas);
        }
    }

    @Override
    public void placeInto(final IViewContainer viewContainer) {
        // Placement and removal go to every child, including children that were cleared because
        // their series is hidden.
        for (int i = 0, count = tooltips.size(); i < count; i++) {
            tooltips.get(i).placeInto(viewContainer);
        }
    }

    @Override
    public void removeFrom(final IViewContainer viewContainer) {
        for (int i = 0, count = tooltips.size(); i < count; i++) {
            tooltips.get(i).removeFrom(viewContainer);
        }
    }

    @Override
    public void requestLayout() {
        for (int i = 0, count = tooltips.size(); i < count; i++) {
            tooltips.get(i).requestLayout();
        }
    }

    @Override
    public void invalidate() {
        for (int i = 0, count = tooltips.size(); i < count; i++) {
            tooltips.get(i).invalidate();
        }
    }

    @Override
    public void setTooltipBackgroundColor(int backgroundColor) {
        // One color goes to every child, replacing any per-series colors the children had set.
        for (int i = 0, count = tooltips.size(); i < count; i++) {
            tooltips.get(i).setTooltipBackgroundColor(backgroundColor);
        }
    }

    @Override
    public void setTooltipStroke(int strokeColor) {
        for (int i = 0, count = tooltips.size(); i < count; i++) {
            tooltips.get(i).setTooltipStroke(strokeColor);
        }
    }

    @Override
    public void setTooltipTextColor(int textColor) {
        for (int i = 0, count = tooltips.size(); i < count; i++) {
            tooltips.get(i).setTooltipTextColor(textColor);
        }
    }
}
