/*
 * Because it extends AutoCloseable, implementations work in try-with-resources blocks.
 */
package com.ixvevio.core.framework;

/**
 * An object that holds resources released by {@link #dispose()}; closing it disposes it.
 */
public interface IDisposable extends AutoCloseable {
    void dispose();
}
