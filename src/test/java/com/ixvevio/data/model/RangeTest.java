/*
 * Checks DoubleRange union and clipping with an observer that records which bound each step
 * changed, then edge cases of IndexRange, IntegerRange and growing a ByteRange.
 */
package com.ixvevio.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranges grow by union, clip into a limit by the clip mode and tell their observers what changed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RangeTest {

    @Test
    public void unionGrowsAndClipToLimits() {
        final DoubleRange range = new DoubleRange(1.0, 5.0);
        final List<Integer> changes = new ArrayList<>();
        range.addRangeChangeObserver((oldMin, oldMax, newMin, newMax, changedProperty) -> changes.add(changedProperty));

        // [1, 5] unioned with [0, 3] gives [0, 5], moving only the min; the union with [4, 9] then
        // gives [0, 9].
        range.union(0.0, 3.0);
        range.union(new DoubleRange(4.0, 9.0));
        assertEquals(new DoubleRange(0.0, 9.0), range);

        range.clipTo(new DoubleRange(2.0, 6.0));
        assertEquals(new DoubleRange(2.0, 6.0), range);
        range.clipTo(new DoubleRange(3.0, 4.0), RangeClipMode.Max);
        assertEquals(new DoubleRange(2.0, 4.0), range);
        // [2, 4] lies wholly below the limit [7, 8], so clipping leaves the limit itself, whose
        // diff is 1.
        range.clipTo(new DoubleRange(7.0, 8.0));
        assertEquals(new DoubleRange(7.0, 8.0), range);
        assertEquals(1.0, range.getDiff(), 0);
        // min only, max only, both, max only, both
        assertEquals(List.of(1, 2, 3, 2, 3), changes);

        // A min above the max is reported as not valid.
        final IndexRange indexes = new IndexRange(3, 2);
        assertFalse(indexes.getIsMinMaxValid());
        indexes.setMinMaxDouble(-1, 4);
        assertFalse(indexes.getIsDefined());
        assertTrue(new IntegerRange(4, 4).getIsZero());
    }

    @Test
    public void byteRangeAcrossZeroGrowsOutwards() {
        final ByteRange range = new ByteRange((byte) -100, (byte) 100);

        // The width is 200, so each side grows by 20, giving [-120, 120]; the next step would add
        // 24 a side, and -144 and 144 are held to the byte limits -128 and 127.
        range.growBy(0.1, 0.1);

        assertEquals(new ByteRange((byte) -120, (byte) 120), range);
        range.growBy(0.1, 0.1);
        assertEquals(new ByteRange((byte) -128, (byte) 127), range);
    }
}
