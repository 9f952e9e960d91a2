/*
 * Declares a marker bound to one series, with stroke, fill and size settings, redraw requests,
 * surface change notices and one batch draw call. The draw call takes the styles and the opacity
 * as arguments, so a caller may draw with styles other than the stored ones.
 */
package com.ixvevio.charting.visuals.pointmarkers;

import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

/**
 * A marker of a given size, stroke and fill drawn at the data points of the series it is attached
 * to.
 */
public interface IPointMarker extends IAttachable, IInvalidatableElement, IRenderSurfaceChangedListener {
    IRenderableSeries getRenderableSeries();

    PenStyle getStrokeStyle();

    void setStrokeStyle(PenStyle strokeStyle);

    BrushStyle getFillStyle();

    void setFillStyle(BrushStyle fillStyle);

    int getWidth();

    void setWidth(int width);

    int getHeight();

    void setHeight(int height);

    /**
     * Sets the width and the height in one call.
     */
    void setSize(int width, int height);

    /**
     * Draws one marker at each x, y pair in points from offset on; length counts floats.
     */
    void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, PenStyle strokeStyle, BrushStyle fillStyle,
                float opacity, float[] points, int offset, int length);
}
