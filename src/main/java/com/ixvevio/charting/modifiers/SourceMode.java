package com.ixvevio.charting.modifiers;

/**
 * Which series a modifier takes its information from.
 */
public enum SourceMode {
    AllSeries, AllVisibleSeries, SelectedSeries, UnselectedSeries
}
