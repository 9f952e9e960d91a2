/*
 * Implementations map a date to a bar index, optionally with a SearchMode, and an index back to a
 * date, so the axis works in indices while its labels show dates.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.data.numerics.SearchMode;

import java.util.Date;

/**
 * A label provider of a category axis, which converts between the bar indices of the axis and the
 * dates of the series data.
 */
public interface ICategoryLabelProvider extends ILabelProvider {
    /**
     * @return the time between two bars in milliseconds
     */
    double getBarTimeFrame();

    int transformDataToIndex(Date dataValue);

    int transformDataToIndex(Date dataValue, SearchMode mode);

    Date transformIndexToData(int index);
}
