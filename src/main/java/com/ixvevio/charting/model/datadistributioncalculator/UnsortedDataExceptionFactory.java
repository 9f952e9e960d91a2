package com.ixvevio.charting.model.datadistributioncalculator;

/**
 * Raises the error for X values that arrive out of ascending order in a series that does not
 * accept unsorted data.
 */
final class UnsortedDataExceptionFactory {
    private UnsortedDataExceptionFactory() {
    }

    static void throwUnsortedDataException() {
        throw new IllegalArgumentException("Data has been appended to a DataSeries which is unsorted in the X-direction. "
                + "Unsorted data can have severe performance implications; set acceptsUnsortedData to true to allow it.");
    }
}
