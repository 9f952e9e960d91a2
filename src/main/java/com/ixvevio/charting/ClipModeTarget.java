package com.ixvevio.charting;

/**
 * The range of an axis that a {@link ClipMode} clips to.
 */
public enum ClipModeTarget {
    MaximumRange, DataRange, VisibleRangeLimit
}
