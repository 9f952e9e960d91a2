package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IPathColor;

/**
 * Gives the drawing manager the path colour of each candle or bar, chosen by its direction or by a
 * colour a palette provider chose.
 */
public interface ICandlestickDynamicPathColorProvider {
    /**
     * The up colour when close is above open, the down colour when it is below, and the colour for
     * unchanged candles when they are equal.
     */
    IPathColor getCandleColor(double openValue, double closeValue);

    /**
     * A path colour in the given ARGB colour.
     */
    IPathColor getColor(int color);
}
