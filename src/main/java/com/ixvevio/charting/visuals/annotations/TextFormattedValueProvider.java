/*
 * Supplies the same fixed text as the label value, whatever axis information it is given.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.visuals.axes.AxisInfo;

public final class TextFormattedValueProvider implements IFormattedValueProvider {
    private final CharSequence formattedValue;

    public TextFormattedValueProvider(CharSequence formattedValue) {
        this.formattedValue = formattedValue;
    }

    @Override
    public CharSequence formatValue(AxisInfo axisInfo) {
        return formattedValue;
    }
}
