package com.ixvevio.charting;

/**
 * Whether a size is an absolute pixel value or relative to the available space.
 */
public enum SizingMode {
    Absolute, Relative
}
