/*
 * Keeps a read-only list holding the projection, through projectionFunc, of each item in a source
 * ObservableCollection, in the same order. Setting a source fills the list with the projected
 * items and registers this list as an observer. From then on, onCollectionChanged mirrors each
 * Add, Remove, Replace and Reset event onto the matching positions. The overridden mutators throw,
 * so the list changes only through the super calls made here, and those calls still notify this
 * list's own observers.
 */
package com.ixvevio.core.observable;

import android.support.annotation.NonNull;

import com.ixvevio.core.common.Func1;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;

import java.util.Collection;
import java.util.List;

public final class ProjectionCollection<T, TSource> extends ObservableCollection<T> implements ICollectionObserver<TSource>
{
    private final Func1<TSource, T> projectionFunc;

    /**
     * Null when no source is attached, and the list is then empty.
     */
    private ObservableCollection<TSource> sourceCollection;

    public ProjectionCollection(final Func1<TSource, T> projectionFunc)
    {
        Guard.notNull(projectionFunc, "projectionFunc");

        this.projectionFunc = projectionFunc;
    }

    public ProjectionCollection(final ObservableCollection<TSource> sourceCollection, final Func1<TSource, T> projectionFunc)
    {
        this(projectionFunc);

        setSourceCollection(sourceCollection);
    }

    public final void setSourceCollection(final ObservableCollection<TSource> value)
    {
        // Compares references, so setting the same source again does nothing and its items are not
        // projected twice.
        if (this.sourceCollection != value) {
            if (this.sourceCollection != null) {
                // Detaches first so that changes in the old source stop reaching this list; the
                // following clear raises a Reset event to this list's observers.
                this.sourceCollection.removeObserver(this);
                super.clear();
            }

            this.sourceCollection = value;

            if (this.sourceCollection != null) {
                // The projected items are added before subscribing, so the first event handled
                // applies to a list that already matches the source.
                super.addAll(ListUtil.select(value, projectionFunc));
                this.sourceCollection.addObserver(this);
            }
        }
    }

    public final ObservableCollection<TSource> getSourceCollection()
    {
        return sourceCollection;
    }

    @Override
    public void add(final int location, final T object)
    {
        // Callers cannot change the list directly; it changes only by following the source.
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean add(final T object)
    {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean addAll(final int location, @NonNull final Collection<? extends T> collection)
    {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean addAll(@NonNull final Collection<? extends T> collection) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public void clear()
    {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public T remove(final int location)
    {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean remove(final Object object)
    {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean removeAll(@NonNull final Collection<?> collection)
    {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean retainAll(@NonNull final Collection<?> collection)
    {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    protected void removeRange(final int fromIndex, final int toIndex)
    {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public T set(final int location, final T object)
    {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public void onCollectionChanged(final ObservableCollection<TSource> sender, final CollectionChangedEventArgs<TSource> args) throws Exception
    {
        final CollectionChangedEventArgs.Action action = args.getAction();
        switch (action) {
            case Add: {
                // Add events carry the new items and the index of the first one, so the
                // projections are inserted as a block at that same index. For example, two source
                // items inserted at 2 become projected items at positions 2 and 3.
                final List<T> projectedItems = ListUtil.select(args.getNewItems(), projectionFunc);
                super.addAll(args.getNewIndex(), projectedItems);
                break;
            }
            case Remove: {
                final int oldIndex = args.getOldIndex();
                // The end index is exclusive. For example, oldIndex 3 with two removed items
                // removes positions 3 and 4, which matches the source.
                super.removeRange(oldIndex, oldIndex + args.getOldItems().size());
                break;
            }
            case Replace: {
                // Replace events from ObservableCollection.set hold exactly one new item, and
                // their index is in oldIndex, so only that position is projected again.
                super.set(args.getOldIndex(), this.projectionFunc.func(args.getNewItems().get(0)));
                break;
            }
            case Reset: {
                // Reset is raised when the source is cleared, so this list is emptied as well.
                super.clear();
                break;
            }
        }
    }
}
