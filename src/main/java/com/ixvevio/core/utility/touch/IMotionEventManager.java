/*
 * Links motion event sources to the receivers that react to them. A subscription can later be
 * ended from either side, by source or by receiver.
 */
package com.ixvevio.core.utility.touch;

/**
 * Connects receivers of motion events to the sources that publish them.
 */
public interface IMotionEventManager {
    /**
     * Subscribes target to the events of source; a target has one source at a time.
     */
    void subscribe(IPublishMotionEvents source, IReceiveMotionEvents target);

    /**
     * Ends every subscription that is fed by this source.
     */
    void unsubscribe(IPublishMotionEvents eventSource);

    /**
     * Ends this receiver's subscription, whichever source it had.
     */
    void unsubscribe(IReceiveMotionEvents eventTarget);
}
