/*
 * Adapts one series brush to the path colour provider contract. The default colour is that brush
 * itself. Each palette colour asks the asset manager for a solid brush.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.SolidBrushStyle;

/**
 * Gives the series' brush, or for a palette colour a solid brush in that colour.
 */
public final class BrushPaletteWrapper implements IDynamicPathColorProvider {
    private final IAssetManager2D assetManager;
    private final IBrush2D brush;

    public BrushPaletteWrapper(IAssetManager2D assetManager, IBrush2D brush) {
        this.assetManager = assetManager;
        this.brush = brush;
    }

    @Override
    public IPathColor getDefaultColor() {
        // The brush is returned as it was given.
        return brush;
    }

    @Override
    public IPathColor getColor(int color) {
        // A new style object is built on every call. Any reuse of brushes depends on the asset
        // manager.
        return assetManager.createBrush(new SolidBrushStyle(color));
    }
}
