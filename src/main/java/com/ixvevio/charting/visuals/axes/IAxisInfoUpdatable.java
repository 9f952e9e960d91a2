/*
 * Declares the refresh, clear and owning-axis calls of a display that shows an axis value.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * Something that shows information about one axis value and can be refreshed or cleared.
 */
public interface IAxisInfoUpdatable {
    void update(Comparable dataValue);

    IAxis getAxis();

    void clear();
}
