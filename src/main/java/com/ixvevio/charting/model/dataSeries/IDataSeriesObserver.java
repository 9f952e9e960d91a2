package com.ixvevio.charting.model.dataSeries;

/**
 * Receives the changes of the data series it observes.
 */
public interface IDataSeriesObserver {
    /**
     * @param dataSeries the series that changed
     * @param updateMode the update flags of the change
     */
    void onDataSeriesChanged(IDataSeries<?, ?> dataSeries, int updateMode);
}
