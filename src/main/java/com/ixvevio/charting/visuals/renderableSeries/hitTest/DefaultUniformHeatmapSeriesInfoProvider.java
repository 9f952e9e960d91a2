/*
 * Supplies uniform heatmap series with hit-info objects and tooltips. Only
 * FastUniformHeatmapRenderableSeries are accepted, and each UniformHeatmapSeriesInfo wraps the
 * provider's current series. Every modifier gets a UniformHeatmapSeriesTooltip built from that
 * info.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.visuals.renderableSeries.FastUniformHeatmapRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.CursorTooltipWrapper;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.UniformHeatmapSeriesTooltip;

public class DefaultUniformHeatmapSeriesInfoProvider extends SeriesInfoProviderBase<FastUniformHeatmapRenderableSeries, UniformHeatmapSeriesInfo> {
    @Override
    protected boolean isOfValidType(IRenderableSeries renderableSeries) {
        return renderableSeries instanceof FastUniformHeatmapRenderableSeries;
    }

    @Override
    protected UniformHeatmapSeriesInfo getSeriesInfoInternal() {
        return new UniformHeatmapSeriesInfo(this.renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, UniformHeatmapSeriesInfo seriesInfo, Class<?> modifierType) {
        UniformHeatmapSeriesTooltip tooltip = new UniformHeatmapSeriesTooltip(context, seriesInfo);
        // Only the cursor modifier gets the tooltip inside CursorTooltipWrapper; all other
        // modifiers receive it unwrapped.
        return modifierType == CursorModifier.class ? new CursorTooltipWrapper(tooltip) : tooltip;
    }
}
