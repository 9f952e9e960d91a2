/*
 * Supplies fixed-error-bar series with hit-info objects and tooltips. Only
 * FastFixedErrorBarsRenderableSeries are accepted, and each FixedErrorBarsSeriesInfo wraps the
 * provider's current series. Every modifier gets a FixedErrorBarSeriesTooltip built from that
 * info.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.visuals.renderableSeries.FastFixedErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.CursorTooltipWrapper;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.FixedErrorBarSeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

public class DefaultFixedErrorBarsSeriesInfoProvider extends SeriesInfoProviderBase<FastFixedErrorBarsRenderableSeries, FixedErrorBarsSeriesInfo> {
    @Override
    protected boolean isOfValidType(IRenderableSeries series) {
        return series instanceof FastFixedErrorBarsRenderableSeries;
    }

    @Override
    protected FixedErrorBarsSeriesInfo getSeriesInfoInternal() {
        return new FixedErrorBarsSeriesInfo(this.renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, FixedErrorBarsSeriesInfo seriesInfo, Class<?> modifierType) {
        FixedErrorBarSeriesTooltip tooltip = new FixedErrorBarSeriesTooltip(context, seriesInfo);
        // Only the cursor modifier gets the tooltip inside CursorTooltipWrapper; all other
        // modifiers receive it as is.
        return modifierType == CursorModifier.class ? new CursorTooltipWrapper(tooltip) : tooltip;
    }
}
