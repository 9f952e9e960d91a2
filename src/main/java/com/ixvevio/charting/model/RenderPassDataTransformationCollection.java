/*
 * An observable list of render-pass data transformations whose single-item add and remove run
 * while holding the write side of a read-write lock. getLock hands out that same lock so other
 * code can coordinate with these writes.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.charting.visuals.animations.IRenderPassDataTransformation;
import com.ixvevio.core.observable.ObservableCollection;

public class RenderPassDataTransformationCollection extends ObservableCollection<IRenderPassDataTransformation>
{
    private final IReadWriteLock lock = new ReadWriteLock();

    @Override
    public boolean add(IRenderPassDataTransformation object)
    {
        lock.writeLock();

        try
        {
            // The finally block releases the write lock even if super.add throws, so a failed add
            // cannot leave the lock held.
            return super.add(object);
        }
        finally
        {
            lock.writeUnlock();
        }
    }

    @Override
    public boolean remove(Object object)
    {
        lock.writeLock();

        try
        {
            return super.remove(object);
        }
        finally
        {
            lock.writeUnlock();
        }
    }

    public final IReadWriteLock getLock()
    {
        return lock;
    }
}
