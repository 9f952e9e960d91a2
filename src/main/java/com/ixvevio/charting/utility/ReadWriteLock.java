/*
 * Delegates each call to one half of a non-fair ReentrantReadWriteLock. Both halves are therefore
 * reentrant, and each unlock must come from the thread that locked. Taking the write lock while
 * holding the read lock blocks forever.
 */
package com.ixvevio.charting.utility;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A reentrant {@link IReadWriteLock}: a thread that holds the write lock may also take the read lock.
 */
public final class ReadWriteLock implements IReadWriteLock {
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    @Override
    public void readLock() {
        lock.readLock().lock();
    }

    @Override
    public void readUnlock() {
        lock.readLock().unlock();
    }

    @Override
    public void writeLock() {
        lock.writeLock().lock();
    }

    @Override
    public void writeUnlock() {
        lock.writeLock().unlock();
    }
}
