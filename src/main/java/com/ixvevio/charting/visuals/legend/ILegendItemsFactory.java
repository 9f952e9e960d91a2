/*
 * Declares how a legend makes a new row under a parent view group.
 */
package com.ixvevio.charting.visuals.legend;

import android.view.ViewGroup;

/**
 * Creates the rows of a legend.
 */
public interface ILegendItemsFactory {
    ILegendItem createLegendItem(ViewGroup parent);
}
