/*
 * Routes published messages to callbacks that are registered for their exact runtime class.
 * Subscribing files a strong or weak subscription under the message class in a shared map and
 * returns a token. Publishing looks up the list for message.getClass() and calls deliver on each
 * subscription in it. Unsubscribing removes every entry that holds that same token object. All
 * three paths touch the map only while holding one lock, and delivery callbacks also run under it,
 * so a slow callback holds up subscribes and publishes on other threads.
 */
package com.ixvevio.core.utility.messaging;

import android.support.annotation.NonNull;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of an Event Aggregator that subscribes/publishes messages to strongly typed subscribers
 */
public class EventAggregator implements IEventAggregator {
	/**
	 * Keyed by the exact message class given at subscribe time. A list is created on the first
	 * subscribe for a class and is left in place, possibly empty, after its last unsubscribe.
	 */
	private final Map<Class<?>, List<IMessageSubscription>> subscriptionsByType;
	/**
	 * Guards subscriptionsByType and the lists inside it. Java locks are reentrant, so a callback
	 * can subscribe or unsubscribe on the delivering thread without deadlocking.
	 */
	private final Object lock = new Object();

	public EventAggregator() {
		this.subscriptionsByType = new HashMap<Class<?>, List<IMessageSubscription>>();
	}

	@Override
	public <TMessage extends IMessage> MessageSubscriptionToken subscribe(Class<TMessage> messageType, Action1<TMessage> deliveryAction) {
		// The two-argument form holds the action strongly, so the action stays alive as long as
		// the subscription does.
		return createSubscription(deliveryAction, messageType, true);
	}

    @Override
    public <TMessage extends IMessage> MessageSubscriptionToken subscribe(Class<TMessage> messageType, Action1<TMessage> deliveryAction, boolean useStrongReferences) {
        // With useStrongReferences false, only a weak reference to the action is kept. If nothing
        // else holds the action it can be collected, and later messages are then skipped for it.
        return createSubscription(deliveryAction, messageType, useStrongReferences);
    }

    @Override
	public void unsubscribe(MessageSubscriptionToken subscriptionToken) {
		removeSubscriptions(subscriptionToken);
	}

    @Override
    public <TMessage extends IMessage> void publish(@NonNull TMessage message) {
        deliverMessage(message);
    }

	/**
	 * Each call makes a new token, so subscribing the same action twice gives two independent
	 * subscriptions, and each one receives every message.
	 */
	private <TMessage extends IMessage> MessageSubscriptionToken createSubscription(@NonNull Action1<TMessage> deliveryAction, @NonNull Class<TMessage> messageType, boolean deliveryUseStrongReference) {
		Guard.notNull(deliveryAction, "deliveryAction");
        Guard.notNull(messageType, "messageType");

		synchronized (lock) {
			List<IMessageSubscription> subscriptionList = subscriptionsByType.get(messageType);
			if (subscriptionList == null) {
				subscriptionList = new ArrayList<IMessageSubscription>();
				subscriptionsByType.put(messageType, subscriptionList);
			}

			// The token records the message type, so unsubscribe can go straight to the right list
			// instead of scanning the whole map.
			MessageSubscriptionToken subscriptionToken = new MessageSubscriptionToken(this, messageType);
            IMessageSubscription subscription = deliveryUseStrongReference
                    ? new StrongSubscription<TMessage>(subscriptionToken, deliveryAction, messageType)
                    : new WeakSubscription<TMessage>(subscriptionToken, deliveryAction, messageType);
            subscriptionList.add(subscription);
            return subscriptionToken;
        }
	}

	/**
	 * Tokens are matched by reference, not by equals, so only the exact token returned by
	 * subscribe removes its entry. An unknown token, or one whose type has no list, does nothing.
	 */
	private void removeSubscriptions(@NonNull final MessageSubscriptionToken subscriptionToken) {
        Guard.notNull(subscriptionToken, "subscriptionToken");

		synchronized (lock) {
			Class<?> messageType = subscriptionToken.getMessageType();
			List<IMessageSubscription> subscriptions = subscriptionsByType.get(messageType);
			if (subscriptions != null) {
				Iterable<IMessageSubscription> predicated = ListUtil.where(subscriptions, new Predicate<IMessageSubscription>() {
                    @Override
                    public boolean select(IMessageSubscription item) {
                        return subscriptionToken == item.getSubscriptionToken();
                    }
                });

                for (IMessageSubscription subscriptionToRemove : predicated) {
                    subscriptions.remove(subscriptionToRemove);
                }
            }
		}
	}

	@SuppressWarnings("unchecked")
	private <TMessage extends IMessage> void deliverMessage(TMessage message) {
        Guard.notNull(message, "message");

		synchronized (lock) {
			// The lookup uses the exact runtime class, so a message of subclass B is not delivered
			// to subscribers of its superclass A. A message whose class has no subscribers is
			// dropped without error.
			Class<?> messageType = message.getClass();
			List<IMessageSubscription> subscriptions = subscriptionsByType.get(messageType);
			if (subscriptions != null) {
                // A copy of the list is walked while the lock is held, so a delivery action that
                // subscribes or unsubscribes on this thread does not disturb the iteration.
                for (IMessageSubscription subscription : new ArrayList<IMessageSubscription>(subscriptions)) {
                    // An exception from a callback propagates out of publish and stops delivery to
                    // the rest of the list.
                    subscription.deliver(message);
                }
            }
		}
	}

    /**
     * Keeps a hard reference to the action and runs it for every matching message until the token
     * is unsubscribed.
     */
    private final class StrongSubscription<TMessage extends IMessage> implements IMessageSubscription {
        private final Action1<TMessage> deliveryAction;
        private final MessageSubscriptionToken subscriptionToken;
        private final Class<TMessage> messageType;

        public StrongSubscription(MessageSubscriptionToken subscriptionToken, Action1<TMessage> deliveryAction, Class<TMessage> messageType) {
            Guard.notNull(subscriptionToken, "subscriptionToken");
            Guard.notNull(deliveryAction, "deliveryAction");
            Guard.notNull(messageType, "messageType");

            this.subscriptionToken = subscriptionToken;
            this.deliveryAction = deliveryAction;
            this.messageType = messageType;
        }

        @Override
        public MessageSubscriptionToken getSubscriptionToken() {
            return subscriptionToken;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void deliver(IMessage message) {
            // Accepts the subscribed type or any subtype. Anything else throws
            // IllegalArgumentException before the unchecked cast.
            if (!messageType.isAssignableFrom(message.getClass())) {
                throw new IllegalArgumentException("Message is not the correct type");
            }

            deliveryAction.execute((TMessage) message);
        }
    }

    private final class WeakSubscription<TMessage extends IMessage> implements IMessageSubscription {
        /**
         * Does not keep the action alive, so the subscriber must hold it elsewhere for the
         * subscription to keep firing.
         */
        private final WeakReference<Action1<TMessage>> weakDeliveryAction;
        private final MessageSubscriptionToken subscriptionToken;
        private final Class<TMessage> messageType;

        public WeakSubscription(MessageSubscriptionToken subscriptionToken, Action1<TMessage> deliveryAction, Class<TMessage> messageType) {
            Guard.notNull(subscriptionToken, "subscriptionToken");
            Guard.notNull(deliveryAction, "deliveryAction");
            Guard.notNull(messageType, "messageType");

            this.subscriptionToken = subscriptionToken;
            this.weakDeliveryAction = new WeakReference<Action1<TMessage>>(deliveryAction);
            this.messageType = messageType;
        }

        @Override
        public MessageSubscriptionToken getSubscriptionToken() {
            return subscriptionToken;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void deliver(IMessage message) {
            if (!messageType.isAssignableFrom(message.getClass())) {
                throw new IllegalArgumentException("Message is not the correct type");
            }

            Action1<TMessage> deliveryAction = weakDeliveryAction.get();

            // Once the action has been collected, delivery does nothing. The subscription itself
            // stays in the list until its token is unsubscribed.
            if (deliveryAction != null) {
                deliveryAction.execute((TMessage) message);
            }

        }
    }
}
