/*
 * Single-method callback: an implementation receives the AxisInfo and returns the CharSequence to
 * show, keeping no state here.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.visuals.axes.AxisInfo;

/**
 * Gives the text an axis-bound annotation shows for the axis value it marks.
 */
public interface IFormattedValueProvider {
    CharSequence formatValue(AxisInfo axisInfo);
}
