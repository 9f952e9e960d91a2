/*
 * Chooses the body brush of each candle by comparing its open and close values. For palette
 * colours it builds solid brushes through the asset manager. All three direction brushes are given
 * at construction and returned as they are.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.SolidBrushStyle;

/**
 * Gives the body brush of each candle: the up, down or unchanged brush by direction, or for a
 * palette colour a solid brush in that colour.
 */
public final class CandleFillAction implements ICandlestickDynamicPathColorProvider {
    private final IAssetManager2D assetManager;
    private final IBrush2D upBrush;
    private final IBrush2D downBrush;
    private final IBrush2D unchangedBrush;

    public CandleFillAction(IAssetManager2D assetManager, IBrush2D upBrush, IBrush2D downBrush, IBrush2D unchangedBrush) {
        this.assetManager = assetManager;
        this.upBrush = upBrush;
        this.downBrush = downBrush;
        this.unchangedBrush = unchangedBrush;
    }

    @Override
    public IPathColor getCandleColor(double openValue, double closeValue) {
        // Close above open is up, close below open is down, and equal values are unchanged. For
        // open 10 and close 12 the up brush is used. A NaN in either value makes both comparisons
        // false, which gives the unchanged brush.
        return closeValue > openValue ? upBrush : closeValue < openValue ? downBrush : unchangedBrush;
    }

    @Override
    public IPathColor getColor(int color) {
        return assetManager.createBrush(new SolidBrushStyle(color));
    }
}
