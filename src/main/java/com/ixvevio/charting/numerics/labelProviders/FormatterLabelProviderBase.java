/*
 * Delegates label text to a pluggable ILabelFormatter behind a read-write lock. update() holds the
 * write lock while the formatter reloads its settings from the axis. The two format calls take the
 * read lock, so they can run side by side but never during a reload.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FormatterLabelProviderBase<T extends IAxis> extends LabelProviderBase<T> {
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final ILabelFormatter<T> labelFormatter;

    protected FormatterLabelProviderBase(Class<T> axisType, ILabelFormatter<T> labelFormatter) {
        super(axisType);
        this.labelFormatter = labelFormatter;
    }

    @Override
    public void update() {
        lock.writeLock().lock();
        try {
            labelFormatter.update(axis);
        } finally {
            lock.writeLock().unlock();
        }

        // Runs after the write lock is released and calls this.formatLabel for each major tick, so
        // any subclass override applies to tick labels too. For example, a category provider turns
        // the tick position into an x value before formatting.
        updateFormattedTickLabelsFor(this);
    }

    @Override
    public CharSequence formatLabel(Comparable dataValue)
    {
        lock.readLock().lock();
        try
        {
            return labelFormatter.formatLabel(dataValue);
        }
        finally
        {
            lock.readLock().unlock();
        }
    }

    @Override
    public CharSequence formatCursorLabel(Comparable dataValue)
    {
        lock.readLock().lock();
        try
        {
            return labelFormatter.formatCursorLabel(dataValue);
        }
        finally
        {
            lock.readLock().unlock();
        }
    }
}
