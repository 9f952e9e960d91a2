/*
 * Adds two pixel-space values, filled by the series on update, to the X/Y pass data.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

/**
 * X/Y pass data of a column series, plus the column width in pixels and the pixel Y of the zero
 * line the columns stand on.
 */
public class ColumnRenderPassData extends XyRenderPassData {
    public float columnPixelWidth;
    public float zeroLineCoord;
}
