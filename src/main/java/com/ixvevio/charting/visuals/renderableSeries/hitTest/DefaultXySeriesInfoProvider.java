/*
 * Supplies hit-test info and tooltips for XY series to the shared provider base. Only
 * XyRenderableSeriesBase instances pass the type check. Each info request wraps the base's current
 * series in a new XySeriesInfo, and a tooltip is built from whatever info is passed in.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.CursorTooltipWrapper;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.XySeriesTooltip;

public class DefaultXySeriesInfoProvider extends SeriesInfoProviderBase<XyRenderableSeriesBase, XySeriesInfo<? extends XyRenderableSeriesBase>> {
    @Override
    protected boolean isOfValidType(IRenderableSeries renderableSeries) {
        return renderableSeries instanceof XyRenderableSeriesBase;
    }

    @Override
    protected XySeriesInfo<? extends XyRenderableSeriesBase> getSeriesInfoInternal() {
        // A new info object is made on every call, so separate calls never get the same instance
        // back.
        return new XySeriesInfo<>(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, XySeriesInfo<? extends XyRenderableSeriesBase> seriesInfo, Class<?> hitTestModifierKey) {
        final XySeriesTooltip seriesTooltip = new XySeriesTooltip(context, seriesInfo);
        // The key is compared by identity, so only CursorModifier itself gets the cursor wrapper;
        // a subclass key does not.
        if (hitTestModifierKey == CursorModifier.class) {
            return new CursorTooltipWrapper(seriesTooltip);
        }
        return seriesTooltip;
    }
}
