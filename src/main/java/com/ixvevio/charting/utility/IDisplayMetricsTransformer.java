/*
 * Results are int pixel counts, so any fraction of the converted value does not survive.
 */
package com.ixvevio.charting.utility;

/**
 * Converts dimensions in dip, sp, pt, inches or millimetres into whole device pixels.
 */
public interface IDisplayMetricsTransformer {
    int transformFromDeviceIndependentPixels(float dip);

    int transformFromScaledPixels(float sp);

    int transformFromPoints(float pt);

    int transformFromInches(float in);

    int transformFromMillimeters(float mm);
}
