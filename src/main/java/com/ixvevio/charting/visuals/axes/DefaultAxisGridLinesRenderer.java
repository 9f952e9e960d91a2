/*
 * Works in two phases. onLayout turns the axis tick coordinates into flat float arrays of lines
 * and band rectangles that span the given area. onDraw reads the current styles and queues
 * prebuilt actions on separate render layers for bands, minor lines and major lines. Those actions
 * read the arrays and style fields when the layers run, so the arrays must stay as onLayout left
 * them until then. attachTo must come before onLayout, which reads the axis.
 */
package com.ixvevio.charting.visuals.axes;

import android.support.annotation.NonNull;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.tickCoordinatesProviders.TickCoordinates;
import com.ixvevio.charting.visuals.rendering.RenderOperationLayers;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.Style;

/**
 * Draws a grid line across the series area at each major and minor tick, and fills every other
 * span between major ticks as a band. The bands follow the parity of the major tick index, so they
 * stay with their ticks while the axis scrolls.
 */
public class DefaultAxisGridLinesRenderer implements IAxisGridLinesRenderer {
    // four floats per line: x1, y1, x2, y2
    private final FloatValues majorGridLines = new FloatValues();
    private final FloatValues minorGridLines = new FloatValues();
    // four floats per band: left, top, right, bottom
    private final FloatValues bands = new FloatValues();

    /**
     * Set in onDraw and read later by the queued actions, so they hold the styles of the latest
     * draw.
     */
    private PenStyle majorGridLineStyle;
    private PenStyle minorGridLineStyle;
    private BrushStyle bandsStyle;

    private IAxis axis;

    /**
     * Kept as fields, so every frame queues the same action objects, and they read bands and
     * bandsStyle when they run rather than when they are queued.
     */
    private final Action2<IRenderContext2D, IAssetManager2D> drawBands = new Action2<IRenderContext2D, IAssetManager2D>() {
        @Override
        public void execute(IRenderContext2D renderContext, IAssetManager2D assetManager) {
            renderContext.fillRects(bands.getItemsArray(), 0, bands.size(), assetManager.createBrush(bandsStyle));
        }
    };

    private final Action2<IRenderContext2D, IAssetManager2D> drawMinorGridLines = new Action2<IRenderContext2D, IAssetManager2D>() {
        @Override
        public void execute(IRenderContext2D renderContext, IAssetManager2D assetManager) {
            renderContext.drawLines(minorGridLines.getItemsArray(), 0, minorGridLines.size(), assetManager.createPen(minorGridLineStyle));
        }
    };

    private final Action2<IRenderContext2D, IAssetManager2D> drawMajorGridLines = new Action2<IRenderContext2D, IAssetManager2D>() {
        @Override
        public void execute(IRenderContext2D renderContext, IAssetManager2D assetManager) {
            renderContext.drawLines(majorGridLines.getItemsArray(), 0, majorGridLines.size(), assetManager.createPen(majorGridLineStyle));
        }
    };

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        axis = services.getService(IAxis.class);
    }

    @Override
    public void detach() {
        axis = null;
    }

    @Override
    public boolean isAttached() {
        return axis != null;
    }

    /**
     * Drops the lines laid out for the old surface; the next layout builds them again.
     */
    @Override
    public void onRenderSurfaceChanged() {
        majorGridLines.clear();
        minorGridLines.clear();
        bands.clear();
    }

    @Override
    public void onLayout(IAssetManager2D assetManager, int width, int height) {
        // The major coordinates are kept in a local because both the major lines and the bands are
        // built from them.
        final TickCoordinates tickCoordinates = axis.getTickCoordinatesProvider().getTickCoordinates();
        final FloatValues majorTickCoordinates = tickCoordinates.getMajorTickCoordinates();
        final boolean isHorizontal = axis.isHorizontalAxis();

        updateLines(majorGridLines, majorTickCoordinates, isHorizontal, width, height);
        updateLines(minorGridLines, tickCoordinates.getMinorTickCoordinates(), isHorizontal, width, height);
        updateBands(majorTickCoordinates, axis.getTickProvider().getTicks().isFirstMajorTickEven(), isHorizontal, width, height);
    }

    /**
     * A horizontal axis gives vertical lines over the full height, a vertical axis horizontal lines
     * over the full width.
     */
    private static void updateLines(FloatValues lines, FloatValues coordinates, boolean isHorizontal, int width, int height) {
        final int count = coordinates.size();
        // Resized to exactly four floats per coordinate, so no lines from an earlier layout
        // remain; with no ticks the array is empty and isVisible skips drawing it.
        lines.setSize(count << 2);

        final float[] coordinatesInner = coordinates.getItemsArray();
        // Fetched only after setSize, so the writes go to storage sized for count lines.
        final float[] linesInner = lines.getItemsArray();
        for (int i = 0, idx = 0; i < count; i++) {
            final float coordinate = coordinatesInner[i];
            linesInner[idx++] = isHorizontal ? coordinate : 0;
            linesInner[idx++] = isHorizontal ? 0 : coordinate;
            linesInner[idx++] = isHorizontal ? coordinate : width;
            linesInner[idx++] = isHorizontal ? height : coordinate;
        }
    }

    /**
     * Spans run from the start of the visible range to the first major tick, between major ticks,
     * and from the last one to the end; a span is filled when the tick it starts at has an even
     * index. For example, with the first tick even, the first span is empty and the next filled.
     */
    private void updateBands(FloatValues majorTickCoordinates, boolean isFirstMajorTickEven, boolean isHorizontal, int width, int height) {
        // Rebuilt with add rather than sized up front, because the number of filled spans depends
        // on both the tick count and the parity.
        bands.clear();

        // The calculator gives the pixel ends of the visible range, so the outer partial spans
        // reach the edges of the axis.
        final ICoordinateCalculator calculator = axis.getCurrentCoordinateCalculator();
        final int count = majorTickCoordinates.size();
        final float[] coordinates = majorTickCoordinates.getItemsArray();

        float from = calculator.getCoordinate(calculator.getMinAsDouble());
        final float end = calculator.getCoordinate(calculator.getMaxAsDouble());
        // Starts inverted because the first span starts one tick before tick 0, and that tick has
        // the opposite parity.
        boolean isEven = !isFirstMajorTickEven;
        // count ticks give count + 1 spans; with three ticks and the first one even, the spans
        // from tick 0 to tick 1 and from tick 2 to the end are filled.
        for (int i = 0; i <= count; i++) {
            final float to = i < count ? coordinates[i] : end;
            if (isEven) {
                // Sorted because with flipped coordinates the start of the range can lie at a
                // higher pixel than the ticks after it.
                final float start = Math.min(from, to);
                final float stop = Math.max(from, to);
                bands.add(isHorizontal ? start : 0);
                bands.add(isHorizontal ? 0 : start);
                bands.add(isHorizontal ? stop : width);
                bands.add(isHorizontal ? height : stop);
            }
            // Both values advance for unfilled spans as well, so the parity alternates across
            // every gap.
            from = to;
            isEven = !isEven;
        }
    }

    /**
     * The styles and flags are read here, because changing them only redraws the axis without a
     * new layout.
     */
    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, RenderOperationLayers drawingLayers) {
        bandsStyle = axis.getAxisBandsStyle();
        minorGridLineStyle = axis.getMinorGridLineStyle();
        majorGridLineStyle = axis.getMajorGridLineStyle();

        // Each kind is queued only when its flag is on, its array is not empty and its style is
        // visible; a null style skips that kind.
        if (axis.getDrawMajorBands() && isVisible(bands, bandsStyle)) {
            // Bands go on their own layer, apart from the grid lines, so the order of the layers
            // decides what is painted over what.
            drawingLayers.get(RenderOperationLayers.AXIS_BANDS).enqueue(drawBands);
        }
        if (axis.getDrawMinorGridLines() && isVisible(minorGridLines, minorGridLineStyle)) {
            drawingLayers.get(RenderOperationLayers.AXIS_MINOR_GRID_LINES).enqueue(drawMinorGridLines);
        }
        if (axis.getDrawMajorGridLines() && isVisible(majorGridLines, majorGridLineStyle)) {
            drawingLayers.get(RenderOperationLayers.AXIS_MAJOR_GRID_LINES).enqueue(drawMajorGridLines);
        }
    }

    private static boolean isVisible(FloatValues values, Style style) {
        return values.size() > 0 && style != null && style.isVisible();
    }
}
