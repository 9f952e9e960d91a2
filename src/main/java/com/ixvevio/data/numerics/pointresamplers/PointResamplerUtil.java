package com.ixvevio.data.numerics.pointresamplers;

import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.numerics.ResamplingMode;

public class PointResamplerUtil {

    // Reduction is needed only when there are more than 4 points per viewport pixel
    public static boolean requiresReduction(final ResamplingMode mode, final IndexRange range, final int viewportSize) {
        // Inclusive index range, so min 10 and max 19 gives 10 points; an empty range where max is
        // below min gives zero or less and never reduces.
        final int pointsCount = range.getMax() - range.getMin() + 1;
        // With a 500 pixel viewport, reduction starts at 2001 points; mode None never reduces,
        // whatever the count.
        return mode != ResamplingMode.None && pointsCount > viewportSize * 4;
    }
}
