/*
 * One registered delivery: deliver hands a message to the subscribed action, and the token
 * identifies which entry unsubscribe removes.
 */
package com.ixvevio.core.utility.messaging;

/**
 * One subscription held by an {@link EventAggregator}: it delivers messages to its action and is
 * found again by its token.
 */
public interface IMessageSubscription {
    MessageSubscriptionToken getSubscriptionToken();

    void deliver(IMessage message);
}
