/*
 * Gives each motion event receiver a name taken from its concrete class.
 */
package com.ixvevio.core.utility.touch;

/**
 * Base of the receivers of motion events. {@link #TAG} is the simple name of the concrete class;
 * it names the receiver in log lines and is the default events group tag of the modifiers.
 */
public abstract class ReceiveMotionEventsBase implements IReceiveMotionEvents {
    /**
     * An instance field computed when the object is built, so a subclass gets its own simple name,
     * and an anonymous class gets an empty one.
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    public String getName() {
        return TAG;
    }
}
