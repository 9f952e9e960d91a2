/*
 * Supplier of fresh instances, called once for each new object.
 */
package com.ixvevio.core.common;

/**
 * Creates new instances of a type, e.g. for an object pool.
 */
public interface Factory<T> {
    T create();
}
