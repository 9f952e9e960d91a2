/*
 * Supplies error-bar series with hit-info objects and tooltips. Only FastErrorBarsRenderableSeries
 * are accepted, and each ErrorBarsSeriesInfo wraps the provider's current series. Every modifier
 * gets an HlSeriesTooltip built from that info.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.visuals.renderableSeries.FastErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.CursorTooltipWrapper;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.HlSeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

public class DefaultErrorBarsSeriesInfoProvider extends SeriesInfoProviderBase<FastErrorBarsRenderableSeries, ErrorBarsSeriesInfo> {
    @Override
    protected boolean isOfValidType(IRenderableSeries series) {
        return series instanceof FastErrorBarsRenderableSeries;
    }

    @Override
    protected ErrorBarsSeriesInfo getSeriesInfoInternal() {
        return new ErrorBarsSeriesInfo(this.renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, ErrorBarsSeriesInfo seriesInfo, Class<?> modifierType) {
        HlSeriesTooltip hlSeriesTooltip = new HlSeriesTooltip(context, seriesInfo);
        // Only the cursor modifier gets the tooltip inside CursorTooltipWrapper; all other
        // modifiers receive it as is.
        return modifierType == CursorModifier.class ? new CursorTooltipWrapper(hlSeriesTooltip) : hlSeriesTooltip;
    }
}
