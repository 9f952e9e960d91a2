/*
 * Identifies one subscription by its message type. equals is not overridden, so tokens compare by
 * identity and two subscriptions to the same type still get distinct tokens.
 */
package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.utility.Guard;

/**
 * Identifies one subscription of an {@link IEventAggregator}; passing it to unsubscribe ends that
 * subscription.
 */
public final class MessageSubscriptionToken {
    private final Class<?> messageType;

    /**
     * Both arguments are checked, but the aggregator is not stored; only the message type is kept.
     */
    public MessageSubscriptionToken(IEventAggregator eventAggregator, Class<?> messageType) {
        Guard.notNull(eventAggregator, "eventAggregator");
        Guard.notNull(messageType, "messageType");

        this.messageType = messageType;
    }

    public Class<?> getMessageType() {
        return messageType;
    }
}
