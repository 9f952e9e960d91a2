package com.ixvevio.core.utility.messaging;

/**
 * A message that an {@link IEventAggregator} delivers to the subscribers of its type.
 */
public interface IMessage {
}
