/*
 * Fill-colour variant of the palette providers, read by index alongside the points of the series'
 * render pass data.
 */
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.core.model.IntegerValues;

/**
 * Gives the fill colour of each point of the render pass data; {@link PaletteProviderBase#DEFAULT_COLOR}
 * keeps the series' own fill.
 */
public interface IFillPaletteProvider extends IPaletteProvider {
    IntegerValues getFillColors();
}
