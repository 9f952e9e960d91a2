/*
 * Exercises SmartProperty change notification and precedence, and UpdateSuspender nesting, against
 * recording listeners and a counting target. The property tests compare a shared log of listener
 * calls, whose order is part of what is checked. The suspender test opens suspenders in a nested
 * pattern and counts how often the target is decremented and resumed.
 */
package com.ixvevio.core.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SmartProperty notifies real changes only and lets a strong value win over weak ones; nested
 * UpdateSuspenders resume their target once, when the last one closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameworkTest {

    /**
     * Logs each change as name:old->new into one shared list, so the order of notifications across
     * several properties can be checked.
     */
    private static SmartProperty.IPropertyChangeListener<String> recorder(final List<String> log, final String name) {
        return new SmartProperty.IPropertyChangeListener<String>() {
            @Override
            public void onPropertyChanged(String oldValue, String newValue) {
                log.add(name + ":" + oldValue + "->" + newValue);
            }
        };
    }

    @Test
    public void smartPropertyNotifiesChangesAndStrongValuesWin() {
        final List<String> log = new ArrayList<>();
        final SmartProperty<String> property = new SmartProperty<>(recorder(log, "p"), "a");

        // Setting the current value "a" again is not a change and logs nothing.
        property.setWeakValue("a");
        property.setWeakValue("b");
        property.setStrongValue("c");
        // A weak value cannot replace a strong one, so "d" is dropped without any notification.
        property.setWeakValue("d");

        assertEquals("c", property.getValue());
        assertEquals(Arrays.asList("p:a->b", "p:b->c"), log);
    }

    @Test
    public void smartPropertyFollowsItsDefaultSourceUntilSetStrongly() {
        final List<String> log = new ArrayList<>();
        final SmartProperty<String> source = new SmartProperty<>(recorder(log, "source"), "a");
        // property has no value of its own and reads through to source. As the log order shows,
        // its listener fires before source's own listener.
        final SmartProperty<String> property = new SmartProperty<>(source, recorder(log, "p"));

        source.setStrongValue("b");
        // Once property is set strongly it stops following source, so source's later change to "c"
        // logs only source.
        property.setStrongValue("x");
        source.setStrongValue("c");

        assertEquals("x", property.getValue());
        assertEquals(Arrays.asList("p:a->b", "source:a->b", "p:b->x", "source:b->c"), log);
    }

    @Test
    public void nestedSuspendersResumeOnceWhenTheLastCloses() throws Exception {
        final Target target = new Target();

        // outer stays open while inner opens and closes inside it.
        final IUpdateSuspender outer = target.suspendUpdates();
        try (IUpdateSuspender inner = target.suspendUpdates()) {
            assertTrue(inner.isSuspended());
        }
        // Closing only the inner suspender leaves the target suspended and not yet resumed.
        assertTrue(target.getIsSuspended());
        assertEquals(0, target.resumed);

        outer.close();
        assertFalse(target.getIsSuspended());
        assertEquals(1, target.resumed);
        // Each close decrements the target once, but resumeUpdates runs only for the close that
        // ends the suspension.
        assertEquals(2, target.decremented);

        final IUpdateSuspender silent = target.suspendUpdates();
        // With resume switched off, dispose ends the suspension without calling resumeUpdates, so
        // the count stays at 1.
        silent.setResumeTargetOnClose(false);
        silent.dispose();
        assertFalse(target.getIsSuspended());
        assertEquals(1, target.resumed);
    }

    /**
     * Keeps no suspend count of its own: getIsSuspended asks UpdateSuspender's static state about
     * this instance, and the two counters record the suspenders' callbacks.
     */
    private static final class Target implements ISuspendable {
        int resumed;
        int decremented;

        @Override
        public boolean getIsSuspended() {
            return UpdateSuspender.getIsSuspended(this);
        }

        @Override
        public IUpdateSuspender suspendUpdates() {
            return new UpdateSuspender(this);
        }

        @Override
        public void resumeUpdates(IUpdateSuspender suspender) {
            resumed++;
        }

        @Override
        public void decrementSuspend() {
            decremented++;
        }
    }
}
