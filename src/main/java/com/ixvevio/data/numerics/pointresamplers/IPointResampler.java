package com.ixvevio.data.numerics.pointresamplers;

import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;

/**
 * Reduces the points of a series in view to the ones a viewport of the given pixel width can
 * show.
 */
public interface IPointResampler<TX extends Comparable<TX>, TY extends Comparable<TY>> {
    /**
     * Fills destination with the kept points of the indexes in pointRange (inclusive): their X
     * (the index itself on a category axis), their Y and their index. xMin and xMax are the
     * visible X range that spans viewportWidth pixels.
     */
    void execute(Point2DSeries destination, ISciList<TX> xValues, ISciList<TY> yValues, ResamplingMode mode,
                 IndexRange pointRange, boolean isCategoryAxis, boolean dataSortedAscending, boolean dataEvenlySpaced,
                 int viewportWidth, double xMin, double xMax);
}
