/*
 * A path colour that carries a fill style and a stroke style for markers. It counts as transparent
 * only when neither style is present and visible; the series drawing manager then drops its runs.
 * The palette wrapper reads strokeStyle to keep the stroke when it replaces the fill.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.PenStyle;

/**
 * The path colour of point markers: the fill and stroke styles that the point marker drawing
 * context hands to the marker.
 */
public final class PointMarkerCallback extends DisposableBase implements IPathColor {
    /**
     * Package-private, so the palette wrapper can read the styles of the default callback.
     */
    final BrushStyle fillStyle;
    final PenStyle strokeStyle;

    public PointMarkerCallback(BrushStyle fillStyle, PenStyle strokeStyle) {
        this.fillStyle = fillStyle;
        this.strokeStyle = strokeStyle;
    }

    @Override
    public boolean isTransparent() {
        // With a visible fill and a null stroke, the first clause is false, so the markers are
        // drawn.
        return (fillStyle == null || !fillStyle.isVisible()) && (strokeStyle == null || !strokeStyle.isVisible());
    }

    @Override
    public void dispose() {
        // Styles hold no resources; the marker creates and caches its own pens and brushes.
    }
}
