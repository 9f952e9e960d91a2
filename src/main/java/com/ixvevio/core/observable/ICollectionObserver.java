package com.ixvevio.core.observable;

/**
 * Receives the change notifications of an {@link ObservableCollection}.
 */
public interface ICollectionObserver<E> {
    /**
     * Called after each change; the args are reused and cleared after the call, so copy what has
     * to be kept.
     */
    void onCollectionChanged(ObservableCollection<E> collection, CollectionChangedEventArgs<E> args) throws Exception;
}
