/*
 * Declares the one draw step an axis uses to queue its grid lines and bands onto the render layers
 * of the series area.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.visuals.rendering.RenderOperationLayers;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

/**
 * Adds the grid lines and bands of an axis to the drawing layers of the series area.
 */
public interface IAxisGridLinesDrawable {
    void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, RenderOperationLayers drawingLayers);
}
