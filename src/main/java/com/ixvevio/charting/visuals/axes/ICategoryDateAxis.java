/*
 * Adds to an axis the time span that one bar covers.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * A category axis showing dates, with the time span of one bar.
 */
public interface ICategoryDateAxis extends IAxis {
    double getBarTimeFrame();
}
