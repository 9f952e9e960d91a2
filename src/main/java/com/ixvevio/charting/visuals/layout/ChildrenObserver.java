/*
 * Mirrors each change of a view collection onto one view group. It first removes every old item
 * from the group, then inserts every new item at its collection index, or appends it when no index
 * is given.
 */
package com.ixvevio.charting.visuals.layout;

import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;

import java.util.List;

/**
 * Keeps the child views of a view group in step with an observed collection of views: removed
 * views leave the group and added ones join it at their index in the collection.
 */
public final class ChildrenObserver implements ICollectionObserver<View> {
    private final ViewGroup viewGroup;

    public ChildrenObserver(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public void onCollectionChanged(ObservableCollection<View> collection, CollectionChangedEventArgs<View> args) {
        final List<View> oldItems = args.getOldItems();
        // Removing first matters for a move, where the same view is both an old and a new item.
        // Android refuses to add a view that still has a parent.
        for (int i = 0, size = oldItems.size(); i < size; i++) {
            viewGroup.removeView(oldItems.get(i));
        }

        final List<View> newItems = args.getNewItems();
        final int newIndex = args.getNewIndex();
        for (int i = 0, size = newItems.size(); i < size; i++) {
            // A negative new index appends each item, because addView treats -1 as the end.
            // Otherwise the index is capped at the child count, so a group with fewer children
            // still takes the view. For example, newIndex 5 with 3 children places the first new
            // view at 3.
            final int index = newIndex < 0 ? -1 : Math.min(newIndex + i, viewGroup.getChildCount());
            viewGroup.addView(newItems.get(i), index);
        }
    }
}
