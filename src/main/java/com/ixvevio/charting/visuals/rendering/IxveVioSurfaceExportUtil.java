/*
 * Prepares a chart surface for off-screen export at a given pixel size. The chart layout runs
 * first for that size, then the Android view is measured with exact specs and laid out at the
 * origin. Any failure is passed to the debug logger.
 */
package com.ixvevio.charting.visuals.rendering;

import android.view.View;

import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.core.utility.IxveVioDebugLogger;

public final class IxveVioSurfaceExportUtil {
    public static void prepareSurfaceForExport(IxveVioSurface surface, int exportWidth, int exportHeight) {
        try (final RenderPassState renderPassState = new RenderPassState()) {
            RenderSurfaceRenderer.layoutSurface(surface, renderPassState, exportWidth, exportHeight);

            surface.measure(View.MeasureSpec.makeMeasureSpec(exportWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(exportHeight, View.MeasureSpec.EXACTLY));
            surface.layout(0, 0, exportWidth, exportHeight);
        } catch (Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }
}
