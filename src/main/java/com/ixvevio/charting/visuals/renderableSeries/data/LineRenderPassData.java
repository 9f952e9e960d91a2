/*
 * Two public flags added to X/Y pass data; mountain pass data extends this type to reuse them.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

/**
 * X/Y pass data of a line, with the line mode the series captured at update time: a step
 * ("digital") line, and whether NaN gaps are closed.
 */
public class LineRenderPassData extends XyRenderPassData {
    public boolean isDigitalLine;
    public boolean closeGaps;
}
