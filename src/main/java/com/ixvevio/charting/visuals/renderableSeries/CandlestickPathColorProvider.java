/*
 * Chooses the outline pen of each candle or bar by comparing its open and close values. For
 * palette colours it builds solid pens through the asset manager, copying the shape of the up pen.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.SolidPenStyle;

/**
 * Gives the pen of each candle or bar: the up, down or unchanged pen by direction, or for a
 * palette colour a solid pen shaped like the up pen.
 */
public final class CandlestickPathColorProvider implements ICandlestickDynamicPathColorProvider {
    private final IAssetManager2D assetManager;
    private final IPen2D upPen;
    private final IPen2D downPen;
    private final IPen2D unchangedPen;

    public CandlestickPathColorProvider(IAssetManager2D assetManager, IPen2D upPen, IPen2D downPen, IPen2D unchangedPen) {
        this.assetManager = assetManager;
        this.upPen = upPen;
        this.downPen = downPen;
        this.unchangedPen = unchangedPen;
    }

    @Override
    public IPathColor getCandleColor(double openValue, double closeValue) {
        // For open 12 and close 10 the down pen is used. A NaN in either value fails both tests
        // and gets the unchanged pen.
        return closeValue > openValue ? upPen : closeValue < openValue ? downPen : unchangedPen;
    }

    @Override
    public IPathColor getColor(int color) {
        // Thickness and antialiasing come only from the up pen, so palette pens match the up pen
        // even on down or unchanged candles.
        return assetManager.createPen(new SolidPenStyle(color, upPen.getAntialised(), upPen.getThickness(), null));
    }
}
