/*
 * Base class whose isLicenseValid is final, so every subclass gets the same answer and none can
 * override it.
 */
package com.ixvevio.core.licensing;

/**
 * The licence check that the library's elements run before they draw. No licence key exists in
 * this project and none can be set, so the check always refuses.
 */
public abstract class Credentials {

    /**
     * @return always false: there is no licence key
     */
    protected final boolean isLicenseValid() {
        return false;
    }
}
