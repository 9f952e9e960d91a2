/*
 * Tracks the sorted-ascending and evenly-spaced flags for heatmap data after updates to either the
 * X or the Y value list. Both axes write the same two fields, so the flags describe whichever list
 * was updated last. If that list is not sorted ascending and unsorted data is not accepted, it
 * throws the unsorted-data exception.
 */
package com.ixvevio.charting.model.datadistributioncalculator;

import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.ISmartList;

public class DefaultHeatmapDataDistributionCalculator<TX extends Comparable<TX>, TY extends Comparable<TY>>
        extends BaseHeatmapDataDistributionCalculator<TX, TY> {

    public DefaultHeatmapDataDistributionCalculator(){
        dataEvenlySpaced = true;
        dataSortedAscending = true;
    }

    @Override
    public void onUpdateXValue(ISmartList<TX> values, int indexWhereUpdate, TX newValue, boolean acceptUnsortedData) {
        updateDistribution(values, acceptUnsortedData);
    }

    @Override
    public void onUpdateXValues(ISmartList<TX> values, int indexWhereUpdate, IValues<TX> newValues, boolean acceptUnsortedData) {
        updateDistribution(values, acceptUnsortedData);
    }

    @Override
    public void onUpdateYValue(ISmartList<TY> values, int indexWhereUpdate, TY newValue, boolean acceptUnsortedData) {
        updateDistribution(values, acceptUnsortedData);
    }

    @Override
    public void onUpdateYValues(ISmartList<TY> values, int indexWhereUpdate, IValues<TY> newValues, boolean acceptUnsortedData) {
        updateDistribution(values, acceptUnsortedData);
    }

    /**
     * Takes an ISmartList directly, so there is no fallback case: the flags come straight from the
     * list and are stored before the unsorted check can throw.
     */
    private void updateDistribution(ISmartList<? extends Comparable<?>> list, boolean acceptUnsortedData) {
        dataEvenlySpaced = list.isDataEvenlySpaced();
        dataSortedAscending = list.isDataSortedAscending();
        if(!dataSortedAscending && !acceptUnsortedData){ UnsortedDataExceptionFactory.throwUnsortedDataException(); }
    }
}
