/*
 * Carries one motion event to the receivers, along with where it came from and whether it was
 * already handled. Because one instance is reused, every field is reset by clear after each
 * dispatch.
 */
package com.ixvevio.core.utility.touch;

import android.view.MotionEvent;

import com.ixvevio.core.framework.ICleanable;

/**
 * The event that a {@link MotionEventManager} raises on receivers: the motion event and where it
 * comes from. One instance is reused for each event and cleared afterwards.
 */
public final class ModifierTouchEventArgs implements ICleanable {
    /**
     * The receiver the event was dispatched to first.
     */
    public IReceiveMotionEvents source;
    /**
     * The raw Android event, which is null between dispatches.
     */
    public MotionEvent e;
    /**
     * False when the event is raised on a receiver of a related group rather than on the source.
     */
    public boolean isMaster;
    /**
     * True when the event lies within the bounds of its source.
     */
    public boolean isInSourceBounds;
    /**
     * Set by a receiver that handled the event; later receivers then get it only if they ask for
     * handled events.
     */
    public boolean isHandled;

    /**
     * Resetting every field keeps one event's flags from leaking into the next, and drops the
     * references to the event and the receiver.
     */
    @Override
    public void clear() {
        source = null;
        e = null;
        isMaster = false;
        isInSourceBounds = false;
        isHandled = false;
    }
}
