/*
 * Draws an XY series as a line through its points, optionally as a digital line, with NaN gaps
 * either closed or not. The isDigitalLine property and the drawNaNAs mode are copied into
 * LineRenderPassData during the update pass. internalDraw reads only those copies, so a change
 * takes effect at the next update. Drawing goes through the shared ISeriesDrawingManager, which
 * chooses between palette-driven and single-pen lines, and point markers are drawn afterwards over
 * the result.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.LineRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CompositeHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LerpXySeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LineHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class FastLineRenderableSeries extends XyRenderableSeriesBase {
    /**
     * Holds the digital-line flag. setIsDigitalLine stores it as a strong value, and
     * internalUpdate copies it into the render pass data for drawing.
     */
    protected final SmartPropertyBoolean isDigitalLineProperty = new SmartPropertyBoolean(invalidateElementCallback);

    protected FastLineRenderableSeries(LineRenderPassData currentRenderPassData,
                                       IHitProvider hitProvider,
                                       INearestPointProvider nearestPointProvider) {
        super(currentRenderPassData, hitProvider, nearestPointProvider);

        // Set in the protected constructor, which the public one delegates to, so subclasses using
        // this constructor also get LerpXySeriesInfoProvider.
        setSeriesInfoProvider(new LerpXySeriesInfoProvider());
    }

    /**
     * Default hit testing combines the point-marker and line hit tests in one
     * CompositeHitProvider, with NearestXyPointProvider for nearest-point lookup.
     */
    public FastLineRenderableSeries() {
        this(new LineRenderPassData(),
                new CompositeHitProvider(new PointMarkerHitProvider(), new LineHitProvider()),
                new NearestXyPointProvider());
    }

    public final boolean isDigitalLine() {
        return isDigitalLineProperty.getValue();
    }

    public final void setIsDigitalLine(boolean isDigitalLine) {
        isDigitalLineProperty.setStrongValue(isDigitalLine);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // Only the stroke style is taken from the theme: the theme's line series style is stored
        // as a weak value to act as the default stroke.
        strokeStyleProperty.setWeakValue(themeProvider.getDefaultLineSeriesStyle());
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetContext, RenderPassState renderPassState) {
        super.internalUpdate(assetContext, renderPassState);
        final LineRenderPassData seriesRenderPassData = (LineRenderPassData) getCurrentRenderPassData();
        seriesRenderPassData.isDigitalLine = this.isDigitalLine();
        // closeGaps is true only for LineDrawMode.ClosedLines. Any other mode leaves it false, so
        // iterateLines is told not to close gaps.
        seriesRenderPassData.closeGaps = getDrawNaNAs() == LineDrawMode.ClosedLines;
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        final float opacity = getOpacity();
        if (opacity != 0f) {
            final PenStyle strokeStyle = getStrokeStyle();
            final LineRenderPassData seriesRenderPassData = (LineRenderPassData) renderPassData;
            // Point markers are drawn after this branch, so they appear even when the stroke is
            // hidden.
            if (strokeStyle != null && strokeStyle.isVisible()) {
                final IDrawingContext drawingContext = DrawingContextProvider.getLineContext();
                final IPen2D strokePen = assetManager.createPen(strokeStyle, opacity);
                final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);
                drawingManager.beginDraw(renderContext, seriesRenderPassData);

                // Read from the pass data rather than from isDigitalLine(), so the drawing matches
                // the values captured by internalUpdate.
                final boolean isDigitalLine = seriesRenderPassData.isDigitalLine;
                final boolean closeGaps = seriesRenderPassData.closeGaps;

                final IPaletteProvider paletteProvider = getPaletteProvider();
                // Other kinds of palette provider are ignored here. Only an IStrokePaletteProvider
                // routes pens through ColumnStrokeCallback.
                if (paletteProvider instanceof IStrokePaletteProvider) {
                    final IStrokePaletteProvider strokePaletteProvider = (IStrokePaletteProvider) paletteProvider;

                    drawingManager.iterateLines(drawingContext,
                            new ColumnStrokeCallback(assetManager, strokePen),
                            seriesRenderPassData.xCoords,
                            seriesRenderPassData.yCoords,
                            strokePaletteProvider,
                            isDigitalLine,
                            closeGaps);
                } else {
                    drawingManager.iterateLines(drawingContext, strokePen, seriesRenderPassData.xCoords, seriesRenderPassData.yCoords, isDigitalLine, closeGaps);
                }

                // Closes the beginDraw above before point markers are drawn outside the manager's
                // pass.
                drawingManager.endDraw();
            }

            drawPointMarkers(renderContext, assetManager, seriesRenderPassData.xCoords, seriesRenderPassData.yCoords);
        }
    }
}
