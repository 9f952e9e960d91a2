/*
 * A source registers dispatchers here and passes each motion event it gets on to all of them.
 */
package com.ixvevio.core.utility.touch;

/**
 * A source of motion events (e.g. a chart surface) that hands each event to its dispatchers.
 */
public interface IPublishMotionEvents {
    /**
     * Adds a dispatcher that will get this source's events.
     */
    void addMotionEventDispatcher(IMotionEventDispatcher dispatcher);

    void removeMotionEventDispatcher(IMotionEventDispatcher dispatcher);
}
