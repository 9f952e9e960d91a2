package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.IAxisProviderBase;

/**
 * Computes the major and minor ticks of the axis it is attached to.
 */
public interface ITickProvider extends IAxisProviderBase {
    /**
     * Computes the ticks again for the current visible range and deltas of the axis.
     */
    void update();

    /**
     * @return the ticks of the last update
     */
    AxisTicks getTicks();
}
