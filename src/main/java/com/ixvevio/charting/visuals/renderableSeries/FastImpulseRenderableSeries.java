/*
 * Draws an XY series as impulses: vertical strokes from each point's Y pixel to the pixel of Y
 * zero, with point markers drawn on top. The update pass computes that zero-line pixel and stores
 * it in the ImpulseRenderPassData. The draw pass reads it back from that same object, so
 * internalUpdate must run before internalDraw for a frame. Strokes go through the shared
 * ISeriesDrawingManager between beginDraw and endDraw, and use palette-driven pens when the
 * palette provider supplies stroke colours.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ImpulseRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CompositeHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ImpulseHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestHorizontalPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class FastImpulseRenderableSeries extends XyRenderableSeriesBase {
    /**
     * Default wiring puts ImpulseHitProvider and PointMarkerHitProvider in one
     * CompositeHitProvider, so both the strokes and the markers take part in hit tests.
     */
    public FastImpulseRenderableSeries() {
        this(new ImpulseRenderPassData(),
                new CompositeHitProvider(new ImpulseHitProvider(), new PointMarkerHitProvider()),
                new NearestHorizontalPointProvider());
    }

    protected FastImpulseRenderableSeries(ImpulseRenderPassData currentRenderPassData, IHitProvider hitProvider,
                                          INearestPointProvider nearestPointProvider) {
        super(currentRenderPassData, hitProvider, nearestPointProvider);
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetContext, RenderPassState renderPassState) {
        super.internalUpdate(assetContext, renderPassState);
        final ImpulseRenderPassData seriesRenderPassData = (ImpulseRenderPassData) getCurrentRenderPassData();
        // Recomputed on every update from the current Y coordinate calculator. internalDraw uses
        // this pixel as the base of every impulse.
        seriesRenderPassData.zeroLineCoord = getYZeroCoord(seriesRenderPassData.getYCoordinateCalculator());
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetContext, ISeriesRenderPassData renderPassData) {
        final float opacity = getOpacity();
        // Zero opacity skips the whole draw, point markers included.
        if (opacity != 0f) {
            final ImpulseRenderPassData impulseRenderPassData = (ImpulseRenderPassData) renderPassData;

            final PenStyle strokeStyle = getStrokeStyle();
            if (strokeStyle != null && strokeStyle.isVisible()) {
                final IPen2D strokePen = assetContext.createPen(strokeStyle, opacity);
                final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);
                drawingManager.beginDraw(renderContext, impulseRenderPassData);
                final IDrawingContext drawingContext = DrawingContextProvider.getColumnContext();
                final IPaletteProvider paletteProvider = getPaletteProvider();
                // A palette provider that is not an IStrokePaletteProvider is ignored for strokes,
                // and the single strokePen draws every column.
                if (paletteProvider instanceof IStrokePaletteProvider) {
                    drawingManager.iterateColumnsAsLines(drawingContext,
                            new ColumnStrokeCallback(assetContext, strokePen), impulseRenderPassData.xCoords,
                            impulseRenderPassData.yCoords, (IStrokePaletteProvider) paletteProvider,
                            impulseRenderPassData.zeroLineCoord);
                } else {
                    drawingManager.iterateColumnsAsLines(drawingContext, strokePen, impulseRenderPassData.xCoords,
                            impulseRenderPassData.yCoords, impulseRenderPassData.zeroLineCoord);
                }
                drawingManager.endDraw();
            }

            // Markers are drawn after endDraw and outside the stroke check, so they still appear
            // when the stroke style is null or hidden.
            drawPointMarkers(renderContext, assetContext, impulseRenderPassData.xCoords, impulseRenderPassData.yCoords);
        }
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        // Applied after the base theme values, with setWeakValue, as the default stroke for
        // impulses.
        strokeStyleProperty.setWeakValue(themeProvider.getDefaultColumnLineStyle());
    }
}
