/*
 * Point marker that hands each point to a subclass callback, with one pen and one brush created
 * per onDraw call from the given styles and opacity.
 */
package com.ixvevio.charting.visuals.pointmarkers;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

public abstract class DrawablePointMarker extends BasePointMarker {
    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, PenStyle strokeStyle,
                       BrushStyle fillStyle, float opacity, float[] points, int offset, int length) {
        IPen2D pen = assetManager.createPen(strokeStyle, opacity);
        IBrush2D brush = assetManager.createBrush(fillStyle, TextureMappingMode.PerPrimitive, opacity);

        // points holds interleaved x,y pairs starting at offset, and length counts floats. So
        // offset 4 and length 6 draws (points[4],points[5]), (points[6],points[7]) and
        // (points[8],points[9]). An odd trailing float is ignored.
        for (int i = 0, count = length / 2; i < count; i++) {
            internalDraw(renderContext, points[i * 2 + offset], points[i * 2 + offset + 1], pen, brush);
        }
    }

    /**
     * Called once per point with its x and y and the pen and brush shared by the whole call.
     */
    protected abstract void internalDraw(IRenderContext2D renderContext, float x, float y, IPen2D pen, IBrush2D brush);
}
