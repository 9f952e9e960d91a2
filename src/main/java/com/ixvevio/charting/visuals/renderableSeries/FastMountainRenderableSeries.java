/*
 * Draws an XY series as a mountain: a filled area between the data line and the Y-zero pixel, with
 * the line stroked over it and point markers drawn last. The update pass stores the zero-line
 * pixel and the digital-line flag in MountainRenderPassData and always sets closeGaps to false;
 * the draw pass reads only those stored values. Fill and stroke are each drawn only when their
 * style is present and visible. Each one is coloured by the palette provider when that provider
 * implements the matching fill or stroke interface, independently of the other.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.MountainRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CompositeHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LerpXySeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LineHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.MountainHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

public class FastMountainRenderableSeries extends BaseMountainRenderableSeries {
    /**
     * Default hit testing combines the filled area, the point markers and the line in one
     * CompositeHitProvider, and nearest-point lookup uses NearestXyPointProvider.
     */
    public FastMountainRenderableSeries() {
        this(new MountainRenderPassData(),
                new CompositeHitProvider(new MountainHitProvider(), new PointMarkerHitProvider(), new LineHitProvider()),
                new NearestXyPointProvider());
    }

    protected FastMountainRenderableSeries(MountainRenderPassData currentRenderPassData, IHitProvider hitProvider,
                                           INearestPointProvider nearestPointProvider) {
        super(currentRenderPassData, hitProvider, nearestPointProvider);

        // Set in the protected constructor, so subclasses that call it also get
        // LerpXySeriesInfoProvider.
        setSeriesInfoProvider(new LerpXySeriesInfoProvider());
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetContext, RenderPassState renderPassState) {
        super.internalUpdate(assetContext, renderPassState);
        final MountainRenderPassData seriesRenderPassData = (MountainRenderPassData) getCurrentRenderPassData();
        // Recomputed on every update from the current Y coordinate calculator. It is the baseline
        // that the area is filled to.
        seriesRenderPassData.zeroLineCoord = getYZeroCoord(seriesRenderPassData.getYCoordinateCalculator());
        seriesRenderPassData.isDigitalLine = this.isDigitalLine();
        // Fixed to false, so unlike the line series, this series never consults the drawNaNAs
        // setting.
        seriesRenderPassData.closeGaps = false;
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        final float opacity = getOpacity();
        if (opacity != 0f) {
            final PenStyle strokeStyle = getStrokeStyle();
            final BrushStyle areaStyle = getAreaStyle();
            final boolean strokeIsVisible = strokeStyle != null && strokeStyle.isVisible();
            final boolean areaIsVisible = areaStyle != null && areaStyle.isVisible();
            // Both passes share one beginDraw and endDraw. When both styles are null or hidden
            // nothing is drawn, and the point markers inside this block are skipped too.
            if (strokeIsVisible || areaIsVisible) {
                final MountainRenderPassData mountainRenderPassData = (MountainRenderPassData) renderPassData;

                final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);
                drawingManager.beginDraw(renderContext, mountainRenderPassData);

                final IDrawingContext areaDrawingContext = DrawingContextProvider.getAreaContext();
                // The brush is created only when the area is shown. The null value is never passed
                // on, because each area branch also checks areaIsVisible.
                final IBrush2D fillBrush = areaIsVisible ? assetManager.createBrush(areaStyle, TextureMappingMode.PerPrimitive, opacity) : null;

                final boolean isDigitalLine = mountainRenderPassData.isDigitalLine;
                final boolean closeGaps = mountainRenderPassData.closeGaps;

                final IPaletteProvider paletteProvider = getPaletteProvider();
                final float zeroLineCoord = mountainRenderPassData.zeroLineCoord;

                // The area is drawn before the line so the stroke lies on top of the fill. A
                // palette provider that also implements IStrokePaletteProvider is used again for
                // the stroke below.
                if (areaIsVisible && paletteProvider instanceof IFillPaletteProvider) {
                    final IFillPaletteProvider fillPaletteProvider = (IFillPaletteProvider) paletteProvider;
                    drawingManager.iterateMountainArea(areaDrawingContext,
                            new BrushPaletteWrapper(assetManager, fillBrush),
                            mountainRenderPassData.xCoords,
                            mountainRenderPassData.yCoords,
                            fillPaletteProvider,
                            isDigitalLine,
                            closeGaps,
                            zeroLineCoord);
                } else if (areaIsVisible) {
                    drawingManager.iterateMountainArea(areaDrawingContext, fillBrush,
                            mountainRenderPassData.xCoords,
                            mountainRenderPassData.yCoords,
                            isDigitalLine,
                            closeGaps,
                            zeroLineCoord);
                }

                final IDrawingContext drawingContext = DrawingContextProvider.getLineContext();
                // Like the brush, the pen stays null when the stroke is hidden, and both stroke
                // branches require strokeIsVisible.
                final IPen2D strokePen = strokeIsVisible ? assetManager.createPen(strokeStyle, opacity) : null;
                if (strokeIsVisible && paletteProvider instanceof IStrokePaletteProvider) {
                    final IStrokePaletteProvider strokePaletteProvider = (IStrokePaletteProvider) paletteProvider;
                    drawingManager.iterateLines(drawingContext,
                            new ColumnStrokeCallback(assetManager, strokePen),
                            mountainRenderPassData.xCoords,
                            mountainRenderPassData.yCoords,
                            strokePaletteProvider,
                            isDigitalLine,
                            closeGaps);
                } else if (strokeIsVisible) {
                    drawingManager.iterateLines(drawingContext, strokePen,
                            mountainRenderPassData.xCoords,
                            mountainRenderPassData.yCoords,
                            isDigitalLine,
                            closeGaps);
                }
                // Markers are drawn after endDraw, so they sit over both the area and the line.
                drawingManager.endDraw();
                drawPointMarkers(renderContext, assetManager,
                        mountainRenderPassData.xCoords,
                        mountainRenderPassData.yCoords);
            }
        }
    }
}
