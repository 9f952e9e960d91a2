/*
 * Filter test usable as a lambda; true keeps the item.
 */
package com.ixvevio.core.common;

/**
 * A test on one item; select returns true for the items that match.
 */
public interface Predicate<T> {
    boolean select(T item);
}
