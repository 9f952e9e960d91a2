/*
 * An anonymous Credentials subclass adds nothing, so isLicenseValid runs only the base class
 * logic, which must return false.
 */
package com.ixvevio.core.licensing;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * No licence key exists, so the licence check refuses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CredentialsTest {

    @Test
    public void licenceCheckRefuses() {
        assertFalse(new Credentials() {
        }.isLicenseValid());
    }
}
