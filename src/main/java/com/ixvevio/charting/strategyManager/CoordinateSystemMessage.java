/*
 * Carries a CoordinateSystem from a sender over the event aggregator; DefaultStrategyManager
 * subscribes to this message and applies the carried value to the surface's annotations.
 */
package com.ixvevio.charting.strategyManager;

import com.ixvevio.core.utility.messaging.LoggedMessageBase;

public class CoordinateSystemMessage extends LoggedMessageBase {

    private final CoordinateSystem coordinateSystem;

    public CoordinateSystemMessage(final Object sender, final CoordinateSystem coordinateSystem) {
        super(sender);

        this.coordinateSystem = coordinateSystem;
    }

    public final CoordinateSystem getCoordinateSystem() {
        return coordinateSystem;
    }
}
