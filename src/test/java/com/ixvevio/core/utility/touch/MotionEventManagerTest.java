/*
 * Drives MotionEventManager through two fake sources and three receivers in one group. Every
 * onTouch call is recorded in a shared log, so one list comparison at the end checks the delivery
 * order, the master or slave role and the in-bounds flag. Each Source holds the dispatchers the
 * manager adds and feeds an event to all of them. Every receiver answers with the same 100 x 100
 * bounds, so in or out depends only on the event's coordinates. The test then unsubscribes by
 * source and by receiver and checks that the dispatcher lists are emptied.
 */
package com.ixvevio.core.utility.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.ixvevio.core.framework.IHitTestable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A source's motion events reach its subscribed receiver as master and the receivers of the same
 * group on other sources as slaves; a handled event skips receivers that do not want handled
 * events, and unsubscribing stops delivery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MotionEventManagerTest {

    /**
     * Receives the dispatchers the manager attaches, so the test can fire events into them and
     * later count what is left after unsubscribing.
     */
    private static final class Source implements IPublishMotionEvents {
        final List<IMotionEventDispatcher> dispatchers = new ArrayList<>();

        @Override
        public void addMotionEventDispatcher(IMotionEventDispatcher dispatcher) {
            dispatchers.add(dispatcher);
        }

        @Override
        public void removeMotionEventDispatcher(IMotionEventDispatcher dispatcher) {
            dispatchers.remove(dispatcher);
        }

        boolean touch(MotionEvent e) {
            boolean handled = false;
            // Iterates over a copy, so a dispatcher added or removed while an event is being
            // handled cannot disturb the loop.
            for (IMotionEventDispatcher dispatcher : new ArrayList<>(dispatchers)) {
                // The non-short-circuit |= lets every dispatcher see the event and reports it
                // handled if any one of them did.
                handled |= dispatcher.onTouchEvent(e);
            }
            return handled;
        }
    }

    /** Bounds of 100 x 100 pixels from the origin. */
    private static final IHitTestable BOUNDS = new IHitTestable() {
        @Override
        public View getView() {
            return null;
        }

        @Override
        public boolean getBoundsRelativeTo(Rect rect, IHitTestable relativeTo) {
            return false;
        }

        @Override
        public boolean getBoundsRelativeTo(RectF rectF, IHitTestable relativeTo) {
            return false;
        }

        @Override
        public boolean isPointWithinBounds(float x, float y) {
            // Half-open bounds: in the log, x 50 and x 10 count as in and x 150 as out.
            return x >= 0 && x < 100 && y >= 0 && y < 100;
        }

        @Override
        public boolean isPointWithinBounds(float x, float y, IHitTestable pointsAreRelativeTo) {
            // Ignores the other surface, since all receivers share this one set of bounds and no
            // coordinate needs translating.
            return isPointWithinBounds(x, y);
        }

        @Override
        public boolean translatePoint(PointF point, IHitTestable relativeTo) {
            return true;
        }
    };

    /**
     * Writes one log entry per touch, made of the name, the role, in or out, and the x coordinate.
     */
    private static final class Receiver extends ReceiveMotionEventsBase implements IReceiveMotionEventGroup {
        final String name;
        final List<String> log;
        /**
         * When true, onTouch marks the event handled, which is what makes the source's touch
         * return true.
         */
        boolean handles;
        /**
         * When false, the receiver is skipped once another has handled the event: on the move, b
         * is left out of the log while c is not.
         */
        boolean receivesHandled;

        Receiver(String name, List<String> log) {
            this.name = name;
            this.log = log;
        }

        @Override
        public boolean getIsEnabled() {
            return true;
        }

        @Override
        public boolean getReceiveHandledEvents() {
            return receivesHandled;
        }

        @Override
        public void onTouch(ModifierTouchEventArgs args) {
            log.add(name + (args.isMaster ? " master " : " slave ") + (args.isInSourceBounds ? "in " : "out ") + args.e.getX());
            // Only ever sets the flag, so a handled state left by an earlier receiver is kept.
            args.isHandled |= handles;
        }

        @Override
        public void onGenericMotion(ModifierTouchEventArgs args) {
        }

        @Override
        public String getMotionEventGroup() {
            // One shared group for all, so a receiver on one source gets slave copies of the other
            // source's events.
            return "group";
        }

        @Override
        public IHitTestable getEventsSource() {
            return BOUNDS;
        }

        @Override
        public boolean getPointRelativeTo(PointF location, IHitTestable relativeTo) {
            return true;
        }
    }

    @Test
    public void eventsReachTheTargetAndItsGroup() {
        final MotionEventManager manager = new MotionEventManager();
        final Source first = new Source();
        final Source second = new Source();
        final List<String> log = new ArrayList<>();
        final Receiver a = new Receiver("a", log);
        final Receiver b = new Receiver("b", log);
        final Receiver c = new Receiver("c", log);
        // a listens on first, while b and c both listen on second.
        manager.subscribe(first, a);
        manager.subscribe(second, b);
        manager.subscribe(second, c);
        try {
            // Nobody handles the down at (50, 50), so touch returns false and a, b and c all log
            // it as in.
            assertFalse(first.touch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0)));

            a.handles = true;
            c.receivesHandled = true;
            // a now handles the move as master, so touch returns true; x 150 lies outside the
            // bounds, so a and c log it as out.
            assertTrue(first.touch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 50, 0)));

            // Unsubscribing the source removes the manager's dispatcher from it; afterwards the up
            // event on first reaches only a.
            manager.unsubscribe(second);
            assertTrue(second.dispatchers.isEmpty());
            first.touch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        } finally {
            // Runs in finally, so first loses its dispatcher even if an assertion fails; the next
            // check shows that unsubscribing by receiver removed it.
            manager.unsubscribe(a);
        }
        assertTrue(first.dispatchers.isEmpty());

        assertEquals(Arrays.asList(
                "a master in 50.0", "b slave in 50.0", "c slave in 50.0",
                "a master out 150.0", "c slave out 150.0",
                "a master in 10.0"), log);
    }
}
