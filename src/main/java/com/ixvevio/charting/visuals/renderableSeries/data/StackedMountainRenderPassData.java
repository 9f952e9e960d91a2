/*
 * Adds two line-mode flags, the same pair line and band pass data carry, to stacked pass data.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

/**
 * Stacked pass data of a stacked mountain, with the line mode of its outline captured at update
 * time.
 */
public class StackedMountainRenderPassData extends StackedSeriesRenderPassData {
    public boolean isDigitalLine;
    public boolean closeGaps;
}
