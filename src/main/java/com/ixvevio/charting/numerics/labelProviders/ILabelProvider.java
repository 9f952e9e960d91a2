/*
 * Attached to one axis through IAxisProviderBase; update refills the list that
 * getFormattedTickLabels returns, so that list matches the current major ticks only after update
 * has run.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.numerics.IAxisProviderBase;

import java.util.List;

/**
 * Formats the tick labels and cursor labels of the axis it is attached to.
 */
public interface ILabelProvider extends IAxisProviderBase {
    /**
     * Formats the labels of the current major ticks of the axis again.
     */
    void update();

    /**
     * @return the labels of the major ticks, one for each tick in tick order
     */
    List<CharSequence> getFormattedTickLabels();

    CharSequence formatLabel(Comparable dataValue);

    CharSequence formatCursorLabel(Comparable dataValue);
}
