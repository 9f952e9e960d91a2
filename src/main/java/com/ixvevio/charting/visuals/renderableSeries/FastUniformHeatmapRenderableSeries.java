/*
 * Renders a heatmap whose cells lie on an evenly spaced x/y grid. updateHeatmapRenderPassData
 * reads the visible block of z values, turns them into colors between minimum and maximum using
 * the color map, and works out that block's extents in data units. internalDraw then uploads those
 * colors into a texture with one pixel per visible cell and stretches it over the extents through
 * the series drawing manager. It can also write each cell's formatted value at the cell's center.
 * The render pass data is the only state the two phases share, so the update must run before a
 * draw.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Color;
import android.graphics.Rect;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IUniformHeatmapDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.UniformHeatmapRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultUniformHeatmapSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestUniformHeatmapPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.UniformHeatmapHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IUniformHeatmapPaletteProvider;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.math.IMath;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IFont;
import com.ixvevio.drawing.common.IPixelTexture2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITextDrawingContext;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.ResourceId;
import com.ixvevio.drawing.utility.AssetManagerUtil;
import com.ixvevio.drawing.utility.ColorUtil;

public class FastUniformHeatmapRenderableSeries extends BaseRenderableSeries {
    private static final ColorMap defaultColorMap = new ColorMap(Color.BLUE, Color.RED);
    private static final FontStyle defaultCellTextStyle = new FontStyle(12f, Color.WHITE);

    /**
     * Minimum and maximum set the z range that is spread across the color map. They are copied
     * into the render pass data during an update and are not read at draw time.
     */
    protected final SmartPropertyDouble minimumProperty = new SmartPropertyDouble(invalidateElementCallback, 0d);
    protected final SmartPropertyDouble maximumProperty = new SmartPropertyDouble(invalidateElementCallback, 1d);
    protected final SmartProperty<ColorMap> colorMapProperty = new SmartProperty<>(invalidateElementCallback, defaultColorMap);
    protected final SmartPropertyBoolean drawTextInCellProperty = new SmartPropertyBoolean(invalidateElementCallback, false);
    protected final SmartProperty<FontStyle> cellTextStyleProperty = new SmartProperty<>(invalidateElementCallback, defaultCellTextStyle);

    /**
     * This is the key for the texture cached in the asset manager, so later draws can reuse it. A
     * new texture is created and stored under this key only when the sized lookup returns null.
     */
    private final ResourceId textureResourceId = new ResourceId();

    /**
     * This constructor lets subclasses supply their own render pass data, hit provider and nearest
     * point provider. Both constructors install the uniform heatmap series info provider.
     */
    protected FastUniformHeatmapRenderableSeries(UniformHeatmapRenderPassData currentRenderPassData,
                                                 IHitProvider hitProvider,
                                                 INearestPointProvider nearestPointProvider) {
        super(currentRenderPassData, hitProvider, nearestPointProvider);
        setSeriesInfoProvider(new DefaultUniformHeatmapSeriesInfoProvider());
    }

    public FastUniformHeatmapRenderableSeries() {
        this(new UniformHeatmapRenderPassData(), new UniformHeatmapHitProvider(), new NearestUniformHeatmapPointProvider());
    }

    public final double getMinimum() {
        return minimumProperty.getValue();
    }

    public final void setMinimum(double minimum) {
        minimumProperty.setStrongValue(minimum);
    }

    public final double getMaximum() {
        return maximumProperty.getValue();
    }

    public final void setMaximum(double maximum) {
        maximumProperty.setStrongValue(maximum);
    }

    public final ColorMap getColorMap() {
        return colorMapProperty.getValue();
    }

    public final void setColorMap(ColorMap colorMap) {
        colorMapProperty.setStrongValue(colorMap);
    }

    public final boolean getDrawTextInCell() {
        return drawTextInCellProperty.getValue();
    }

    public final void setDrawTextInCell(boolean drawTextInCell) {
        drawTextInCellProperty.setStrongValue(drawTextInCell);
    }

    public final FontStyle getCellTextStyle() {
        return cellTextStyleProperty.getValue();
    }

    public final void setCellTextStyle(FontStyle cellTextStyle) {
        cellTextStyleProperty.setStrongValue(cellTextStyle);
    }

    @Override
    protected final boolean isOfValidType(IDataSeries dataSeries) {
        return dataSeries instanceof IUniformHeatmapDataSeriesValues;
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        final float opacity = getOpacity();

        // When opacity is zero the whole draw is skipped, including the texture upload and the
        // cell text.
        if (opacity != 0f) {
            UniformHeatmapRenderPassData heatmapData = (UniformHeatmapRenderPassData) renderPassData;
            IndexRange xPointRange = heatmapData.xPointRange;
            IndexRange yPointRange = heatmapData.yPointRange;
            // Index ranges are inclusive, so visible columns 3..7 give a texture 5 pixels wide,
            // one pixel per cell.
            int width = xPointRange.getDiff() + 1;
            int height = yPointRange.getDiff() + 1;

            IPixelTexture2D texture = AssetManagerUtil.tryGetTextureWithSize(assetManager, textureResourceId, width, height, IPixelTexture2D.class);

            if (texture == null) {
                texture = assetManager.createTexture(width, height);
                assetManager.storeResource(textureResourceId, texture);
            }

            // zColors must hold one color for each visible cell, width × height entries in
            // row-major order, and they are copied in starting at index 0.
            renderContext.setTexturePixels(texture, heatmapData.zColors.getItemsArray(), 0);

            // The texture is drawn before the text so that the labels appear on top of the colors.
            drawTexture(renderContext, heatmapData, texture, opacity);
            drawCellText(renderContext, heatmapData, assetManager, width, height, opacity);
        }
    }

    /**
     * This draws each visible cell's value centered in the cell. A label is skipped when its
     * measured bounds do not fit strictly inside the cell's pixel size. That size is one data step
     * converted to pixels. For example, if xStep is 2 and the x calculator maps 0 to 10 px and 2
     * to 50 px, cellXExtent is 40.
     */
    private void drawCellText(IRenderContext2D renderContext, UniformHeatmapRenderPassData renderPassData, IAssetManager2D assetManager,
                              int columnCount, int rowCount, float opacity) {
        if (getDrawTextInCell()) {
            FontStyle cellTextStyle = getCellTextStyle();

            // A null or invisible text style draws nothing. Otherwise a font is created from the
            // style on every call.
            if (cellTextStyle != null && cellTextStyle.isVisible()) {
                IFont font = assetManager.createFont(cellTextStyle);
                Rect textBounds = new Rect();
                DoubleValues zValues = renderPassData.zValues;
                ICoordinateCalculator xCoordCalc = renderPassData.getXCoordinateCalculator();
                ICoordinateCalculator yCoordCalc = renderPassData.getYCoordinateCalculator();
                double[] zData = zValues.getItemsArray();
                double xStart = renderPassData.xStart;
                double yStart = renderPassData.yStart;
                double xStep = renderPassData.xStep;
                double yStep = renderPassData.yStep;
                float cellXExtent = Math.abs(xCoordCalc.getCoordinate(0) - xCoordCalc.getCoordinate(xStep));
                float cellYExtent = Math.abs(yCoordCalc.getCoordinate(0) - yCoordCalc.getCoordinate(yStep));
                boolean verticalChart = renderPassData.isVerticalChart();

                ITextDrawingContext textDrawingContext = renderContext.beginTextDrawing(font,
                        ColorUtil.argb(cellTextStyle.textColor, opacity));

                // Adding half a step moves from a cell's starting corner to its center in data
                // units.
                double halfXStep = xStep / 2;
                double halfYStep = yStep / 2;
                double y = yStart;

                // In a vertical chart the x axis runs vertically. So x data positions become
                // vertical pixels and y positions become horizontal pixels, which is why the text
                // width is checked against the y extent here.
                if (verticalChart) {

                    // cellIndex walks zData in the same row-major order the colors were filled in: row i,
                    // then column j.
                    for (int cellIndex = 0, i = 0; i < rowCount; i++) {
                        double x = xStart;

                        for (int j = 0; j < columnCount; j++) {
                            // cellIndex keeps counting across rows and is never reset, so zData
                            // must hold at least rowCount × columnCount values.
                            double cellValue = zData[cellIndex++];
                            String cellString = formatCellToString(cellValue);
                            font.measureText(cellString, textBounds);
                            int textWidth = textBounds.width();
                            int textHeight = textBounds.height();

                            if (textWidth < cellYExtent && textHeight < cellXExtent) {
                                float xCoord = xCoordCalc.getCoordinate(x + halfXStep);
                                float yCoord = yCoordCalc.getCoordinate(y + halfYStep);
                                // Because the axes are swapped, the y pixel sets the label's left
                                // edge and the x pixel sets its top edge.
                                float left = yCoord - (textWidth / 2.0f);
                                float top = xCoord - (textHeight / 2.0f);

                                textDrawingContext.drawText(left, top, cellString);
                            }

                            x += xStep;
                        }

                        y += yStep;
                    }
                } else {

                    // In the horizontal case the walk is the same, with x mapped to horizontal
                    // pixels and y mapped to vertical pixels.
                    for (int cellIndex = 0, i = 0; i < rowCount; i++) {
                        double x = xStart;

                        for (int j = 0; j < columnCount; j++) {
                            double cellValue = zData[cellIndex++];
                            String cellString = formatCellToString(cellValue);
                            font.measureText(cellString, textBounds);
                            int textWidth = textBounds.width();
                            int textHeight = textBounds.height();

                            // The comparison is strict, so a label exactly as wide as the cell is
                            // not drawn.
                            if (textWidth < cellXExtent && textHeight < cellYExtent) {
                                float xCoord = xCoordCalc.getCoordinate(x + halfXStep);
                                float yCoord = yCoordCalc.getCoordinate(y + halfYStep);
                                float left = xCoord - (textWidth / 2.0f);
                                float top = yCoord - (textHeight / 2.0f);

                                textDrawingContext.drawText(left, top, cellString);
                            }

                            x += xStep;
                        }

                        y += yStep;
                    }
                }

                // The text drawing context that was opened before the loops is closed once, after
                // all cells are done.
                textDrawingContext.end();
            }
        }
    }

    /**
     * The value is formatted to two decimals using the default locale, so 3.14159 becomes "3.14",
     * with a comma in some locales. Subclasses can override this to change the label text.
     */
    protected String formatCellToString(double cellValue) {
        return String.format("%.2f", cellValue);
    }

    /**
     * This converts the data-space start and end of the visible block to pixels and draws the
     * texture stretched between those corners. The drawing manager's beginDraw and endDraw calls
     * frame the draw.
     */
    private void drawTexture(IRenderContext2D renderContext, UniformHeatmapRenderPassData renderPassData, ITexture2D texture, float opacity) {
        ICoordinateCalculator xCoordCalc = renderPassData.getXCoordinateCalculator();
        ICoordinateCalculator yCoordCalc = renderPassData.getYCoordinateCalculator();
        float xStart = xCoordCalc.getCoordinate(renderPassData.xStart);
        float xEnd = xCoordCalc.getCoordinate(renderPassData.xEnd);
        float yStart = yCoordCalc.getCoordinate(renderPassData.yStart);
        float yEnd = yCoordCalc.getCoordinate(renderPassData.yEnd);

        ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);

        drawingManager.beginDraw(renderContext, renderPassData);

        drawingManager.drawTexture(texture, xStart, yStart, xEnd, yEnd, opacity);

        drawingManager.endDraw();
    }

    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassDataToUpdate, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory resamplerFactory) throws Exception {
        updateHeatmapRenderPassData((UniformHeatmapRenderPassData) renderPassDataToUpdate, (IUniformHeatmapDataSeriesValues) dataSeries);
    }

    private <TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>>
    void updateHeatmapRenderPassData(UniformHeatmapRenderPassData renderPassData, IUniformHeatmapDataSeriesValues<TX, TY, TZ> ds) {
        // These values are copied so that drawing uses the same range that the colors below were
        // computed from.
        renderPassData.minimum = getMinimum();
        renderPassData.maximum = getMaximum();

        renderPassData.colorMapArray = DrawingHelper.createColorMapArray(getColorMap());

        IndexRange xPointRange = renderPassData.xPointRange;
        IndexRange yPointRange = renderPassData.yPointRange;
        int xSize = renderPassData.xSize = ds.getXSize();
        int ySize = renderPassData.ySize = ds.getYSize();

        // zColors temporarily holds the indices of the visible cells used to read the z values
        DrawingHelper.fillHeatmapIndices(renderPassData.zColors, xPointRange, yPointRange, xSize, ySize);
        // This reads one z value for each index written into zColors, so zValues follows the same
        // row-major order as the texture.
        ds.getZValues().getDoubleValues(renderPassData.zValues, renderPassData.zColors);

        IUniformHeatmapPaletteProvider paletteProvider = Guard.as(getPaletteProvider(), IUniformHeatmapPaletteProvider.class);

        // When there is no heatmap palette provider, or when the provider asks for it, the indices
        // in zColors are overwritten with colors computed from zValues. Otherwise zColors keeps
        // the indices filled in above.
        if (paletteProvider == null || paletteProvider.shouldSetColors()) {
            DrawingHelper.fillHeatmapColors(renderPassData.zColors, renderPassData.zValues, renderPassData.minimum, renderPassData.maximum, renderPassData.colorMapArray);
        }

        IMath xMath = ds.getXMath();
        double xStart = xMath.toDouble(ds.getStartX());
        double xStep = renderPassData.xStep = xMath.toDouble(ds.getStepX());
        // These are the extents of the visible block: the start of the first visible column and
        // the end of the last one, one step past its start. With startX 10, step 0.5 and columns
        // 4..7, xStart is 12 and xEnd is 14.
        renderPassData.xStart = (xPointRange.getMin().intValue() * xStep) + xStart;
        renderPassData.xEnd = (xPointRange.getMax().intValue() * xStep) + xStart + xStep;

        IMath yMath = ds.getYMath();
        double yStart = yMath.toDouble(ds.getStartY());
        double yStep = renderPassData.yStep = yMath.toDouble(ds.getStepY());
        renderPassData.yStart = (yPointRange.getMin().intValue() * yStep) + yStart;
        renderPassData.yEnd = (yPointRange.getMax().intValue() * yStep) + yStart + yStep;
    }
}
