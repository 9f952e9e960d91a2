/*
 * Converts lengths in density-independent pixels, scaled pixels, points, inches and millimetres
 * into whole device pixels. It uses the display metrics read from the context's resources at
 * construction. Every public method passes its unit constant to toPixels, where
 * TypedValue.applyDimension does the scaling.
 */
package com.ixvevio.charting.utility;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DisplayMetricsTransformer implements IDisplayMetricsTransformer {

    private final DisplayMetrics metrics;

    public DisplayMetricsTransformer(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public int transformFromDeviceIndependentPixels(float dip) {
        return toPixels(TypedValue.COMPLEX_UNIT_DIP, dip);
    }

    @Override
    public int transformFromScaledPixels(float sp) {
        return toPixels(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    @Override
    public int transformFromPoints(float pt) {
        return toPixels(TypedValue.COMPLEX_UNIT_PT, pt);
    }

    @Override
    public int transformFromInches(float in) {
        return toPixels(TypedValue.COMPLEX_UNIT_IN, in);
    }

    @Override
    public int transformFromMillimeters(float mm) {
        return toPixels(TypedValue.COMPLEX_UNIT_MM, mm);
    }

    private int toPixels(int unit, float value) {
        // The float result is rounded to the nearest int, with halves going up: 2.5 becomes 3 and
        // -0.5 becomes 0.
        return Math.round(TypedValue.applyDimension(unit, value, metrics));
    }
}
