/*
 * Common base of the fill, stroke and point marker palette interfaces. Attachment comes from
 * IAttachable, and update refreshes the colour lists those interfaces expose.
 */
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.core.framework.IAttachable;

/**
 * Gives a series per-point colours. It is attached to the series it colours, and update is called
 * after each rebuild of the series' render pass data, so the colours follow its points.
 */
public interface IPaletteProvider extends IAttachable {
    void update();
}
