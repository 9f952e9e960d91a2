/*
 * Provides point-marker path colours. The default returns the series' own callback. Each palette
 * colour gets a callback with a SolidBrushStyle fill in that colour and the default callback's
 * stroke style, cached in a SparseArray keyed by ARGB value. Cached callbacks are never removed.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.util.SparseArray;

import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.SolidBrushStyle;

/**
 * Gives point markers their own styles, or for a palette colour the same stroke with a solid fill
 * in that colour.
 */
public final class PointMarkerPaletteCallbackWrapper implements IDynamicPathColorProvider {
    private final PointMarkerCallback callback;
    /**
     * Grows by one entry for each distinct colour requested.
     */
    private final SparseArray<PointMarkerCallback> colorCallbacks = new SparseArray<PointMarkerCallback>();

    public PointMarkerPaletteCallbackWrapper(PointMarkerCallback callback) {
        this.callback = callback;
    }

    @Override
    public IPathColor getDefaultColor() {
        return callback;
    }

    @Override
    public IPathColor getColor(int color) {
        // One callback per colour, so the drawing manager sees equal colours as the same one and
        // draws their markers in one batch.
        PointMarkerCallback result = colorCallbacks.get(color);
        if (result == null) {
            // The stroke style object is the same reference the default callback holds.
            result = new PointMarkerCallback(new SolidBrushStyle(color), callback.strokeStyle);
            colorCallbacks.put(color, result);
        }
        return result;
    }
}
