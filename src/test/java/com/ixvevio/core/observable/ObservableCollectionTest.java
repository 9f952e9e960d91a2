/*
 * Logs every event an ObservableCollection sends for a run of edits and compares the log line for
 * line. It also checks that a ProjectionCollection keeps a mapped copy of its source in step
 * through those events and refuses direct writes.
 */
package com.ixvevio.core.observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixvevio.core.common.Func1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every change of an ObservableCollection reaches its observers with the action, index and items
 * of the change; a ProjectionCollection mirrors its source through those events and is read only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ObservableCollectionTest {

    @Test
    public void changesAreReportedWithActionIndexAndItems() {
        final ObservableCollection<String> collection = new ObservableCollection<>();
        final List<String> events = new ArrayList<>();
        final ICollectionObserver<String> observer = new ICollectionObserver<String>() {
            @Override
            public void onCollectionChanged(ObservableCollection<String> c, CollectionChangedEventArgs<String> e) {
                // Each event becomes one line: the action, the old index and items, the new index
                // and items, and the size after the change. An index of -1 marks a side that does
                // not apply.
                events.add(e.getAction() + " old " + e.getOldIndex() + e.getOldItems()
                        + " new " + e.getNewIndex() + e.getNewItems() + " size " + c.size());
            }
        };
        collection.addObserver(observer);
        // The same observer is added twice, yet the log holds one line per change, so it receives
        // each event only once.
        collection.addObserver(observer);

        collection.add("a");
        collection.add(0, "b");
        // addAll reports a single Add at index 2 carrying both items.
        collection.addAll(Arrays.asList("c", "d"));
        // set is reported as a Replace: old index 1 with old item a, and the new index is -1.
        collection.set(1, "e");
        collection.remove("c");
        // Clearing a sub-list removes its whole range as one Remove event, with old index 0 and
        // both removed items.
        collection.subList(0, 2).clear();
        // clear reports Reset, with the removed items as old items and no index on either side.
        collection.clear();
        collection.removeObserver(observer);
        // After removeObserver, this add produces no log line.
        collection.add("f");

        assertEquals(Arrays.asList(
                "Add old -1[] new 0[a] size 1",
                "Add old -1[] new 0[b] size 2",
                "Add old -1[] new 2[c, d] size 4",
                "Replace old 1[a] new -1[e] size 4",
                "Remove old 2[c] new -1[] size 3",
                "Remove old 0[b, e] new -1[] size 1",
                "Reset old -1[d] new -1[] size 0"), events);
    }

    @Test
    public void projectionFollowsItsSourceAndIsReadOnly() {
        final ObservableCollection<Integer> source = new ObservableCollection<>(Arrays.asList(1, 2));
        final ProjectionCollection<String, Integer> projection = new ProjectionCollection<>(source, new Func1<Integer, String>() {
            @Override
            public String func(Integer arg) {
                return "#" + arg;
            }
        });

        // The source becomes 1,3,2; set turns it into 4,3,2; removing the value 2 leaves 4,3,
        // which the projection holds as #4,#3.
        source.add(1, 3);
        source.set(0, 4);
        source.remove(Integer.valueOf(2));
        assertEquals(Arrays.asList("#4", "#3"), projection);

        try {
            // A write to the projection throws, and its size stays unchanged.
            projection.add("#5");
            fail("a projection must be read only");
        } catch (UnsupportedOperationException expected) {
            assertEquals(2, projection.size());
        }

        source.clear();
        assertEquals(0, projection.size());
    }
}
