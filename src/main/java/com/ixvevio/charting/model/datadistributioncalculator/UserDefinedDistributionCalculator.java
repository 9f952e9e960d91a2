/*
 * Lets the caller state the data distribution by hand. The two flags start true and change only
 * through the public setters, and every append, insert and update hook is empty. Because no hook
 * reads the list or acceptUnsortedData, this class never raises the unsorted-data exception,
 * whatever the data holds. The flags therefore stay as last set, even when later data contradicts
 * them.
 */
package com.ixvevio.charting.model.datadistributioncalculator;

import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.ISciList;

public class UserDefinedDistributionCalculator<TX extends Comparable<TX>> extends BaseDataDistributionCalculator<TX> {

    public UserDefinedDistributionCalculator(){
        dataSortedAscending = true;
        dataEvenlySpaced = true;
    }

    /**
     * The value is stored as given and is never checked against the list contents;
     * setDataEvenlySpaced below works the same way.
     */
    public final void setDataSortedAscending(boolean value){
        dataSortedAscending = value;
    }

    public final void setDataEvenlySpaced(boolean value){
        dataEvenlySpaced = value;
    }

    /**
     * Empty, so a data change leaves the user-set flags unchanged; the same holds for every hook
     * below, including the check of acceptUnsortedData.
     */
    @Override
    public void onAppendValue(ISciList<TX> values, TX newValue, boolean acceptUnsortedData) {

    }

    @Override
    public void onAppendValues(ISciList<TX> values, int countBeforeAppending, Iterable<TX> newValues, boolean acceptUnsortedData) {

    }

    @Override
    public void onAppendValues(ISciList<TX> values, int countBeforeAppending, TX[] newValues, boolean acceptUnsortedData) {

    }

    @Override
    public void onAppendValues(ISciList<TX> values, int countBeforeAppending, IValues<TX> newValues, boolean acceptUnsortedData) {

    }

    @Override
    public void onInsertValue(ISciList<TX> values, int indexWhereInserted, TX newValue, boolean acceptUnsortedData) {

    }

    @Override
    public void onInsertValues(ISciList<TX> values, int indexWhereInserted, int insertedCount, Iterable<TX> newValues, boolean acceptUnsortedData) {

    }

    @Override
    public void onInsertValues(ISciList<TX> values, int indexWhereInserted, int insertedCount, TX[] newValues, boolean acceptUnsortedData) {

    }

    @Override
    public void onInsertValues(ISciList<TX> values, int indexWhereInserted, int insertedCount, IValues<TX> newValues, boolean acceptUnsortedData) {

    }

    @Override
    public void onUpdateValue(ISciList<TX> values, int indexWhereUpdate, TX newValue, boolean acceptUnsortedData) {

    }

    @Override
    public void onUpdateValues(ISciList<TX> values, int indexWhereUpdate, int updatedCount, Iterable<TX> newValues, boolean acceptUnsortedData) {

    }

    @Override
    public void onUpdateValues(ISciList<TX> values, int indexWhereUpdate, int updatedCount, TX[] newValues, boolean acceptUnsortedData) {

    }

    @Override
    public void onUpdateValues(ISciList<TX> values, int indexWhereUpdate, int updatedCount, IValues<TX> newValues, boolean acceptUnsortedData) {

    }
}
