/*
 * Implemented by the bubble provider, which caches a texture per colour, and by the point-marker
 * wrapper, which caches styles per colour.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IPathColor;

/**
 * Gives the drawing manager a path colour per point: the series' own one, or one made in a colour a
 * palette provider chose.
 */
public interface IDynamicPathColorProvider {
    /**
     * Used when a point has no palette colour or its palette colour equals the palette default.
     */
    IPathColor getDefaultColor();

    /**
     * A path colour like the default one but in the given ARGB colour.
     */
    IPathColor getColor(int color);
}
