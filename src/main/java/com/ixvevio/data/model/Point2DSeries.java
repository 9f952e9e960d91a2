/*
 * Holds the points a resampler keeps as three parallel containers. Entry i of xValues, yValues and
 * indices together describe one kept point. clear and disposeItems always work on all three, so
 * the containers stay the same length.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;

/**
 * The points a point resampler keeps: their X and Y values and their indexes in the source
 * series.
 */
public class Point2DSeries {
    /**
     * The X value of each kept point, aligned by position with yValues and indices.
     */
    public final DoubleValues xValues;
    public final DoubleValues yValues;
    /**
     * The index in the source series of each kept point.
     */
    public final IntegerValues indices;

    public Point2DSeries() {
        this(new DoubleValues(), new DoubleValues(), new IntegerValues());
    }

    /**
     * The given containers are stored as they are, not copied, so the caller and this series share
     * them.
     */
    public Point2DSeries(DoubleValues xValues, DoubleValues yValues, IntegerValues indices) {
        this.xValues = xValues;
        this.yValues = yValues;
        this.indices = indices;
    }

    /**
     * All three containers are cleared together, so they never fall out of alignment.
     */
    public void clear() {
        xValues.clear();
        yValues.clear();
        indices.clear();
    }

    /**
     * Calls disposeItems on each of the three containers.
     */
    public void disposeItems() {
        xValues.disposeItems();
        yValues.disposeItems();
        indices.disposeItems();
    }
}
