/*
 * Supplies band series with hit-info objects and tooltips. Only FastBandRenderableSeries are
 * accepted, and each info object wraps the provider's current series. The tooltip type depends on
 * which modifier asks for it.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.charting.visuals.renderableSeries.FastBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.BandSeriesRolloverTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.BandSeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.CursorTooltipWrapper;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

public class DefaultBandSeriesInfoProvider extends SeriesInfoProviderBase<FastBandRenderableSeries, BandSeriesInfo> {
    @Override
    protected boolean isOfValidType(IRenderableSeries series) {
        return series instanceof FastBandRenderableSeries;
    }

    @Override
    protected BandSeriesInfo getSeriesInfoInternal() {
        return new BandSeriesInfo(this.renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, BandSeriesInfo seriesInfo, Class<?> modifierType) {
        // Rollover gets its own band tooltip type, returned without any wrapper.
        if (modifierType == RolloverModifier.class) {
            return new BandSeriesRolloverTooltip(context, seriesInfo);
        }
        BandSeriesTooltip bandSeriesTooltip = new BandSeriesTooltip(context, seriesInfo);
        // Every other modifier gets the plain band tooltip, wrapped in CursorTooltipWrapper only
        // when the cursor modifier asks.
        return modifierType == CursorModifier.class ? new CursorTooltipWrapper(bandSeriesTooltip) : bandSeriesTooltip;
    }
}
