/*
 * IxveVioSurface keeps at most one of these and calls it after the event aggregator's subscribers.
 */
package com.ixvevio.charting.visuals;

/**
 * Told after each completed render pass of an xy chart surface.
 */
public interface IIxveVioSurfaceRenderedListener {
    void onRendered(IIxveVioSurface surface);
}
