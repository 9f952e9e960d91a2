/*
 * Draws one stacked mountain series: a filled band between the previous series' Y coordinates and
 * its own, then an outline along its own Y only, then point markers. It uses the same
 * visibility-driven stale flag as the stacked column series, so a visibility toggle forces a data
 * rebuild that the base check might skip. Each update copies the digital-line setting into the
 * render pass data and turns gap closing off, and the draw reads both back. A palette provider
 * affects only the outline and only when it is a stroke palette provider.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.StackedMountainRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedMountainHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.common.Size;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

public class StackedMountainRenderableSeries extends BaseMountainRenderableSeries implements IStackedRenderableSeries {

    /**
     * Set by the visibility listener, cleared after a data update completes; volatile makes each
     * write visible across threads.
     */
    private volatile boolean renderPassDataStale;

    public StackedMountainRenderableSeries() {
        this(new StackedMountainRenderPassData(), new StackedMountainHitProvider(), new NearestXyPointProvider());
    }

    protected StackedMountainRenderableSeries(StackedMountainRenderPassData currentRenderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(currentRenderPassData, hitProvider, nearestPointProvider);
        this.addIsVisibleChangeListener(new RenderableSeriesChangeListener() {
            @Override
            public void onRenderableSeriesChanged(IRenderableSeries renderableSeries) {
                renderPassDataStale = true;
            }
        });
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState) {
        super.internalUpdate(assetManager, renderPassState);
        StackedMountainRenderPassData currentRenderPassData = (StackedMountainRenderPassData) getCurrentRenderPassData();
        currentRenderPassData.isDigitalLine = isDigitalLine();
        // Gap closing is forced off on every update, whatever the base class set.
        currentRenderPassData.closeGaps = false;
    }

    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassDataToUpdate, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory factory) throws Exception {
        super.internalUpdateRenderPassData(renderPassDataToUpdate, dataSeries, resamplingMode, factory);
        // Cleared only after the base update returns; an exception leaves the flag set.
        renderPassDataStale = false;
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        float opacity = getOpacity();

        if (opacity != 0) {
            PenStyle strokeStyle = getStrokeStyle();
            BrushStyle fillStyle = getAreaStyle();
            boolean strokeIsVisible = strokeStyle != null && strokeStyle.isVisible();
            boolean fillIsVisible = fillStyle != null && fillStyle.isVisible();
            // When opacity is zero or neither style is visible, nothing is drawn, point markers
            // included.
            if (strokeIsVisible || fillIsVisible) {

                StackedMountainRenderPassData seriesPassData = (StackedMountainRenderPassData) renderPassData;

                ISeriesDrawingManager seriesDrawingManager = getServices().getService(ISeriesDrawingManager.class);

                seriesDrawingManager.beginDraw(renderContext, seriesPassData);

                IDrawingContext fillContext = DrawingContextProvider.getBandAreaContext();
                // The brush is only created when the fill is visible and is mapped per primitive.
                IBrush2D fillBrush = fillIsVisible ? assetManager.createBrush(fillStyle, TextureMappingMode.PerPrimitive, opacity) : null;

                boolean isDigitalLine = seriesPassData.isDigitalLine;
                boolean closeGaps = seriesPassData.closeGaps;
                IPaletteProvider paletteProvider = getPaletteProvider();

                if (fillIsVisible) {
                    // The same brush is passed for both brush arguments of the band.
                    seriesDrawingManager.iterateBandArea(fillContext, fillBrush, fillBrush, seriesPassData.xCoords, seriesPassData.yCoords, seriesPassData.prevSeriesYCoords, isDigitalLine, closeGaps, false);
                }

                IDrawingContext drawContext = DrawingContextProvider.getLineContext();

                IPen2D strokePen = strokeIsVisible ? assetManager.createPen(strokeStyle, opacity) : null;

                // instanceof is false for a null provider, so with no palette the plain pen branch
                // below is used.
                if (strokeIsVisible && paletteProvider instanceof  IStrokePaletteProvider) {
                    IStrokePaletteProvider strokePaletteProvider = (IStrokePaletteProvider) paletteProvider;
                    ColumnStrokeCallback strokePenCallback = new ColumnStrokeCallback(assetManager, strokePen);
                    seriesDrawingManager.iterateLines(drawContext, strokePenCallback, seriesPassData.xCoords, seriesPassData.yCoords, strokePaletteProvider, isDigitalLine, closeGaps);
                } else if (strokeIsVisible) {
                    seriesDrawingManager.iterateLines(drawContext, strokePen, seriesPassData.xCoords, seriesPassData.yCoords, isDigitalLine, closeGaps);
                }

                // The drawing manager is closed before the point markers are drawn through the
                // render context.
                seriesDrawingManager.endDraw();

                drawPointMarkers(renderContext, assetManager, seriesPassData.xCoords, seriesPassData.yCoords);
            }
        }
    }

    @Override
    public boolean isUpdateOfStackedRenderPassDataRequired(ICoordinateCalculator xCoordCalc, ICoordinateCalculator yCoordCalc, Size viewportSize) {
        return isUpdateOfRenderPassDataRequired(xCoordCalc, yCoordCalc, viewportSize);
    }

    @Override
    public final boolean hasValidRenderPassData() {
        return getCurrentRenderPassData().isValid();
    }

    @Override
    protected boolean isUpdateOfRenderPassDataRequired(ICoordinateCalculator xCoordCalc, ICoordinateCalculator yCoordCalc, Size viewportSize) {
        // The stale flag forces an update after a visibility change even if the base check finds
        // nothing changed.
        return super.isUpdateOfRenderPassDataRequired(xCoordCalc, yCoordCalc, viewportSize) || renderPassDataStale;
    }
}
