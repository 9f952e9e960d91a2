/*
 * A logged message whose only payload is a boolean fixed at construction. The one-argument
 * constructor leaves it false, and the two-argument constructor sets it from the caller.
 */
package com.ixvevio.charting.utility;

import com.ixvevio.core.utility.messaging.LoggedMessageBase;

public final class ZoomExtentsMessage extends LoggedMessageBase {

    private final boolean zoomYOnly;

    public ZoomExtentsMessage(Object sender) {
        super(sender);
        this.zoomYOnly = false;
    }

    public ZoomExtentsMessage(Object sender, boolean zoomYOnly) {
        super(sender);
        this.zoomYOnly = zoomYOnly;
    }

    public final boolean isZoomYOnly() {
        return zoomYOnly;
    }
}
