package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISmartList;

/**
 * A data series that keeps its X values in a column.
 */
public interface IXDataSeriesValues<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IDataSeries<TX, TY> {
    ISmartList<TX> getXValues();
}
