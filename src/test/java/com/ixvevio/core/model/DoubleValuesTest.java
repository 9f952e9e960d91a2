/*
 * Drives a DoubleValues list through appends, a ranged append, insert, remove, set, resize and
 * clear, then checks the live items against the backing array.
 */
package com.ixvevio.core.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * A DoubleValues list grows its array as items are added and keeps only its first size() items
 * live.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoubleValuesTest {

    @Test
    public void growsInsertsAndRemoves() {
        final DoubleValues values = new DoubleValues();
        for (int i = 0; i < 5; i++) {
            values.add(i);
        }
        // Appends 2 items starting at offset 1 of the source array, which are 8 and 7.
        values.add(new double[]{9, 8, 7}, 1, 2);
        // Inserting -1 at index 0 shifts the rest right, giving -1,0,1,2,3,4,8,7; remove(2) then
        // drops the 1, and set(1, 10) replaces the 0.
        values.add(0, -1);
        values.remove(2);
        values.set(1, 10);

        assertEquals(7, values.size());
        // Only the first size() entries are compared, since the backing array may be longer.
        assertArrayEquals(new double[]{-1, 10, 2, 3, 4, 8, 7}, Arrays.copyOf(values.getItemsArray(), values.size()), 0);
        try {
            // Index 7 equals size(), one past the last live item.
            values.get(7);
            fail("only the first size() items are live");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }

        // setSize(20) leaves the backing array exactly 20 entries long.
        values.setSize(20);
        assertEquals(20, values.size());
        assertEquals(20, values.getItemsArray().length);

        values.clear();
        assertEquals(0, values.size());
        // clear empties the list, but the element type stays Double.
        assertEquals(Double.class, values.getValuesType());
    }
}
