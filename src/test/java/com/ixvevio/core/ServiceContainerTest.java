/*
 * Checks that ServiceContainer looks services up by their registration type, and that an
 * AttachableServiceContainer falls back to its parent only between attachTo and detach.
 */
package com.ixvevio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Services resolve by the type they were registered under; an attachable container falls back to
 * its parent only while attached, and its own services hide the parent's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceContainerTest {

    @Test
    public void servicesResolveByTypeThroughTheAttachedParent() {
        final ServiceContainer parent = new ServiceContainer();
        parent.registerService(CharSequence.class, "parent text");
        parent.registerService(Integer.class, 1);
        // Registering Integer a second time replaces 1 with 2; each type holds a single service.
        parent.registerService(Integer.class, 2);
        assertEquals(Integer.valueOf(2), parent.getService(Integer.class));
        // "parent text" was registered as CharSequence, so a lookup by String finds nothing.
        assertNull(parent.getService(String.class));

        final AttachableServiceContainer child = new AttachableServiceContainer();
        child.registerService(Integer.class, 3);
        // Before attachTo, the child sees only its own services.
        assertFalse(child.hasService(CharSequence.class));

        child.attachTo(parent);
        assertTrue(child.hasService(CharSequence.class));
        assertSame("parent text", child.getService(CharSequence.class));
        assertEquals(Integer.valueOf(3), child.getService(Integer.class));

        // Removing the child's own Integer uncovers the parent's 2.
        child.deregisterService(Integer.class);
        assertEquals(Integer.valueOf(2), child.getService(Integer.class));

        // After detach nothing resolves through the parent, and the child's Integer was already
        // removed, so both lookups return null.
        child.detach();
        assertNull(child.getService(CharSequence.class));
        assertNull(child.getService(Integer.class));
    }
}
