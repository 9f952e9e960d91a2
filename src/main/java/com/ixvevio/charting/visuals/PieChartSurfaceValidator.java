/*
 * Applies the licence result to every PieChartSurfaceView that is a direct child of a pie chart
 * surface. Any other producer is ignored, and views nested deeper are not reached.
 */
package com.ixvevio.charting.visuals;

import android.view.View;

import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;

/**
 * Checks the licence for a pie chart surface and lets its drawing view draw only if it holds.
 */
final class PieChartSurfaceValidator extends Credentials implements ILicenseProvider {
    @Override
    public void validate(Object producer) {
        if (producer instanceof SciPieChartSurface) {
            final SciPieChartSurface surface = (SciPieChartSurface) producer;
            // The child count is read once; isLicenseValid is called again for each matching
            // child.
            for (int i = 0, count = surface.getChildCount(); i < count; i++) {
                final View child = surface.getChildAt(i);
                // A false result also turns drawing off for a view that was licensed before.
                if (child instanceof PieChartSurfaceView) {
                    ((PieChartSurfaceView) child).licensed = isLicenseValid();
                }
            }
        }
    }
}
