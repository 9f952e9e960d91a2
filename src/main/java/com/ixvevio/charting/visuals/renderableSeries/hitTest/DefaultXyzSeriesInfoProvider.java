/*
 * Does for XYZ series what the XY provider does for XY ones. It admits only
 * XyzRenderableSeriesBase instances, creates an XyzSeriesInfo over the base's series on each
 * request, and renders info as an XyzSeriesTooltip.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.XyzRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.CursorTooltipWrapper;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.XyzSeriesTooltip;

public class DefaultXyzSeriesInfoProvider extends SeriesInfoProviderBase<XyzRenderableSeriesBase, XyzSeriesInfo<? extends XyzRenderableSeriesBase>> {
    @Override
    protected boolean isOfValidType(IRenderableSeries renderableSeries) {
        return renderableSeries instanceof XyzRenderableSeriesBase;
    }

    @Override
    protected XyzSeriesInfo<? extends XyzRenderableSeriesBase> getSeriesInfoInternal() {
        // Each call builds a separate info object around the currently held series.
        return new XyzSeriesInfo<>(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, XyzSeriesInfo<?> seriesInfo, Class<?> hitTestModifierKey) {
        final XyzSeriesTooltip seriesTooltip = new XyzSeriesTooltip(context, seriesInfo);
        // This is an identity check on the class object, so a CursorModifier subclass key falls
        // through and gets the plain tooltip.
        if (hitTestModifierKey == CursorModifier.class) {
            return new CursorTooltipWrapper(seriesTooltip);
        }
        return seriesTooltip;
    }
}
