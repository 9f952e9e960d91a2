/*
 * Supplies OHLC-based series with hit-info objects and tooltips. Any subclass of
 * OhlcRenderableSeriesBase is accepted, and each OhlcSeriesInfo wraps the provider's current
 * series.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.CursorTooltipWrapper;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.OhlcSeriesTooltip;

public class DefaultOhlcSeriesInfoProvider extends SeriesInfoProviderBase<OhlcRenderableSeriesBase, OhlcSeriesInfo> {
    @Override
    protected boolean isOfValidType(IRenderableSeries series) {
        return series instanceof OhlcRenderableSeriesBase;
    }

    @Override
    protected OhlcSeriesInfo getSeriesInfoInternal() {
        return new OhlcSeriesInfo(this.renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, OhlcSeriesInfo seriesInfo, Class<?> modifierType) {
        OhlcSeriesTooltip sTooltip = new OhlcSeriesTooltip(context, seriesInfo);
        // One OhlcSeriesTooltip type serves every modifier; it is wrapped in CursorTooltipWrapper
        // only for the cursor modifier.
        return modifierType == CursorModifier.class ? new CursorTooltipWrapper(sTooltip) : sTooltip;
    }
}
