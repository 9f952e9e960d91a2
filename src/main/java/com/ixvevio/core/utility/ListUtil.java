/*
 * Query helpers over Lists: finding, testing, filtering, counting and mapping elements with
 * Predicate and Func1 callbacks. Loops walk by index with size read once. The OrDefault methods
 * signal "nothing found" with null, and first and single are built on them and turn that null into
 * an exception.
 */
package com.ixvevio.core.utility;

import com.ixvevio.core.common.Func1;
import com.ixvevio.core.common.Predicate;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {
    public static <T> boolean isNullOrEmpty(List<T> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> T firstOrDefault(List<T> collection) {
        // Unlike isNullOrEmpty, a null list is not accepted: calling isEmpty on it throws
        // NullPointerException.
        return collection.isEmpty() ? null : collection.get(0);
    }

    public static <T> T firstOrDefault(List<T> collection, Predicate<T> predicate) {
        // The size is read once, so the predicate must not add or remove elements of the list
        // while it runs.
        for (int i = 0, n = collection.size(); i < n; i++) {
            T obj = collection.get(i);
            if (predicate.select(obj))
                return obj;
        }

        return null;
    }

    public static <T> T first(List<T> collection) {
        T first = firstOrDefault(collection);

        // A null element at index 0 looks the same as an empty list and also throws "There is no
        // match".
        if (first == null) {
            throw new UnsupportedOperationException("There is no match");
        }

        return first;
    }

    public static <T> T first(List<T> collection, Predicate<T> predicate) {
        T first = firstOrDefault(collection, predicate);

        if (first == null) {
            throw new UnsupportedOperationException("There is no match");
        }

        return first;
    }

    public static <T> T singleOrDefault(List<T> collection, Predicate<T> predicate) {
        T result = null;
        // Scans the whole list instead of stopping at the first hit, so a second match can be
        // found. For [2, 4, 5] and an even-number test, 4 is the second match and throws.
        for (int i = 0, n = collection.size(); i < n; i++) {
            T obj = collection.get(i);

            if (predicate.select(obj)) {
                if (result != null) {
                    throw new UnsupportedOperationException("There is more than on element");
                }

                result = obj;
            }
        }

        return result;
    }

    public static <T> T single(List<T> collection, Predicate<T> predicate) {
        T single = singleOrDefault(collection, predicate);

        // Zero matches throw here; more than one has already thrown inside singleOrDefault.
        if (single == null) {
            throw new UnsupportedOperationException("There is no match");
        }

        return single;
    }

    public static <T> boolean any(List<T> collection, Predicate<T> predicate) {
        for (int i = 0, n = collection.size(); i < n; i++) {
            if (predicate.select(collection.get(i)))
                return true;
        }
        // An empty list gives false here, while all gives true.
        return false;
    }

    public static <T> boolean all(List<T> collection, Predicate<T> predicate) {
        for (int i = 0, n = collection.size(); i < n; i++) {
            if (!predicate.select(collection.get(i)))
                return false;
        }
        return true;
    }

    public static <T> List<T> where(List<T> collection, Predicate<T> predicate) {
        // Always returns a new list in the input's order; the input list is left unchanged.
        final List<T> results = new ArrayList<>();
        for (int i = 0, n = collection.size(); i < n; i++) {
            final T obj = collection.get(i);

            if (predicate.select(obj)) {
                results.add(obj);
            }
        }
        return results;
    }

    public static <T> int count(List<T> collection, Predicate<T> predicate) {
        int count = 0;
        for (int i = 0, n = collection.size(); i < n; i++) {
            if (predicate.select(collection.get(i))) {
                count++;
            }
        }
        return count;
    }

    public static <T, TResult> List<TResult> select(List<T> collection, Func1<T, TResult> selector) {
        final int count = collection.size();
        // Sized to the input count up front, since each element yields exactly one result.
        final List<TResult> result = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            result.add(selector.func(collection.get(i)));
        }

        return result;
    }

    public static <T> void safeAdd(List<T> collection, T value) {
        // contains compares with equals, so a value equal to one already present is skipped, and
        // each call scans the whole list.
        if (!collection.contains(value)) {
            collection.add(value);
        }
    }
}
