/*
 * After update reads the axis settings, formatLabel gives tick labels and formatCursorLabel gives
 * cursor labels, which may use a different format.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IAxis;

/**
 * Formats data values of an axis as tick labels and cursor labels.
 */
public interface ILabelFormatter<T extends IAxis> {
    /**
     * Takes the formatting settings of the axis before the next labels are formatted.
     */
    void update(T axis);

    CharSequence formatLabel(Comparable dataValue);

    CharSequence formatCursorLabel(Comparable dataValue);
}
