/*
 * A logged message that carries nothing beyond the sender given to the base class.
 */
package com.ixvevio.charting.utility;

import com.ixvevio.core.utility.messaging.LoggedMessageBase;

public final class ResizedMessage extends LoggedMessageBase {
    public ResizedMessage(Object sender) {
        super(sender);
    }
}
