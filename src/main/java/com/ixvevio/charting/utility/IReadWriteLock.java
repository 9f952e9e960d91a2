/*
 * Each lock call must be matched by its unlock, usually in a finally block.
 */
package com.ixvevio.charting.utility;

/**
 * A lock that lets many readers in at once but a writer only alone, with no reader inside.
 */
public interface IReadWriteLock {
    void readLock();

    void readUnlock();

    void writeLock();

    void writeUnlock();
}
