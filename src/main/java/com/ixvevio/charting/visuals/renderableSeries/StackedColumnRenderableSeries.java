/*
 * Renders one series within a stacked column group: each column spans from the previous series' Y
 * coordinates to this series' own. The stack owner asks through
 * isUpdateOfStackedRenderPassDataRequired whether data must be rebuilt. A volatile stale flag, set
 * by a visibility listener and cleared after each successful data update, makes a visibility
 * toggle force a rebuild even when the base check sees no change. Before drawing, the owner can
 * set the column pixel width and shift column centres for side-by-side columns at the same X.
 * internalDraw then draws full columns when the width exceeds one pixel and thin lines otherwise,
 * optionally coloured per point by a palette provider.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.StackedSeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestStackedColumnPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedColumnHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

/**
 * Represents a stacked column renderable series on the chart.
 */
public class StackedColumnRenderableSeries extends BaseColumnRenderableSeries implements IStackedColumnRenderableSeries
{
    /**
     * Written by the visibility listener and cleared in internalUpdateRenderPassData; volatile
     * makes each write visible to other threads that read it.
     */
    private volatile boolean renderPassDataStale;

    public StackedColumnRenderableSeries() {
        this(new StackedColumnRenderPassData(), new StackedColumnHitProvider(), new NearestStackedColumnPointProvider());
    }

    protected StackedColumnRenderableSeries(StackedColumnRenderPassData currentRenderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(currentRenderPassData, hitProvider, nearestPointProvider);
        // Registered in the constructor, so every instance tracks visibility from creation.
        this.addIsVisibleChangeListener(new RenderableSeriesChangeListener() {
            @Override
            public void onRenderableSeriesChanged(IRenderableSeries renderableSeries) {
                renderPassDataStale = true;
            }
        });
    }

    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassDataToUpdate, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory pointResamplerFactory) throws Exception {
        // The base class fills the coordinates first. The flag is cleared only after that
        // succeeds; if it throws, the flag stays set and the next check asks for another update.
        super.internalUpdateRenderPassData(renderPassDataToUpdate, dataSeries, resamplingMode, pointResamplerFactory);
        // The cast requires StackedSeriesRenderPassData; the default constructor supplies
        // StackedColumnRenderPassData.
        StackedSeriesRenderPassData passData = (StackedSeriesRenderPassData) renderPassDataToUpdate;
        passData.strokeThickness = getStrokeStyle().thickness;
        renderPassDataStale = false;
    }

    @Override
    public boolean isUpdateOfStackedRenderPassDataRequired(ICoordinateCalculator xCoordCalc, ICoordinateCalculator yCoordCalc, Size viewportSize) {
        // Exposes the protected check, including the stale flag, to the stack owner.
        return isUpdateOfRenderPassDataRequired(xCoordCalc, yCoordCalc, viewportSize);
    }

    @Override
    public final boolean hasValidRenderPassData() {
        return getCurrentRenderPassData().isValid();
    }

    @Override
    protected boolean isUpdateOfRenderPassDataRequired(ICoordinateCalculator xCoordCalc, ICoordinateCalculator yCoordCalc, Size viewportSize) {
        return super.isUpdateOfRenderPassDataRequired(xCoordCalc, yCoordCalc, viewportSize) || renderPassDataStale;
    }

    @Override
    public ISeriesRenderPassData getFirstRenderPassData() {
        return getCurrentRenderPassData();
    }

    @Override
    public IDataSeries getFirstDataSeries() {
        return getDataSeries();
    }

    @Override
    public void updateColumnPixelWidth(float columnPixelWidth) {
        // Stored width is read by internalDraw to choose between columns and lines and to size
        // each column.
        StackedColumnRenderPassData renderPassData = (StackedColumnRenderPassData)getCurrentRenderPassData();
        renderPassData.columnPixelWidth = columnPixelWidth;
    }

    @Override
    public final void shiftColumnCenters(int[] columnsCountAtX, int[] pointsSequenceNumbers, float columnWidth, float columnSpacing) {
        StackedColumnRenderPassData renderPassData = (StackedColumnRenderPassData)getCurrentRenderPassData();
        FloatValues xCoords = renderPassData.xCoords;
        // Both arrays are indexed per point and need at least itemsCount entries. The centres are
        // overwritten in place in the xCoords backing array.
        int itemsCount = xCoords.size();
        float[] xValues = xCoords.getItemsArray();
        for (int i = 0; i < itemsCount; i++) {
            int sequenceNumber = pointsSequenceNumbers[i];
            int columnCountAtX = columnsCountAtX[i];
            float center = xValues[i];
            center = computeShiftedCenter(center, sequenceNumber, columnCountAtX, columnWidth, columnSpacing);
            xValues[i] = center;
        }
    }

    /**
     * The group's left edge is center - n*w/2 - (n-1)*s/2. Adding k*(s+w) reaches column k's left
     * edge (k counts from zero), and w/2 moves to its centre. Example with center 100, n=3, w=10,
     * s=2: k=0 gives 88, k=1 gives 100, k=2 gives 112.
     */
    private static float computeShiftedCenter(double center, int columnSequenceNumber, int columnCountAtX, float columnWidth, float columnSpacing) {
        return (float) (center - columnCountAtX * columnWidth / 2f - (columnCountAtX - 1) * columnSpacing / 2f + columnSequenceNumber * (columnSpacing + columnWidth) + 0.5 * columnWidth);
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        // The drawing manager is looked up from the services on each draw.
        final ISeriesDrawingManager seriesDrawingManager = getServices().getService(ISeriesDrawingManager.class);
        StackedColumnRenderPassData seriesPassData = (StackedColumnRenderPassData) renderPassData;
        seriesDrawingManager.beginDraw(renderContext, renderPassData);
        // A width of exactly 1 px or less, such as 0.8, falls back to line drawing.
        if (seriesPassData.columnPixelWidth > 1) {
            drawAsColumns(assetManager, seriesDrawingManager, seriesPassData);
        } else {
            drawAsLines(assetManager, seriesDrawingManager, seriesPassData);
        }
        seriesDrawingManager.endDraw();
    }

    /**
     * Line mode uses only the stroke style; the fill is not drawn. Zero opacity or an invisible
     * stroke draws nothing.
     */
    private void drawAsLines(IAssetManager2D assetManager, ISeriesDrawingManager seriesDrawingManager, StackedColumnRenderPassData seriesPassData) {
        float opacity = getOpacity();
        if (opacity != 0) {
            PenStyle strokeStyle = getStrokeStyle();
            if (strokeStyle != null && strokeStyle.isVisible()) {
                IPen2D strokePen = assetManager.createPen(strokeStyle, opacity);
                IDrawingContext linesContext = DrawingContextProvider.getColumnLinesContext();
                IPaletteProvider paletteProvider = getPaletteProvider();
                if (paletteProvider != null) {
                    IStrokePaletteProvider strokePaletteProvider = Guard.as(paletteProvider, IStrokePaletteProvider.class);
                    ColumnStrokeCallback strokeCallback = new ColumnStrokeCallback(assetManager, strokePen);
                    seriesDrawingManager.iterateStackedColumnsAsLines(linesContext, strokeCallback, seriesPassData.xCoords, seriesPassData.yCoords, seriesPassData.prevSeriesYCoords, strokePaletteProvider);
                } else {
                    seriesDrawingManager.iterateStackedColumnsAsLines(linesContext, strokePen, seriesPassData.xCoords, seriesPassData.yCoords, seriesPassData.prevSeriesYCoords);
                }
            }
        }
    }

    private void drawAsColumns(IAssetManager2D assetManager, ISeriesDrawingManager seriesDrawingManager, StackedColumnRenderPassData seriesPassData) {
        float opacity = getOpacity();
        if (opacity != 0) {
            PenStyle strokeStyle = getStrokeStyle();
            BrushStyle fillBrushStyle = getFillBrushStyle();
            // Both styles must be non-null, which makes reading strokeStyle.thickness below
            // possible, and at least one must be visible.
            if ((strokeStyle != null && fillBrushStyle != null) && (strokeStyle.isVisible() || fillBrushStyle.isVisible())) {
                float strokeThickness = strokeStyle.thickness;
                // The stroke thickness is taken off the column width, so a 12 px column with a 2
                // px stroke is drawn 10 px wide.
                float columnPixelWidth = seriesPassData.columnPixelWidth - strokeThickness;
                IPen2D strokePen = assetManager.createPen(strokeStyle, opacity);
                IBrush2D fillBrush = assetManager.createBrush(fillBrushStyle, getFillBrushMappingMode(), opacity);
                IDrawingContext strokeContext = DrawingContextProvider.getColumnStrokeContext();
                IDrawingContext fillContext = DrawingContextProvider.getColumnFillContext();
                IPaletteProvider paletteProvider = getPaletteProvider();
                // With a palette provider, fill and stroke are handed to callback objects built
                // from the asset manager and the base brush and pen. The provider is passed as
                // both the stroke and the fill palette interface.
                if (paletteProvider != null) {
                    IStrokePaletteProvider strokePaletteProvider = Guard.as(paletteProvider, IStrokePaletteProvider.class);
                    IFillPaletteProvider fillPaletteProvider = Guard.as(paletteProvider, IFillPaletteProvider.class);
                    BrushPaletteWrapper fillContextWrapper = new BrushPaletteWrapper(assetManager, fillBrush);
                    ColumnStrokeCallback strokeCallback = new ColumnStrokeCallback(assetManager, strokePen);
                    seriesDrawingManager.iterateStackedColumns
                            (fillContext, fillContextWrapper,
                                    strokeContext, strokeCallback,
                                    seriesPassData.xCoords, seriesPassData.yCoords,
                                    seriesPassData.prevSeriesYCoords, strokePaletteProvider,
                                    fillPaletteProvider, columnPixelWidth);
                } else {
                    seriesDrawingManager.iterateStackedColumns(fillContext, fillBrush, strokeContext, strokePen, seriesPassData.xCoords, seriesPassData.yCoords, seriesPassData.prevSeriesYCoords, columnPixelWidth);
                }
            }
        }
    }
}
