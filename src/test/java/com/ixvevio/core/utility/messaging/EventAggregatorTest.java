/*
 * Publishes messages through an EventAggregator to recording subscribers and compares the
 * resulting log. The first test covers delivery by exact message class and unsubscription by
 * token. The second has a subscriber unsubscribe itself during delivery and checks that the other
 * subscribers to the same publish still receive it.
 */
package com.ixvevio.core.utility.messaging;

import static org.junit.Assert.assertEquals;

import com.ixvevio.core.common.Action1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A published message reaches the subscribers of its exact class, until their token unsubscribes
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventAggregatorTest {

    /**
     * Not final, so LoudPing can extend it.
     */
    static class Ping extends LoggedMessageBase {
        Ping() {
            super("test");
        }
    }

    static final class LoudPing extends Ping {
    }

    static final class Pong extends LoggedMessageBase {
        Pong() {
            super("test");
        }
    }

    /**
     * Logs each delivery as the subscriber name followed by the message's simple class name.
     */
    private static <T extends IMessage> Action1<T> recorder(final List<String> log, final String name) {
        return new Action1<T>() {
            @Override
            public void execute(T message) {
                log.add(name + " got " + message.getClass().getSimpleName());
            }
        };
    }

    @Test
    public void messagesReachSubscribersOfTheirClassUntilUnsubscribed() {
        final IEventAggregator aggregator = new EventAggregator();
        final List<String> log = new ArrayList<>();

        final MessageSubscriptionToken first = aggregator.subscribe(Ping.class, EventAggregatorTest.<Ping>recorder(log, "first"));
        aggregator.subscribe(Ping.class, EventAggregatorTest.<Ping>recorder(log, "second"), true);
        aggregator.subscribe(Pong.class, EventAggregatorTest.<Pong>recorder(log, "pong"));

        aggregator.publish(new Ping());
        // LoudPing reaches no subscriber at all, because delivery matches the message's exact
        // class and not its superclasses.
        aggregator.publish(new LoudPing());
        aggregator.unsubscribe(first);
        // A second unsubscribe with the same token throws nothing and changes nothing.
        aggregator.unsubscribe(first);
        aggregator.publish(new Ping());
        aggregator.publish(new Pong());

        assertEquals(Arrays.asList("first got Ping", "second got Ping", "second got Ping", "pong got Pong"), log);
    }

    @Test
    public void aSubscriberThatUnsubscribesItselfLetsTheOthersReceiveTheMessage() {
        final IEventAggregator aggregator = new EventAggregator();
        final List<String> log = new ArrayList<>();
        // An array cell lets the action reach its own token, which exists only after subscribe
        // returns.
        final MessageSubscriptionToken[] once = new MessageSubscriptionToken[1];
        once[0] = aggregator.subscribe(Ping.class, new Action1<Ping>() {
            @Override
            public void execute(Ping message) {
                log.add("once got Ping");
                // Unsubscribing during delivery must neither skip nor stop the other subscribers
                // of the same publish.
                aggregator.unsubscribe(once[0]);
            }
        });
        aggregator.subscribe(Ping.class, EventAggregatorTest.<Ping>recorder(log, "second"));
        aggregator.subscribe(Ping.class, EventAggregatorTest.<Ping>recorder(log, "third"));

        aggregator.publish(new Ping());
        // The second publish reaches only second and third.
        aggregator.publish(new Ping());

        assertEquals(Arrays.asList("once got Ping", "second got Ping", "third got Ping",
                "second got Ping", "third got Ping"), log);
    }
}
