/*
 * Plain policy values; the axis code that reads them does the fitting.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * When an axis fits its visible range to the data: once, while it still has no valid or only its
 * default range; always, on every layout; or never.
 */
public enum AutoRange {
    Once, Always, Never
}
