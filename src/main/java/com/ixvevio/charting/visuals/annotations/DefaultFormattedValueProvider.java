/*
 * Turns an AxisInfo into label text by returning the axis-formatted data value it already holds,
 * and null when there is no AxisInfo.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.visuals.axes.AxisInfo;

public final class DefaultFormattedValueProvider implements IFormattedValueProvider {

    public DefaultFormattedValueProvider() {
    }

    @Override
    public CharSequence formatValue(final AxisInfo axisInfo) {
        final CharSequence formattedValue;

        // A null AxisInfo, as before any axis update, yields null text rather than an exception.
        if (axisInfo != null) {
            formattedValue = axisInfo.axisFormattedDataValue;
        } else {
            formattedValue = null;
        }

        return formattedValue;
    }
}
