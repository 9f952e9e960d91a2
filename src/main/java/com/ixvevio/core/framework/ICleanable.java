/*
 * Reset contract: after clear, the object is ready to be filled again.
 */
package com.ixvevio.core.framework;

/**
 * An object that can be reset to its empty state for reuse.
 */
public interface ICleanable {
    void clear();
}
