/*
 * Hands the touch and generic motion events of one source on to its receivers. The boolean result
 * lets the source know whether the event was consumed.
 */
package com.ixvevio.core.utility.touch;

import android.view.MotionEvent;

/**
 * Passes the motion events of a source on to one subscribed receiver.
 */
public interface IMotionEventDispatcher {
    /**
     * @return true if a receiver handled the event
     */
    boolean onTouchEvent(MotionEvent e);

    /**
     * Works like onTouchEvent, for non-touch motion such as hover or scroll events.
     */
    boolean onGenericMotionEvent(MotionEvent e);
}
