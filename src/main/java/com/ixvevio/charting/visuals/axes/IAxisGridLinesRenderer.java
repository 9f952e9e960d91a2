package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.drawing.common.IAssetManager2D;

/**
 * Draws the major and minor grid lines and the bands of the axis it is attached to across the
 * series area.
 */
public interface IAxisGridLinesRenderer extends IAxisGridLinesDrawable, IAttachable, IRenderSurfaceChangedListener {
    /**
     * Lays the lines and bands out over a series area of the given size.
     */
    void onLayout(IAssetManager2D assetManager, int width, int height);
}
