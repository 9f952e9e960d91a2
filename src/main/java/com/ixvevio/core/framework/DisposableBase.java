package com.ixvevio.core.framework;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import java.util.List;
import java.util.Map;

public abstract class DisposableBase implements IDisposable {

    /**
     * Closes this object by calling its 'dispose' method
     */
    @Override
    public final void close() throws Exception {
        dispose();
    }

    /**
     * Safely calls the 'Dispose' method on a specified object, after checking for null.
     *
     * @param disposable An object to be disposed
     */
    public static void tryDispose(IDisposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Safely calls the Dispose method on a list of specified objects, after checking for null, and clears out the list.
     *
     * @param disposableList A list of objects to be disposed
     * @param <T>            The Type of items within the list
     */
    public static <T extends IDisposable> void tryDispose(@NonNull List<T> disposableList) {
        // Size is read once, so the list must not change while its items are disposed.
        for (int i = 0, count = disposableList.size(); i < count; i++) {
            tryDispose(disposableList.get(i));
        }

        // The list is cleared even when it held nulls; an exception from dispose leaves it
        // uncleared.
        disposableList.clear();
    }

    /**
     * Safely calls the Dispose method on a sparse array of specified objects, after checking for null, and clears out the array.
     *
     * @param disposableSparseArray A sparse array of objects to be disposed
     * @param <T>                   The Type of items within the array
     */
    public static <T extends IDisposable> void tryDispose(@NonNull SparseArray<T> disposableSparseArray) {
        for (int i = 0, count = disposableSparseArray.size(); i < count; i++) {
            tryDispose(disposableSparseArray.valueAt(i));
        }

        disposableSparseArray.clear();
    }

    /**
     * Safely calls the Dispose method on a specified map of objects, after checking for null, and clears out the map.
     *
     * @param disposableMap A map of IDisposable values
     * @param <T>           The Type of values within the map
     */
    public static <T extends IDisposable> void tryDispose(@NonNull Map<?, T> disposableMap) {
        // Null values are skipped by tryDispose, then every entry is removed.
        for (T disposable : disposableMap.values()) {
            tryDispose(disposable);
        }

        disposableMap.clear();
    }
}
