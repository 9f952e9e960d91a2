/*
 * The contract that each motion event receiver fulfils. The flags control whether and when the
 * dispatcher calls the two event methods.
 */
package com.ixvevio.core.utility.touch;

/**
 * A receiver of motion events, e.g. a chart modifier.
 */
public interface IReceiveMotionEvents {
    /**
     * A name for log lines.
     */
    String getName();

    /**
     * A disabled receiver is expected to be skipped by the dispatcher.
     */
    boolean getIsEnabled();

    /**
     * True to receive events that an earlier receiver has already handled.
     */
    boolean getReceiveHandledEvents();

    /**
     * The args instance is reused and cleared after the call, so a receiver must not keep it.
     */
    void onTouch(ModifierTouchEventArgs args);

    void onGenericMotion(ModifierTouchEventArgs args);
}
