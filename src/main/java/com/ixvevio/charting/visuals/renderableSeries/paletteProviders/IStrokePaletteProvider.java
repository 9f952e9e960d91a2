/*
 * Stroke-colour variant of the palette providers, giving the line colour at each point of the
 * render pass data.
 */
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.core.model.IntegerValues;

/**
 * Gives the stroke colour of each point of the render pass data; {@link PaletteProviderBase#DEFAULT_COLOR}
 * keeps the series' own stroke.
 */
public interface IStrokePaletteProvider extends IPaletteProvider {
    IntegerValues getStrokeColors();
}
