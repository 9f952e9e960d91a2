/*
 * Nested suspension contract: each suspendUpdates call hands out a suspender, and resumeUpdates or
 * decrementSuspend release them until updates run again.
 */
package com.ixvevio.core.framework;

/**
 * An element whose updates can be suspended by an {@link IUpdateSuspender} and resumed when the
 * last suspender is closed.
 */
public interface ISuspendable {
    boolean getIsSuspended();

    IUpdateSuspender suspendUpdates();

    void resumeUpdates(IUpdateSuspender suspender);

    void decrementSuspend();
}
