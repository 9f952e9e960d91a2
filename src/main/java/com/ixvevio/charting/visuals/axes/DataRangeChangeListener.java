/*
 * Callback without old or new values; the listener reads what it needs from the axis passed in.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * Told when the data range of an axis may have changed.
 */
public interface DataRangeChangeListener {
    void onDataRangeChanged(IAxisCore axis);
}
