/*
 * Declares a legend row: its view, and binding one data item with the legend at hand.
 */
package com.ixvevio.charting.visuals.legend;

import android.view.View;

/**
 * One row of a legend: its view and how it shows one item of the legend's data set.
 */
public interface ILegendItem {
    View getItemView();

    void bindSeriesInfo(Object item, IxveVioLegend legend);
}
