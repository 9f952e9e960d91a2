/*
 * Base class that logs one debug line each time a library message is created.
 */
package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.utility.IxveVioDebugLogger;

/**
 * Base of the library's messages: each one writes a debug line naming itself and its sender when
 * it is created.
 */
public abstract class LoggedMessageBase implements IMessage {
    protected LoggedMessageBase(Object sender) {
        // getClass runs on the concrete subclass, so the line names, for example, the subclass and
        // not this base. The sender is written through its toString, and a null sender is written
        // as "null".
        IxveVioDebugLogger.instance().writeLine("Message", "%s from %s", getClass().getSimpleName(), sender);
    }
}
