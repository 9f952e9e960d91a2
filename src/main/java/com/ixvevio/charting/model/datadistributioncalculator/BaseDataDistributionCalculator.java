package com.ixvevio.charting.model.datadistributioncalculator;

/**
 * Base of the distribution calculators: holds the two flags and updates them when values are
 * removed. An empty series is sorted and evenly spaced; removing some values keeps the rest
 * sorted but may leave a gap, so they no longer count as evenly spaced.
 */
public abstract class BaseDataDistributionCalculator<TX extends Comparable<TX>> implements IDataDistributionCalculator<TX> {
    protected boolean dataSortedAscending = true;
    protected boolean dataEvenlySpaced = true;

    @Override
    public final boolean isDataSortedAscending() {
        return dataSortedAscending;
    }

    @Override
    public final boolean isDataEvenlySpaced() {
        return dataEvenlySpaced;
    }

    @Override
    public void clear() {
        dataSortedAscending = true;
        dataEvenlySpaced = true;
    }

    @Override
    public void updateDataDistributionFlagsWhenRemovedValues() {
        dataEvenlySpaced = false;
    }
}
