package com.ixvevio.charting.model.datadistributioncalculator;

import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.ISmartList;

/**
 * Base of the distribution calculators of heatmap data, told of the changes to its X and Y values.
 */
public abstract class BaseHeatmapDataDistributionCalculator<TX extends Comparable<TX>, TY extends Comparable<TY>> {
    protected boolean dataSortedAscending;
    protected boolean dataEvenlySpaced;

    public final boolean isDataSortedAscending() {
        return dataSortedAscending;
    }

    public final boolean isDataEvenlySpaced() {
        return dataEvenlySpaced;
    }

    public abstract void onUpdateXValue(ISmartList<TX> values, int indexWhereUpdate, TX newValue, boolean acceptUnsortedData);

    public abstract void onUpdateXValues(ISmartList<TX> values, int indexWhereUpdate, IValues<TX> newValues, boolean acceptUnsortedData);

    public abstract void onUpdateYValue(ISmartList<TY> values, int indexWhereUpdate, TY newValue, boolean acceptUnsortedData);

    public abstract void onUpdateYValues(ISmartList<TY> values, int indexWhereUpdate, IValues<TY> newValues, boolean acceptUnsortedData);
}
