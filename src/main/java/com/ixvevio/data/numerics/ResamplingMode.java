/*
 * Only names the choices: the constants carry no data or behaviour of their own, and their order
 * fixes the ordinal values.
 */
package com.ixvevio.data.numerics;

/**
 * How a point resampler reduces a series to its viewport width: None keeps every point, Auto
 * keeps the minimum and maximum of each pixel column, Min and Max keep only the minimum or the
 * maximum of each column.
 */
public enum ResamplingMode {
    None,
    Auto,
    Min,
    Max
}
