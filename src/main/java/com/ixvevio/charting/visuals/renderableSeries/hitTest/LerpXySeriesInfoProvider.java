/*
 * Swaps in an interpolating Xy series info by overriding only how it is created; the rest is
 * inherited from the default Xy provider.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;

/**
 * Xy series info provider whose series info interpolates the values between the neighbouring
 * points at the touch X, for continuous lines and mountains.
 */
public class LerpXySeriesInfoProvider extends DefaultXySeriesInfoProvider {
    @Override
    protected XySeriesInfo<? extends XyRenderableSeriesBase> getSeriesInfoInternal() {
        // A new info object is made on every call.
        return new LerpXySeriesInfo(renderableSeries);
    }
}
