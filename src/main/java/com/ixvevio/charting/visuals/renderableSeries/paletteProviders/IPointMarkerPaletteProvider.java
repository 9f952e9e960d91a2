/*
 * Point marker variant of the palette providers, colouring each marker through its own list, apart
 * from the fill and stroke lists.
 */
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.core.model.IntegerValues;

/**
 * Gives the fill colour of the point marker at each point of the render pass data;
 * {@link PaletteProviderBase#DEFAULT_COLOR} keeps the marker's own fill.
 */
public interface IPointMarkerPaletteProvider extends IPaletteProvider {
    IntegerValues getPointMarkerColors();
}
