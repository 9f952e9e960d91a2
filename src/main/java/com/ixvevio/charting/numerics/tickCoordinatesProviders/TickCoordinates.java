/*
 * Both lists are created once and the getters always return the same instances, so providers
 * refill them in place and readers see the last update.
 */
package com.ixvevio.charting.numerics.tickCoordinatesProviders;

import com.ixvevio.core.model.FloatValues;

/**
 * The pixel coordinates of the major and minor ticks of an axis, refilled in place on each update.
 */
public final class TickCoordinates {
    private final FloatValues majorTickCoordinates = new FloatValues();
    private final FloatValues minorTickCoordinates = new FloatValues();

    public FloatValues getMajorTickCoordinates() {
        return majorTickCoordinates;
    }

    public FloatValues getMinorTickCoordinates() {
        return minorTickCoordinates;
    }
}
