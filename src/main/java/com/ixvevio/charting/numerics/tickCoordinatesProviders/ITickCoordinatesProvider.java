package com.ixvevio.charting.numerics.tickCoordinatesProviders;

import com.ixvevio.charting.numerics.IAxisProviderBase;

/**
 * Converts the ticks of the axis it is attached to into pixel coordinates.
 */
public interface ITickCoordinatesProvider extends IAxisProviderBase {
    /**
     * Computes the coordinates again from the current ticks and coordinate calculator of the axis.
     */
    void update();

    /**
     * @return the coordinates of the last update
     */
    TickCoordinates getTickCoordinates();
}
