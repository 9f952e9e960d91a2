package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

/**
 * Colours the cells of a uniform heatmap. Unless it asks for the colour map to be applied first,
 * it writes the cell colours itself in update.
 */
public interface IUniformHeatmapPaletteProvider extends IPaletteProvider {
    /**
     * True if the series should fill the cell colours from its colour map before update runs.
     */
    boolean shouldSetColors();
}
