/*
 * Static helpers a series calls with each helper object it sets or replaces: attach joins the
 * helper to the series' service container and detach releases it, both only while the series
 * itself is attached.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.framework.IAttachable;

/**
 * Attaches the helpers a series holds (providers, point marker, transformation) to the series'
 * services while the series is attached, and detaches them again. Helpers that are not
 * attachable, and null, are passed over.
 */
final class SeriesInfoProviderAttacher {
    private SeriesInfoProviderAttacher() {
    }

    /**
     * Does nothing until the series is attached; the series' attachTo calls this again for every
     * helper it holds.
     */
    static void attach(IRenderableSeries renderableSeries, Object item) {
        if (renderableSeries.isAttached() && item instanceof IAttachable) {
            final IAttachable attachable = (IAttachable) item;
            // Skipping a helper that is already attached means a repeated call for the same item
            // attaches it only once.
            if (!attachable.isAttached()) {
                attachable.attachTo(renderableSeries.getServices());
            }
        }
    }

    /**
     * Mirrors attach; while the series is not attached the helper is left as it is.
     */
    static void detach(IRenderableSeries renderableSeries, Object item) {
        if (renderableSeries.isAttached() && item instanceof IAttachable) {
            final IAttachable attachable = (IAttachable) item;
            if (attachable.isAttached()) {
                attachable.detach();
            }
        }
    }
}
