/*
 * Draws an OHLC series from the pixel coordinates in OhlcRenderPassData, using the bar's pixel
 * width to choose between pen-based bars and drawAsLines. Both branches run between one beginDraw
 * and endDraw on the shared ISeriesDrawingManager. In the pen-based path, separate up and down
 * pens are built from their styles. When a palette provider is set, it is handed to the manager
 * together with a CandlestickPathColorProvider. The raw open and close values are passed to the
 * manager alongside the coordinates.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CandlestickHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestOhlcPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class FastOhlcRenderableSeries extends OhlcRenderableSeriesBase {

    public FastOhlcRenderableSeries() {
        // Default wiring uses CandlestickHitProvider for hit tests and NearestOhlcPointProvider
        // for nearest-point lookup.
        this(new OhlcRenderPassData(), new CandlestickHitProvider(), new NearestOhlcPointProvider());
    }

    protected FastOhlcRenderableSeries(OhlcRenderPassData currentRenderPassData, IHitProvider hitProvider,
                                       INearestPointProvider nearestPointProvider) {
        super(currentRenderPassData, hitProvider, nearestPointProvider);
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        final OhlcRenderPassData seriesRenderPassData = (OhlcRenderPassData) renderPassData;

        final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);
        // beginDraw runs before the opacity check inside drawOhlcWithPens, so the manager is
        // opened and closed even when nothing is drawn.
        drawingManager.beginDraw(renderContext, seriesRenderPassData);

        // bars wider than one pixel are drawn with up/down pens, narrower ones as plain lines
        if (seriesRenderPassData.dataPointWidthPx > 1f) {
            // For example, a width of 1.5 px takes this path, while a width of exactly 1 px or
            // less goes to drawAsLines.
            drawOhlcWithPens(assetManager, drawingManager, seriesRenderPassData);
        } else {
            drawAsLines(assetManager, drawingManager, seriesRenderPassData);
        }

        drawingManager.endDraw();
    }

    private void drawOhlcWithPens(IAssetManager2D assetContext, ISeriesDrawingManager drawingManager, OhlcRenderPassData renderPassData) {
        // Opacity is checked here rather than in internalDraw, so at zero opacity this path
        // returns before any pen is created.
        final float opacity = getOpacity();
        if (opacity != 0f) {
            final PenStyle sourceStrokeUpStyle = getStrokeUpStyle();
            final PenStyle sourceStrokeDownStyle = getStrokeDownStyle();

            // Both styles must be non-null and at least one must be visible. Both pens are then
            // created, even for a hidden style.
            if (sourceStrokeUpStyle != null && sourceStrokeDownStyle != null &&
                    (sourceStrokeUpStyle.isVisible() || sourceStrokeDownStyle.isVisible())) {

                final IPen2D strokeUpPen = assetContext.createPen(sourceStrokeUpStyle, opacity);
                final IPen2D strokeDownPen = assetContext.createPen(sourceStrokeDownStyle, opacity);

                final IDrawingContext sharpLineContext = DrawingContextProvider.getColumnContext();

                final IPaletteProvider paletteProvider = getPaletteProvider();
                // Any non-null palette provider selects the palette path. It is converted with
                // Guard.as to IStrokePaletteProvider before being passed on.
                if (paletteProvider != null) {
                    final IStrokePaletteProvider strokePaletteProvider =
                            Guard.as(paletteProvider, IStrokePaletteProvider.class);

                    drawingManager.iterateOhlc(
                            sharpLineContext,
                            new CandlestickPathColorProvider(assetContext, strokeUpPen, strokeDownPen, strokeDownPen),
                            renderPassData.xCoords, renderPassData.openCoords, renderPassData.highCoords, renderPassData.lowCoords,
                            renderPassData.closeCoords, renderPassData.openValues, renderPassData.closeValues,
                            strokePaletteProvider, renderPassData.dataPointWidthPx);
                } else {
                    // With no palette provider, the manager gets the up and down pens directly,
                    // along with the raw open and close values.
                    drawingManager.iterateOhlc(
                            sharpLineContext,
                            strokeUpPen, strokeDownPen,
                            renderPassData.xCoords, renderPassData.openCoords, renderPassData.highCoords, renderPassData.lowCoords,
                            renderPassData.closeCoords, renderPassData.openValues, renderPassData.closeValues,
                            renderPassData.dataPointWidthPx);
                }
            }
        }
    }
}
