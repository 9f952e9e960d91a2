/*
 * Threads that lock through the same list take its locks in one order, and releasing in reverse
 * undoes the nesting. The list is stored, not copied, so changing it between a lock and its unlock
 * releases different locks. An empty list makes every call do nothing.
 */
package com.ixvevio.charting.utility;

import java.util.List;

/**
 * One {@link IReadWriteLock} over the locks of a list: locking takes each of them in list order and
 * unlocking releases them in reverse order.
 */
public final class MultiReadWriteLock implements IReadWriteLock {
    private final List<IReadWriteLock> locks;

    public MultiReadWriteLock(List<IReadWriteLock> locks) {
        this.locks = locks;
    }

    @Override
    public void readLock() {
        for (int i = 0, size = locks.size(); i < size; i++) {
            locks.get(i).readLock();
        }
    }

    @Override
    public void readUnlock() {
        for (int i = locks.size() - 1; i >= 0; i--) {
            locks.get(i).readUnlock();
        }
    }

    @Override
    public void writeLock() {
        for (int i = 0, size = locks.size(); i < size; i++) {
            locks.get(i).writeLock();
        }
    }

    @Override
    public void writeUnlock() {
        for (int i = locks.size() - 1; i >= 0; i--) {
            locks.get(i).writeUnlock();
        }
    }
}
