/*
 * Swaps in an interpolating band series info by overriding only how it is created; all other
 * behaviour comes from the default band provider.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

/**
 * Band series info provider whose series info interpolates both band edges between the
 * neighbouring points at the touch X.
 */
public class LerpBandSeriesInfoProvider extends DefaultBandSeriesInfoProvider {
    @Override
    protected BandSeriesInfo getSeriesInfoInternal() {
        return new LerpBandSeriesInfo(renderableSeries);
    }
}
