/*
 * Chooses which ends clipTo clips: MinMax both, Min the lower, Max the upper.
 */
package com.ixvevio.data.model;

/**
 * Which ends of a range IRange.clipTo clips into the limit.
 */
public enum RangeClipMode {
    MinMax,
    Min,
    Max
}
