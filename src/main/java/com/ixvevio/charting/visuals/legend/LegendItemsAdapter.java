/*
 * Holds the observable collection behind a legend and notifies registered observers. Any change
 * inside the collection, and any swap of the collection, becomes a notifyDataSetChanged call.
 * notifyDataSetUpdated is sent only when a caller invokes it. The legend reads the factory field
 * to create rows for this adapter's items.
 */
package com.ixvevio.charting.visuals.legend;

import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;

import java.util.ArrayList;

public abstract class LegendItemsAdapter<TSource> {

    public final ILegendItemsFactory legendItemsFactory;

    private final ArrayList<IAdapterDataObserver> observers = new ArrayList<IAdapterDataObserver>();
    private final ICollectionObserver<TSource> collectionObserver = new ICollectionObserver<TSource>() {

        @Override
        public void onCollectionChanged(ObservableCollection<TSource> collection, CollectionChangedEventArgs<TSource> args) throws Exception {
            notifyDataSetChanged();
        }
    };

    private ObservableCollection<TSource> dataSet;

    protected LegendItemsAdapter(ILegendItemsFactory legendItemsFactory) {
        this.legendItemsFactory = legendItemsFactory;

        // Starts with an empty collection, so getDataSet stays non-null until a caller sets null.
        setDataSet(new ObservableCollection<TSource>());
    }

    public final void setDataSet(ObservableCollection<TSource> dataSet) {
        // Setting the same collection does nothing. Otherwise the observer moves from the old
        // collection to the new one and observers are notified, even when the new one is null.
        if (this.dataSet != dataSet) {
            if (this.dataSet != null) {
                this.dataSet.removeObserver(collectionObserver);
            }

            this.dataSet = dataSet;

            if (this.dataSet != null) {
                this.dataSet.addObserver(collectionObserver);
            }

            notifyDataSetChanged();
        }
    }

    public final ObservableCollection<TSource> getDataSet() {
        return dataSet;
    }

    public final void notifyDataSetChanged() {
        synchronized (observers) {
            // Callbacks run over a copy of the list while the lock is held, so an observer that
            // registers or unregisters from its own callback does not disturb the loop.
            final ArrayList<IAdapterDataObserver> snapshot = new ArrayList<IAdapterDataObserver>(observers);
            for (int i = 0, size = snapshot.size(); i < size; i++) {
                snapshot.get(i).onDataSetChanged();
            }
        }
    }

    public final void notifyDataSetUpdated() {
        synchronized (observers) {
            final ArrayList<IAdapterDataObserver> snapshot = new ArrayList<IAdapterDataObserver>(observers);
            for (int i = 0, size = snapshot.size(); i < size; i++) {
                snapshot.get(i).onDataSetUpdated();
            }
        }
    }

    public final void registerAdapterDataObserver(IAdapterDataObserver observer) {
        synchronized (observers) {
            observers.add(observer);
        }
    }

    public final void unregisterAdapterDataObserver(IAdapterDataObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public interface IAdapterDataObserver {

        void onDataSetChanged();

        void onDataSetUpdated();
    }
}
