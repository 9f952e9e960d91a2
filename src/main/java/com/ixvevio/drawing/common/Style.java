/*
 * The root of every style; visibility lets callers skip invisible styles.
 */
package com.ixvevio.drawing.common;

/**
 * Base of the pen, brush and font styles: an immutable description that says whether it draws anything.
 */
public abstract class Style {

    /**
     * Lets callers skip drawing when the style would draw nothing.
     */
    public abstract boolean isVisible();
}
