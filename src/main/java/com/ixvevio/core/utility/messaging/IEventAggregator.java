/*
 * A publish and subscribe hub keyed by message class. A subscriber registers an action for a
 * message type and gets back a token. publish hands each message to the actions subscribed to its
 * type, and passing the token to unsubscribe ends that delivery.
 */
package com.ixvevio.core.utility.messaging;

import android.support.annotation.NonNull;

import com.ixvevio.core.common.Action1;

/**
 * Publishes messages to the actions subscribed to their type.
 */
public interface IEventAggregator {
    <TMessage extends IMessage> MessageSubscriptionToken subscribe(Class<TMessage> messageType, Action1<TMessage> deliveryAction);

    /**
     * @param useStrongReferences false holds the action weakly, so the subscription does not keep
     *                            it alive
     */
    <TMessage extends IMessage> MessageSubscriptionToken subscribe(Class<TMessage> messageType, Action1<TMessage> deliveryAction, boolean useStrongReferences);

    /**
     * Takes the token that subscribe returned.
     */
    void unsubscribe(MessageSubscriptionToken subscriptionToken);

    <TMessage extends IMessage> void publish(@NonNull TMessage message);
}
