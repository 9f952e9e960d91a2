/*
 * Supplies pie and donut series with hit-info objects and tooltips. Any
 * PieDonutRenderableSeriesBase is accepted, and each PieSeriesInfo wraps the provider's current
 * series.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.PieDonutRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.IPieSeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.PieSeriesTooltip;

public class DefaultPieChartSeriesInfoProvider extends PieSeriesInfoProviderBase<PieDonutRenderableSeriesBase, PieSeriesInfo<? extends PieDonutRenderableSeriesBase>> {
    @Override
    protected boolean isOfValidType(IPieRenderableSeries series) {
        return series instanceof PieDonutRenderableSeriesBase;
    }

    @Override
    protected PieSeriesInfo<? extends PieDonutRenderableSeriesBase> getSeriesInfoInternal() {
        return new PieSeriesInfo<>(this.renderableSeries);
    }

    @Override
    protected IPieSeriesTooltip getSeriesTooltipInternal(Context context, PieSeriesInfo<? extends PieDonutRenderableSeriesBase> seriesInfo, Class<?> modifierType) {
        // modifierType is ignored, so pie tooltips get the same type for every modifier and never
        // a cursor wrapper.
        return new PieSeriesTooltip(context, seriesInfo);
    }
}
