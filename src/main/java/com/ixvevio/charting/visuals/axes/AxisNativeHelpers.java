/*
 * Greedy culling of overlapping label rectangles: label indices are sorted by priority, and each
 * label is accepted unless it overlaps a label already accepted. The overlap scan costs time
 * quadratic in the label count. rects must hold at least four floats per label and priorities one
 * int per label; a count of 0 empties labelsToDraw.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.model.IntegerValues;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Helpers for laying out axis labels.
 */
final class AxisNativeHelpers {
    private AxisNativeHelpers() {
    }

    /**
     * Picks the labels to draw so that no two drawn labels overlap. Labels are taken by falling
     * priority, and in order among equal priorities; a label that overlaps one already taken is
     * left out. The indices of the taken labels are written to labelsToDraw in ascending order.
     *
     * @param rects      four floats per label: left, top, right, bottom
     * @param priorities one priority per label; a higher value is kept first
     */
    static void performCulling(IntegerValues labelsToDraw, float[] rects, final int[] priorities, int count) {
        // Boxed Integers, because Arrays.sort takes a Comparator only for object arrays.
        final Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) {
            order[i] = i;
        }
        // The sort is stable, so labels of equal priority keep their order.
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Integer.compare(priorities[b], priorities[a]);
            }
        });

        // Indexed by label, not by sort position, so the overlap scan covers every label and the
        // output comes out in ascending index order.
        final boolean[] taken = new boolean[count];
        // For example, with priorities 1, 3, 1 and labels 0 and 1 overlapping, the order is 1, 0,
        // 2: label 1 is taken, label 0 is dropped, label 2 is taken, and the output is 1 and 2.
        for (int i = 0; i < count; i++) {
            final int candidate = order[i];
            boolean overlaps = false;
            for (int j = 0; j < count && !overlaps; j++) {
                // Shifting left by 2 gives the offset of the label's four floats in rects.
                overlaps = taken[j] && intersect(rects, candidate << 2, j << 2);
            }
            taken[candidate] = !overlaps;
        }

        labelsToDraw.clear();
        for (int i = 0; i < count; i++) {
            if (taken[i]) {
                labelsToDraw.add(i);
            }
        }
    }

    private static boolean intersect(float[] rects, int a, int b) {
        // The comparisons are strict, so rectangles that only touch at an edge do not intersect,
        // and adjacent labels are both kept.
        return rects[a] < rects[b + 2] && rects[b] < rects[a + 2]
                && rects[a + 1] < rects[b + 3] && rects[b + 1] < rects[a + 3];
    }
}
