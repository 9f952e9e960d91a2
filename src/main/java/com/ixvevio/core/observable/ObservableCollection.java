package com.ixvevio.core.observable;

import android.support.annotation.NonNull;

import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class ObservableCollection<E> extends ArrayList<E>
{

    /**
     * Guarded by synchronizing on this collection. The list contents themselves are not
     * synchronized.
     */
    private final ArrayList<ICollectionObserver<E>> observers = new ArrayList<ICollectionObserver<E>>();
    /**
     * One shared args object, filled before each notification and cleared in finally.
     * Notifications are therefore not reentrant: a change made from inside an observer would
     * refill and then clear the same instance.
     */
    private final CollectionChangedEventArgs<E> eventArgs = new CollectionChangedEventArgs<E>();

    /**
     * Constructs a new instance of {@code ArrayList} with the specified
     * capacity.
     *
     * @param capacity the initial capacity of this {@code ArrayList}.
     */
    public ObservableCollection(final int capacity)
    {
        super(capacity);
    }

    /**
     * Constructs a new instance of {@code ArrayList} containing the elements of
     * the specified collection.
     *
     * @param collection the collection of elements to add.
     */
    public ObservableCollection(final Collection<? extends E> collection)
    {
        super(collection);
    }

    /**
     * Constructs a new {@code ArrayList} instance with zero initial capacity.
     */
    public ObservableCollection()
    {
    }

    /**
     * Inserts the specified object into this {@code ArrayList} at the specified
     * location. The object is inserted before any previous element at the
     * specified location. If the location is equal to the size of this {@code
     * ArrayList}, the object is added at the end. If the location is smaller
     * than the size of this {@code ArrayList}, then all elements beyond the
     * specified location are moved by one position towards the end of the
     * {@code ArrayList}.
     *
     * @param location the index at which to insert.
     * @param object   the object to add.
     */
    @Override
    public void add(final int location, final E object)
    {
        super.add(location, object);
        notifyItemAdded(object, location);
    }

    private void notifyItemAdded(final E object, final int location)
    {
        try {
            eventArgs.action = CollectionChangedEventArgs.Action.Add;
            eventArgs.newIndex = location;
            eventArgs.getNewItems().add(object);

            notifyObservers(eventArgs);

        } finally {
            eventArgs.clear();
        }
    }

    /**
     * Adds the specified object at the end of this {@code ArrayList}.
     *
     * @param object the object to add.
     * @return always true
     */
    @Override
    public boolean add(final E object)
    {
        // The size is read before adding, so it equals the index of the appended item.
        final int size = size();
        super.add(object);
        notifyItemAdded(object, size);

        return true;
    }

    /**
     * Adds the objects in the specified collection to this {@code ArrayList} at
     * the specified location. The objects are added in the order they are
     * returned from the collection's iterator.
     *
     * @param location   the index at which to insert.
     * @param collection the collection of objects.
     * @return {@code true} if this {@code ArrayList} has been modified through
     * the insertion, {@code false} otherwise (specifically, if the
     * collection was empty).
     * @throws IndexOutOfBoundsException when {@code location < 0 || location > size()}
     */
    @Override
    public boolean addAll(final int location, @NonNull final Collection<? extends E> collection)
    {
        boolean result = super.addAll(location, collection);
        if (result) {
            notifyItemsAdded(collection, location);
        }
        return result;
    }

    private void notifyItemsAdded(final Collection<? extends E> newItems, final int startLocation)
    {
        try {
            eventArgs.action = CollectionChangedEventArgs.Action.Add;
            eventArgs.newIndex = startLocation;
            eventArgs.getNewItems().addAll(newItems);

            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }
    }

    /**
     * Adds the objects in the specified collection to the end of this {@code
     * ArrayList}.
     *
     * @param collection the collection of objects.
     * @return {@code true} if this {@code ArrayList} is modified, {@code false}
     * otherwise.
     */
    @Override
    public boolean addAll(@NonNull final Collection<? extends E> collection)
    {
        // The size is captured first, giving the index where the appended block starts.
        final int start = size();
        final boolean result = super.addAll(collection);
        if (result) {
            notifyItemsAdded(collection, start);
        }
        return result;
    }

    /**
     * Removes the object at the specified location from this list.
     *
     * @param location the index of the object to remove.
     * @return the removed object.
     * @throws IndexOutOfBoundsException when {@code location < 0 || location >= size()}
     */
    @Override
    public E remove(final int location)
    {
        final E removedItem = super.remove(location);
        notifyItemRemoved(removedItem, location);
        return removedItem;
    }

    @Override
    public boolean removeAll(final Collection<?> collection)
    {
        // A hash set makes each membership test constant time, but matching then relies on the
        // elements' hashCode as well as equals.
        final HashSet<Object> collectionToRemove = new HashSet<Object>(collection);
        boolean modified = false;

        final int length = size() - 1;
        // Iterating backwards keeps the indices still to visit valid after each removal.
        for (int i = length; i >= 0; --i) {
            E element = get(i);
            if (collectionToRemove.contains(element)) {
                // This removes by value, which finds the first equal element, not necessarily the
                // one at i, and raises one Remove event per item. It returns true only when
                // something was removed.
                modified |= remove(element);
            }
        }

        return modified;
    }

    @Override
    public boolean retainAll(final Collection<?> collection)
    {
        final HashSet<Object> collectionToRetain = new HashSet<Object>(collection);
        boolean modified = false;

        final int length = size() - 1;
        for (int i = length; i >= 0; --i) {
            E element = get(i);
            if (!collectionToRetain.contains(element)) {
                // One Remove event per dropped element; the return value is true only if
                // something changed.
                modified |= remove(element);
            }
        }

        return modified;
    }

    @Override
    protected void removeRange(final int fromIndex, final int toIndex)
    {
        try {
            eventArgs.action = CollectionChangedEventArgs.Action.Remove;
            eventArgs.oldIndex = fromIndex;

            // Removed items are captured before super.removeRange so the event can carry them.
            final List<E> oldItems = eventArgs.getOldItems();
            for (int i = fromIndex; i < toIndex; i++) {
                oldItems.add(get(i));
            }

            super.removeRange(fromIndex, toIndex);

            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }
    }

    private void notifyItemRemoved(final E removedItem, final int index)
    {
        try {
            eventArgs.action = CollectionChangedEventArgs.Action.Remove;
            eventArgs.oldIndex = index;
            eventArgs.getOldItems().add(removedItem);

            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }
    }

    /**
     * Removes the first occurrence of the specified object from this {@code
     * ArrayList}.
     *
     * @param object to remove from this {@code ArrayList}.
     * @return {@code true} if this {@code ArrayList} was modified by this
     * operation, {@code false} otherwise.
     */
    @Override
    public boolean remove(final Object object)
    {
        final int index = indexOf(object);
        boolean result = index >= 0;
        if (result) {
            remove(index);
        }

        return result;
    }

    /**
     * Replaces the object at the specified location with the specified object.
     *
     * @param location the index at which to put the specified object.
     * @param object   the object to add.
     * @return the previous object at the specified location.
     * @throws IndexOutOfBoundsException when {@code location < 0 || location >= size()}
     */
    @Override
    public E set(final int location, final E object)
    {
        final E oldObject = super.set(location, object);

        try {
            eventArgs.action = CollectionChangedEventArgs.Action.Replace;
            eventArgs.oldIndex = location;
            eventArgs.getOldItems().add(oldObject);
            eventArgs.getNewItems().add(object);

            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }

        return oldObject;
    }

    /**
     * Removes all elements from this {@code ArrayList}, leaving it empty.
     *
     * @see #isEmpty()
     * @see #size()
     */
    @Override
    public void clear()
    {
        try {
            eventArgs.action = CollectionChangedEventArgs.Action.Reset;
            // This snapshots every item so observers of the Reset can see what was removed.
            eventArgs.getOldItems().addAll(this);

            super.clear();

            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }
    }

    public final void addObserver(final ICollectionObserver<E> observer)
    {
        if (observer == null)
            throw new NullPointerException("observer == null");

        synchronized (this) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public final synchronized void removeObserver(final ICollectionObserver<E> observer)
    {
        observers.remove(observer);
    }

    private void notifyObservers(final CollectionChangedEventArgs<E> eventArgs)
    {
        final ICollectionObserver<E>[] observersArray;
        final int size;

        synchronized (this) {
            size = observers.size();
            // The observers are copied under the lock and called outside it, so an observer may
            // add or remove observers without deadlock or concurrent modification.
            observersArray = new ICollectionObserver[size];
            observers.toArray(observersArray);
        }

        for (int i = 0; i < size; ++i) {
            try {
                observersArray[i].onCollectionChanged(this, eventArgs);
            } catch (final Exception e) {
                // the remaining observers are not notified once one of them throws
                IxveVioDebugLogger.instance().handleException(e);
                break;
            }
        }
    }
}
