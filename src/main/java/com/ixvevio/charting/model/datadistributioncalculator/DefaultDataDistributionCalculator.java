/*
 * Keeps the sorted-ascending and evenly-spaced flags for an X value list in step with the list
 * after every append, insert or update. Each change hook ignores its index, count and new-value
 * arguments and calls updateDistribution. updateDistribution re-reads both flags from the list
 * when it is an ISmartList; for any other list it sets both flags to false. If the data is then
 * not sorted ascending and unsorted data is not accepted, it raises the unsorted-data exception
 * through UnsortedDataExceptionFactory.
 */
package com.ixvevio.charting.model.datadistributioncalculator;

import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.ISmartList;

public final class DefaultDataDistributionCalculator<TX extends Comparable<TX>> extends BaseDataDistributionCalculator<TX> {

    /**
     * Both flags start true, so a list that has never been changed counts as sorted and evenly
     * spaced.
     */
    public DefaultDataDistributionCalculator(){
        dataSortedAscending = true;
        dataEvenlySpaced = true;
    }

    @Override
    public void onAppendValue(ISciList<TX> values, TX newValue, boolean acceptUnsortedData) {
        // Only the list's state after the change is used, so newValue is never inspected; every
        // hook below works the same way.
        updateDistribution(values, acceptUnsortedData);
    }

    @Override
    public void onAppendValues(ISciList<TX> values, int countBeforeAppending, Iterable<TX> newValues, boolean acceptUnsortedData) {
        updateDistribution(values, acceptUnsortedData);
    }

    @Override
    public void onAppendValues(ISciList<TX> values, int countBeforeAppending, TX[] newValues, boolean acceptUnsortedData) {
        updateDistribution(values, acceptUnsortedData);
    }

    @Override
    public void onAppendValues(ISciList<TX> values, int countBeforeAppending, IValues<TX> newValues, boolean acceptUnsortedData) {
        updateDistribution(values, acceptUnsortedData);
    }

    @Override
    public void onInsertValue(ISciList<TX> values, int indexWhereInserted, TX newValue, boolean acceptUnsortedData) {
        updateDistribution(values, acceptUnsortedData);
    }

    @Override
    public void onInsertValues(ISciList<TX> values, int indexWhereInserted, int insertedCount, Iterable<TX> newValues, boolean acceptUnsortedData) {
        updateDistribution(values, acceptUnsortedData);
    }

    @Override
    public void onInsertValues(ISciList<TX> values, int indexWhereInserted, int insertedCount, TX[] newValues, boolean acceptUnsortedData) {
        updateDistribution(values, acceptUnsortedData);
    }

    @Override
    public void onInsertValues(ISciList<TX> values, int indexWhereInserted, int insertedCount, IValues<TX> newValues, boolean acceptUnsortedData) {
        updateDistribution(values, acceptUnsortedData);
    }

    @Override
    public void onUpdateValue(ISciList<TX> values, int indexWhereUpdate, TX newValue, boolean acceptUnsortedData) {
        updateDistribution(values, acceptUnsortedData);
    }

    @Override
    public void onUpdateValues(ISciList<TX> values, int indexWhereUpdate, int updatedCount, Iterable<TX> newValues, boolean acceptUnsortedData) {
        updateDistribution(values, acceptUnsortedData);
    }

    @Override
    public void onUpdateValues(ISciList<TX> values, int indexWhereUpdate, int updatedCount, TX[] newValues, boolean acceptUnsortedData) {
        updateDistribution(values, acceptUnsortedData);
    }

    @Override
    public void onUpdateValues(ISciList<TX> values, int indexWhereUpdate, int updatedCount, IValues<TX> newValues, boolean acceptUnsortedData) {
        updateDistribution(values, acceptUnsortedData);
    }

    /**
     * Recomputes both flags from what the whole list reports, not from the changed values alone.
     */
    private void updateDistribution(ISciList<TX> list, boolean acceptUnsortedData) {
        if(list instanceof ISmartList){
            ISmartList l = (ISmartList)list;
            dataEvenlySpaced = l.isDataEvenlySpaced();
            dataSortedAscending = l.isDataSortedAscending();
        }else{
            // A plain ISciList reports no distribution, so the worst case is assumed. With
            // acceptUnsortedData false, any change to such a list therefore throws.
            dataEvenlySpaced = false;
            dataSortedAscending = false;
        }
        // The flags are assigned before this check, so after a throw they still describe the
        // unsorted list.
        if(!dataSortedAscending && !acceptUnsortedData){ UnsortedDataExceptionFactory.throwUnsortedDataException(); }
    }
}
