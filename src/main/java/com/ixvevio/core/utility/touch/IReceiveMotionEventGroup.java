package com.ixvevio.core.utility.touch;

import android.graphics.PointF;

import com.ixvevio.core.framework.IHitTestable;

/**
 * A receiver that belongs to a named group of receivers: an event it receives is also raised on
 * the other receivers of the same group, as not the master.
 */
public interface IReceiveMotionEventGroup extends IReceiveMotionEvents {
    /**
     * The group name; null or empty links the receiver to no other.
     */
    String getMotionEventGroup();

    /**
     * The element whose bounds decide whether an event lies within the source.
     */
    IHitTestable getEventsSource();

    /**
     * Translates location in place into coordinates relative to relativeTo.
     */
    boolean getPointRelativeTo(PointF location, IHitTestable relativeTo);
}
