/*
 * Carries the details of one change to an observable list: the kind of change, the removed or
 * replaced items with the index they started at, and the added items with their index.
 * ObservableCollection fills one reused instance through the package-level fields, passes it to
 * each observer, then clears it in a finally block, so its contents hold only during the observer
 * callback.
 */
package com.ixvevio.core.observable;

import com.ixvevio.core.framework.ICleanable;

import java.util.ArrayList;
import java.util.List;

public final class CollectionChangedEventArgs<E> implements ICleanable
{
    public enum Action
    {
        Add, Remove, Replace, Reset
    }

    private final List<E> oldItems = new ArrayList<E>();
    private final List<E> newItems = new ArrayList<E>();

    /**
     * Package-level so ObservableCollection can write it directly; it is null again after clear.
     */
    Action action;

    /**
     * A value of -1 means no index applies. Add sets only newIndex, Remove and Replace set only
     * oldIndex, and Reset sets neither.
     */
    int oldIndex = -1;
    int newIndex = -1;

    /**
     * Returns the field itself, so its contents are emptied when this instance is cleared.
     */
    public final List<E> getOldItems()
    {
        return oldItems;
    }

    public final List<E> getNewItems()
    {
        return newItems;
    }

    public final Action getAction()
    {
        return action;
    }

    public final int getOldIndex()
    {
        return oldIndex;
    }

    public final int getNewIndex()
    {
        return newIndex;
    }

    @Override
    public void clear()
    {
        oldItems.clear();
        newItems.clear();

        action = null;

        newIndex = -1;
        oldIndex = -1;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CollectionChangedEventArgs args = (CollectionChangedEventArgs) o;
        return oldIndex == args.oldIndex &&
                newIndex == args.newIndex &&
                oldItems.equals(args.oldItems) &&
                newItems.equals(args.newItems) &&
                action == args.action;

    }

    @Override
    public int hashCode()
    {
        int result = oldItems.hashCode();
        result = 31 * result + newItems.hashCode();
        result = 31 * result + action.hashCode();
        result = 31 * result + oldIndex;
        result = 31 * result + newIndex;
        return result;
    }

    @Override
    public String toString()
    {
        return "CollectionChangedEventArgs{" +
                "oldItems=" + oldItems +
                ", newItems=" + newItems +
                ", action=" + action +
                ", oldIndex=" + oldIndex +
                ", newIndex=" + newIndex +
                '}';
    }
}
