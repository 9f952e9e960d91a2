/*
 * Adapts one series pen to the path colour provider contract. By default it returns that pen. For
 * each palette colour it returns a solid pen with the same thickness and antialiasing.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.SolidPenStyle;

/**
 * Gives the series' pen, or for a palette colour a solid pen of the same thickness and
 * antialiasing in that colour.
 */
public final class ColumnStrokeCallback implements IDynamicPathColorProvider {
    private final IAssetManager2D assetManager;
    private final IPen2D pen;

    public ColumnStrokeCallback(IAssetManager2D assetManager, IPen2D pen) {
        this.assetManager = assetManager;
        this.pen = pen;
    }

    @Override
    public IPathColor getDefaultColor() {
        // The pen is returned as it was given, so callers share it with the series.
        return pen;
    }

    @Override
    public IPathColor getColor(int color) {
        // The asset manager caches pens by style, so asking again for a colour reuses its pen.
        return assetManager.createPen(new SolidPenStyle(color, pen.getAntialised(), pen.getThickness(), null));
    }
}
