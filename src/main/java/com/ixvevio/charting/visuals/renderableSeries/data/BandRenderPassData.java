/*
 * Extends X/Y/Y1 pass data with two flags the series sets on each update.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

/**
 * X/Y/Y1 pass data of a band, with the line mode of both band edges captured at update time.
 */
public class BandRenderPassData extends XyyRenderPassData {
    public boolean isDigitalLine;
    public boolean closeGaps;
}
