package com.ixvevio.charting.model.dataSeries;

/**
 * The kind of data a data series holds.
 */
public enum DataSeriesType {
    Xy, Xyy, Xyz, Hl, Ohlc, Heatmap
}
