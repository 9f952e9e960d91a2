/*
 * Draws the shapes of a series between beginDraw and endDraw. beginDraw stores the render context
 * and the chart orientation. Each iterate overload, with a colour provider and palette or with
 * fixed colours, maps onto one private routine: drawPoints, drawPath, drawColumns, drawCandles, or
 * the band code. Every routine streams coordinates into the single shared Batch, which holds the
 * floats of one colour and hands them to the drawing context when the colour changes or the shape
 * ends. Routines run one after another on that batch, never interleaved.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.support.annotation.Nullable;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPointMarkerPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.PaletteProviderBase;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITexture2D;

/**
 * Draws series shapes from the pixel coordinates of a render pass: it turns them into the
 * coordinate runs of the given drawing contexts (polylines, segments, rectangles, triangle strips)
 * and hands each run to its context with the run's path colour. Points with a NaN coordinate are
 * skipped, and on a vertical chart, where X runs down the screen, every point is written with its
 * coordinates swapped. Palette colours equal to {@link PaletteProviderBase#DEFAULT_COLOR} keep the
 * series' own colour.
 */
public class SeriesDrawingManager extends DisposableBase implements ISeriesDrawingManager {
    /**
     * Shape codes for drawCandles. Only the first two are tested by value there; any other code
     * draws the high-low segment.
     */
    private static final int CANDLE_BODIES = 0;
    private static final int CANDLE_LINES = 1;
    private static final int OHLC_BARS = 2;
    private static final int HIGH_LOW_LINES = 3;

    /**
     * A single batch reused by every shape. Each routine begins it with its own context and
     * minimum run length.
     */
    private final Batch batch = new Batch();

    /**
     * Set in beginDraw and read by Batch.flush and by the direct draw methods; it is null once
     * endDraw or dispose has run.
     */
    private IRenderContext2D renderContext;
    /**
     * Read by Batch.addPoint and addRect at every point, so beginDraw must run before any shape is
     * drawn.
     */
    private boolean isVerticalChart;

    // Band state: the last sample drawn, so the next one can detect where the two lines cross.
    private boolean hasBandSample;
    /**
     * The last sample's coordinates in data orientation, before any swap, since Batch.addPoint
     * does the swapping itself.
     */
    private float bandX, bandY, bandY1;

    @Override
    public void beginDraw(IRenderContext2D renderContext, ISeriesRenderPassData currentRenderPassData) {
        this.renderContext = renderContext;
        // Orientation is read once per pass, and every later point of the pass is swapped
        // according to it.
        this.isVerticalChart = currentRenderPassData.isVerticalChart();
    }

    @Override
    public void endDraw() {
        // Every shape draws its last run itself, so only the context of this pass is let go.
        renderContext = null;
    }

    @Override
    public void dispose() {
        // Disposes the float buffer that the batch reuses across shapes.
        batch.points.disposeItems();
        renderContext = null;
    }

    @Override
    public void drawTexture(ITexture2D texture2D, float startX, float startY, float endX, float endY, float opacity) {
        if (isVerticalChart) {
            // Mirrors about the diagonal, so the texture's columns run along the vertical X axis.
            renderContext.save();
            renderContext.rotate(90);
            renderContext.scale(1, -1);
            // The coordinates go in unswapped, because the transform already mirrors them.
            renderContext.drawTexture(texture2D, startX, startY, endX, endY, opacity);
            renderContext.restore();
        } else {
            renderContext.drawTexture(texture2D, startX, startY, endX, endY, opacity);
        }
    }

    @Override
    public void drawLine(float x1, float y1, float x2, float y2, IPen2D pen) {
        if (isVerticalChart) {
            // Swapping each pair maps data X to screen Y, the same mapping Batch.addPoint applies.
            renderContext.drawLine(y1, x1, y2, x2, pen);
        } else {
            renderContext.drawLine(x1, y1, x2, y2, pen);
        }
    }

    @Override
    public void drawBox(float left, float top, float right, float bottom, IBrush2D brush, IPen2D strokePen) {
        if (isVerticalChart) {
            // left and right become the vertical extent and top and bottom the horizontal one. The
            // fill is drawn before the stroke, so the stroke lies on top.
            renderContext.fillRect(top, left, bottom, right, brush);
            renderContext.drawRect(top, left, bottom, right, strokePen);
        } else {
            renderContext.fillRect(left, top, right, bottom, brush);
            renderContext.drawRect(left, top, right, bottom, strokePen);
        }
    }

    @Override
    public void iteratePoints(IDrawingContext drawingContext, IDynamicPathColorProvider pointColorProvider, FloatValues xCoordinates, FloatValues yCoordinates, IPointMarkerPaletteProvider paletteProvider) {
        // A null palette provider gives null colours, so every point then takes the provider's
        // default colour.
        drawPoints(drawingContext, pointColorProvider, null, colorsOf(paletteProvider), xCoordinates, yCoordinates, null);
    }

    @Override
    public void iteratePoints(IDrawingContext drawingContext, IPathColor pathColor, FloatValues xCoordinates, FloatValues yCoordinates) {
        // With one fixed colour, setColor never flushes, so all valid points go out in a single
        // draw call.
        drawPoints(drawingContext, null, pathColor, null, xCoordinates, yCoordinates, null);
    }

    @Override
    public void iterateLines(IDrawingContext drawingContext, IDynamicPathColorProvider lineColorProvider, FloatValues xCoordinates, FloatValues yCoordinates, IStrokePaletteProvider paletteProvider, boolean isDigitalLine, boolean closeGaps) {
        // Lines are never areas, so the zero line argument of zero is never read.
        drawPath(drawingContext, lineColorProvider, null, colorsOf(paletteProvider), xCoordinates, yCoordinates, isDigitalLine, closeGaps, false, 0);
    }

    @Override
    public void iterateLines(IDrawingContext drawingContext, IPathColor pathColor, FloatValues xCoordinates, FloatValues yCoordinates, boolean isDigitalLine, boolean closeGaps) {
        drawPath(drawingContext, null, pathColor, null, xCoordinates, yCoordinates, isDigitalLine, closeGaps, false, 0);
    }

    @Override
    public void iterateStackedColumns(IDrawingContext fillDrawingContext, IDynamicPathColorProvider fillColorProvider, IDrawingContext strokeDrawingContext, IDynamicPathColorProvider strokeColorProvider, FloatValues xCoordinates, FloatValues yCoordinates, FloatValues previousYCoordinates, IStrokePaletteProvider strokePaletteProvider, IFillPaletteProvider fillPaletteProvider, float columnPixelWidth) {
        // Fill and stroke make two passes over the same coordinates, each with its own palette and
        // context. Stacked columns start from the previous series' Y instead of a zero line.
        drawColumns(fillDrawingContext, fillColorProvider, null, colorsOf(fillPaletteProvider), xCoordinates, yCoordinates, previousYCoordinates, 0, columnPixelWidth, false);
        drawColumns(strokeDrawingContext, strokeColorProvider, null, colorsOf(strokePaletteProvider), xCoordinates, yCoordinates, previousYCoordinates, 0, columnPixelWidth, false);
    }

    @Override
    public void iterateStackedColumns(IDrawingContext fillDrawingContext, IPathColor fillColor, IDrawingContext strokeDrawingContext, IPathColor strokeColor, FloatValues xCoordinates, FloatValues yCoordinates, FloatValues previousYCoordinates, float columnPixelWidth) {
        // The fill pass finishes before the stroke pass begins, so strokes overlay fills.
        drawColumns(fillDrawingContext, null, fillColor, null, xCoordinates, yCoordinates, previousYCoordinates, 0, columnPixelWidth, false);
        drawColumns(strokeDrawingContext, null, strokeColor, null, xCoordinates, yCoordinates, previousYCoordinates, 0, columnPixelWidth, false);
    }

    @Override
    public void iterateStackedColumnsAsLines(IDrawingContext drawingContext, IDynamicPathColorProvider lineColorProvider, FloatValues xCoordinates, FloatValues yCoordinates, FloatValues previousYCoordinates, IStrokePaletteProvider paletteProvider) {
        // Width zero with asLines set: each column becomes one segment from the previous series' Y
        // to its own Y.
        drawColumns(drawingContext, lineColorProvider, null, colorsOf(paletteProvider), xCoordinates, yCoordinates, previousYCoordinates, 0, 0, true);
    }

    @Override
    public void iterateStackedColumnsAsLines(IDrawingContext drawingContext, IPathColor pathColor, FloatValues xCoordinates, FloatValues yCoordinates, FloatValues previousYCoordinates) {
        drawColumns(drawingContext, null, pathColor, null, xCoordinates, yCoordinates, previousYCoordinates, 0, 0, true);
    }

    @Override
    public void iterateBubbles(IDrawingContext drawingContext, IDynamicPathColorProvider colorProvider, FloatValues xCoordinates, FloatValues yCoordinates, FloatValues sizes, IFillPaletteProvider fillPaletteProvider) {
        // Bubble colours come from the fill palette, and the sizes turn each point into a square,
        // four floats per bubble.
        drawPoints(drawingContext, colorProvider, null, colorsOf(fillPaletteProvider), xCoordinates, yCoordinates, sizes);
    }

    @Override
    public void iterateBubbles(IDrawingContext drawingContext, IPathColor pathColor, FloatValues xCoordinates, FloatValues yCoordinates, FloatValues sizes) {
        drawPoints(drawingContext, null, pathColor, null, xCoordinates, yCoordinates, sizes);
    }

    @Override
    public void iterateColumns(IDrawingContext drawingContext, IDynamicPathColorProvider colorProvider, IDrawingContext strokeDrawingContext, IDynamicPathColorProvider strokeColorProvider, FloatValues xCoordinates, FloatValues yCoordinates, @Nullable IStrokePaletteProvider strokePaletteProvider, @Nullable IFillPaletteProvider fillPaletteProvider, float dataPointWidth, float zeroLineY) {
        // No base coordinates are passed, so every column starts at zeroLineY.
        drawColumns(drawingContext, colorProvider, null, colorsOf(fillPaletteProvider), xCoordinates, yCoordinates, null, zeroLineY, dataPointWidth, false);
        drawColumns(strokeDrawingContext, strokeColorProvider, null, colorsOf(strokePaletteProvider), xCoordinates, yCoordinates, null, zeroLineY, dataPointWidth, false);
    }

    @Override
    public void iterateColumns(IDrawingContext drawingContext, IPathColor pathColor, IDrawingContext strokeDrawingContext, IPathColor strokePathColor, FloatValues xCoordinates, FloatValues yCoordinates, float dataPointWidth, float zeroLineY) {
        drawColumns(drawingContext, null, pathColor, null, xCoordinates, yCoordinates, null, zeroLineY, dataPointWidth, false);
        drawColumns(strokeDrawingContext, null, strokePathColor, null, xCoordinates, yCoordinates, null, zeroLineY, dataPointWidth, false);
    }

    @Override
    public void iterateMountainArea(IDrawingContext drawingContext, IDynamicPathColorProvider pointColorProvider, FloatValues xCoordinates, FloatValues yCoordinates, IFillPaletteProvider fillPaletteProvider, boolean isDigitalLine, boolean closeGaps, float zeroLinePosition) {
        // Area mode: each point adds a pair at the zero line and at Y, building a strip down to
        // zeroLinePosition.
        drawPath(drawingContext, pointColorProvider, null, colorsOf(fillPaletteProvider), xCoordinates, yCoordinates, isDigitalLine, closeGaps, true, zeroLinePosition);
    }

    @Override
    public void iterateMountainArea(IDrawingContext drawingContext, IPathColor pathColor, FloatValues xCoordinates, FloatValues yCoordinates, boolean isDigitalLine, boolean closeGaps, float zeroLinePosition) {
        drawPath(drawingContext, null, pathColor, null, xCoordinates, yCoordinates, isDigitalLine, closeGaps, true, zeroLinePosition);
    }

    @Override
    public void iterateCandlesticksAsLines(IDrawingContext drawingContext, ICandlestickDynamicPathColorProvider lineColorProvider, FloatValues xCoordinates, FloatValues highYCoordinates, FloatValues lowYCoordinates, DoubleValues openValues, DoubleValues closeValues, IStrokePaletteProvider strokePaletteProvider) {
        // High is passed for open and low for close as well. HIGH_LOW_LINES reads only high and
        // low, but the NaN check still looks at all five arrays.
        drawCandles(drawingContext, lineColorProvider, null, null, colorsOf(strokePaletteProvider), xCoordinates, highYCoordinates, highYCoordinates, lowYCoordinates, lowYCoordinates, openValues, closeValues, 0, HIGH_LOW_LINES);
    }

    @Override
    public void iterateCandlesticksAsLines(IDrawingContext drawingContext, IPathColor upPathColor, IPathColor downPathColor, FloatValues xCoordinates, FloatValues highYCoordinates, FloatValues lowYCoordinates, DoubleValues openValues, DoubleValues closeValues) {
        // Fixed up and down colours; no palette is consulted.
        drawCandles(drawingContext, null, upPathColor, downPathColor, null, xCoordinates, highYCoordinates, highYCoordinates, lowYCoordinates, lowYCoordinates, openValues, closeValues, 0, HIGH_LOW_LINES);
    }

    @Override
    public void iterateCandlestisks(IDrawingContext bodyDrawingContext, ICandlestickDynamicPathColorProvider bodyColorProvider, IDrawingContext lineDrawingContext, ICandlestickDynamicPathColorProvider lineColorProvider, FloatValues xCoordinates, FloatValues openYCoordinates, FloatValues highYCoordinates, FloatValues lowYCoordinates, FloatValues closeYCoordinates, DoubleValues openValues, DoubleValues closeValues, IFillPaletteProvider fillPaletteProvider, IStrokePaletteProvider strokePaletteProvider, float dataPointWidth) {
        // Bodies are drawn in full before wicks and outlines, each with its own palette, so the
        // lines sit over the bodies.
        drawCandles(bodyDrawingContext, bodyColorProvider, null, null, colorsOf(fillPaletteProvider), xCoordinates, openYCoordinates, highYCoordinates, lowYCoordinates, closeYCoordinates, openValues, closeValues, dataPointWidth, CANDLE_BODIES);
        drawCandles(lineDrawingContext, lineColorProvider, null, null, colorsOf(strokePaletteProvider), xCoordinates, openYCoordinates, highYCoordinates, lowYCoordinates, closeYCoordinates, openValues, closeValues, dataPointWidth, CANDLE_LINES);
    }

    @Override
    public void iterateCandlestisks(IDrawingContext bodyDrawingContext, IPathColor upBodyColor, IPathColor downBodyColor, IDrawingContext lineDrawingContext, IPathColor upLineColor, IPathColor downLineColor, FloatValues xCoordinates, FloatValues openYCoordinates, FloatValues highYCoordinates, FloatValues lowYCoordinates, FloatValues closeYCoordinates, DoubleValues openValues, DoubleValues closeValues, float dataPointWidth) {
        drawCandles(bodyDrawingContext, null, upBodyColor, downBodyColor, null, xCoordinates, openYCoordinates, highYCoordinates, lowYCoordinates, closeYCoordinates, openValues, closeValues, dataPointWidth, CANDLE_BODIES);
        drawCandles(lineDrawingContext, null, upLineColor, downLineColor, null, xCoordinates, openYCoordinates, highYCoordinates, lowYCoordinates, closeYCoordinates, openValues, closeValues, dataPointWidth, CANDLE_LINES);
    }

    @Override
    public void iterateOhlc(IDrawingContext drawingContext, ICandlestickDynamicPathColorProvider colorProvider, FloatValues xCoordinates, FloatValues openYCoordinates, FloatValues highYCoordinates, FloatValues lowYCoordinates, FloatValues closeYCoordinates, DoubleValues openValues, DoubleValues closeValues, IStrokePaletteProvider strokePaletteProvider, float dataPointWidth) {
        // Bars consult only the stroke palette; there is no fill pass.
        drawCandles(drawingContext, colorProvider, null, null, colorsOf(strokePaletteProvider), xCoordinates, openYCoordinates, highYCoordinates, lowYCoordinates, closeYCoordinates, openValues, closeValues, dataPointWidth, OHLC_BARS);
    }

    @Override
    public void iterateOhlc(IDrawingContext drawingContext, IPathColor bullPathColor, IPathColor bearPathColor, FloatValues xCoordinates, FloatValues openYCoordinates, FloatValues highYCoordinates, FloatValues lowYCoordinates, FloatValues closeYCoordinates, DoubleValues openValues, DoubleValues closeValues, float dataPointWidth) {
        drawCandles(drawingContext, null, bullPathColor, bearPathColor, null, xCoordinates, openYCoordinates, highYCoordinates, lowYCoordinates, closeYCoordinates, openValues, closeValues, dataPointWidth, OHLC_BARS);
    }

    @Override
    public void iterateColumnsAsLines(IDrawingContext drawingContext, IDynamicPathColorProvider color, FloatValues xCoordinates, FloatValues yCoordinates, IStrokePaletteProvider strokePaletteProvider, float zeroLineY) {
        // One segment per column from zeroLineY to Y, with no width.
        drawColumns(drawingContext, color, null, colorsOf(strokePaletteProvider), xCoordinates, yCoordinates, null, zeroLineY, 0, true);
    }

    @Override
    public void iterateColumnsAsLines(IDrawingContext drawingContext, IPathColor color, FloatValues xCoordinates, FloatValues yCoordinates, float zeroLineY) {
        drawColumns(drawingContext, null, color, null, xCoordinates, yCoordinates, null, zeroLineY, 0, true);
    }

    @Override
    public void iterateBandArea(IDrawingContext drawingContext, IPathColor colorAbove, IPathColor colorBelow, FloatValues xCoordinates, FloatValues yCoordinates, FloatValues y1Coordinates, boolean isDigitalLine, boolean closeGaps, boolean isFlippedCoordinates) {
        final float[] xs = xCoordinates.getItemsArray();
        final float[] ys = yCoordinates.getItemsArray();
        final float[] y1s = y1Coordinates.getItemsArray();
        // Only the shortest of the three arrays is walked, so extra items in the longer ones are
        // ignored.
        final int count = Math.min(xCoordinates.size(), Math.min(yCoordinates.size(), y1Coordinates.size()));

        // Six floats is the smallest run drawn. A lone sample between two gaps adds only four
        // floats, so it is dropped at flush.
        batch.begin(drawingContext, 6);
        // Keeps the last sample of an earlier call from connecting to this one.
        hasBandSample = false;
        for (int i = 0; i < count; i++) {
            final float x = xs[i], y = ys[i], y1 = y1s[i];
            if (Float.isNaN(x) || Float.isNaN(y) || Float.isNaN(y1)) {
                // Without closeGaps the run ends at a NaN sample and the next valid sample starts
                // a new one; with closeGaps the sample is skipped and its neighbours are joined.
                if (!closeGaps) {
                    batch.flush();
                    hasBandSample = false;
                }
                continue;
            }
            // The extra sample has the same difference as the previous one, so any crossing is
            // found between it and the real sample, on the vertical step at x.
            if (isDigitalLine && hasBandSample) {
                // Both lines keep their values up to the next X, then step there.
                addBandSample(x, bandY, bandY1, colorAbove, colorBelow, isFlippedCoordinates);
            }
            addBandSample(x, y, y1, colorAbove, colorBelow, isFlippedCoordinates);
        }
        // Draws the last run; flush drops it if no colour was set or it is too short.
        batch.flush();
    }

    /**
     * Adds the strip pair of one band sample. Where the lines cross between the previous sample
     * and this one, the strip is closed at the crossing and a new one in the other colour begins
     * there.
     */
    private void addBandSample(float x, float y, float y1, IPathColor colorAbove, IPathColor colorBelow, boolean isFlippedCoordinates) {
        // The difference between the two lines in pixels; its sign, through bandColor, says which
        // line is above.
        final float difference = y - y1;
        // Where the lines touch, the colour so far goes on.
        final IPathColor color = difference != 0 || batch.color == null
                ? bandColor(difference, colorAbove, colorBelow, isFlippedCoordinates)
                : batch.color;
        if (hasBandSample) {
            final float previousDifference = bandY - bandY1;
            // A crossing needs both differences nonzero and of opposite sign. A touch at either
            // sample is handled by carrying the colour on instead.
            if (difference != 0 && previousDifference != 0 && (difference > 0) != (previousDifference > 0)) {
                // The difference is interpolated linearly to zero: a previous difference of -4 and
                // a current one of 6 give -4 / -10 = 0.4, so the crossing lies 40% of the way from
                // bandX to x.
                final float crossFraction = previousDifference / (previousDifference - difference);
                final float crossX = bandX + (x - bandX) * crossFraction;
                // Follows the first line; at the crossing both lines share this Y.
                final float crossY = bandY + (y - bandY) * crossFraction;
                // The crossing is added twice to close the old strip there.
                batch.addPoint(crossX, crossY);
                batch.addPoint(crossX, crossY);
                // When colorAbove and colorBelow differ, this flushes the closed strip, and the
                // two copies that follow open the new one. When they are the same object, the
                // strip runs on through four repeated points.
                batch.setColor(color);
                batch.addPoint(crossX, crossY);
                batch.addPoint(crossX, crossY);
            } else if (color != batch.color) {
                // The lines touched at the previous sample, so the new colour starts there.
                batch.setColor(color);
                batch.addPoint(bandX, bandY);
                batch.addPoint(bandX, bandY1);
            }
        } else {
            // First sample of a run: only the colour is set, so the strip starts at this pair.
            batch.setColor(color);
        }
        batch.addPoint(x, y);
        batch.addPoint(x, y1);

        hasBandSample = true;
        bandX = x;
        bandY = y;
        bandY1 = y1;
    }

    /**
     * Pixel coordinates grow opposite to the values unless the axis is flipped, so the first line
     * is above the second where its coordinate is the smaller one.
     */
    private static IPathColor bandColor(float difference, IPathColor colorAbove, IPathColor colorBelow, boolean isFlippedCoordinates) {
        // Unflipped, y 10 and y1 30 give a difference of -20, so the first line is higher on
        // screen and takes colorAbove; a zero difference gives colorBelow.
        final boolean firstIsAbove = isFlippedCoordinates ? difference > 0 : difference < 0;
        return firstIsAbove ? colorAbove : colorBelow;
    }

    /**
     * Points for point markers, or, with sizes, squares centred on the points as wide as their
     * sizes for bubbles.
     */
    private void drawPoints(IDrawingContext drawingContext, IDynamicPathColorProvider provider, IPathColor pathColor, IntegerValues colors, FloatValues xCoordinates, FloatValues yCoordinates, @Nullable FloatValues sizes) {
        final float[] xs = xCoordinates.getItemsArray();
        final float[] ys = yCoordinates.getItemsArray();
        final float[] ss = sizes != null ? sizes.getItemsArray() : null;
        // The walk stops at the shortest coordinate array and, for bubbles, at the sizes as well.
        int count = Math.min(xCoordinates.size(), yCoordinates.size());
        if (sizes != null) {
            count = Math.min(count, sizes.size());
        }

        // The smallest run is one point, two floats, or one rectangle, four floats.
        batch.begin(drawingContext, sizes != null ? 4 : 2);
        for (int i = 0; i < count; i++) {
            final float x = xs[i], y = ys[i];
            // A size of 10 at (50, 40) gives the square from (45, 35) to (55, 45).
            final float half = ss != null ? ss[i] / 2 : 0;
            // A NaN size fails the comparison too.
            if (Float.isNaN(x) || Float.isNaN(y) || (ss != null && !(half > 0))) {
                continue;
            }
            // setColor flushes whenever the colour object changes, so consecutive points of one
            // colour share a draw call and alternating colours cost one call each.
            batch.setColor(provider != null ? colorAt(provider, colors, i) : pathColor);
            if (ss != null) {
                batch.addRect(x - half, y - half, x + half, y + half);
            } else {
                batch.addPoint(x, y);
            }
        }
        // Draws the last colour's run.
        batch.flush();
    }

    /**
     * Polylines through the points or, for an area, triangle strips between them and the zero
     * line, split where the line crosses it; a digital line steps horizontally to each next X
     * first. Each segment takes the colour of the point it ends at, so a colour change starts a
     * new run at the previous point.
     */
    private void drawPath(IDrawingContext drawingContext, IDynamicPathColorProvider provider, IPathColor pathColor, IntegerValues colors, FloatValues xCoordinates, FloatValues yCoordinates, boolean isDigitalLine, boolean closeGaps, boolean isArea, float zeroLine) {
        final float[] xs = xCoordinates.getItemsArray();
        final float[] ys = yCoordinates.getItemsArray();
        // The last valid point. It is kept across NaN points when gaps are closed, so the line
        // joins across them.
        boolean hasPrevious = false;
        float previousX = 0, previousY = 0;

        // A line run needs two points, four floats; an area run needs three points, six floats. A
        // single area point gives four floats and is dropped.
        batch.begin(drawingContext, isArea ? 6 : 4);
        for (int i = 0, count = Math.min(xCoordinates.size(), yCoordinates.size()); i < count; i++) {
            final float x = xs[i], y = ys[i];
            if (Float.isNaN(x) || Float.isNaN(y)) {
                // Without closeGaps the run is cut here, and the next point starts afresh.
                if (!closeGaps) {
                    batch.flush();
                    hasPrevious = false;
                }
                continue;
            }
            // A null provider means pathColor for every point.
            final IPathColor color = provider != null ? colorAt(provider, colors, i) : pathColor;
            if (hasPrevious) {
                if (color != batch.color) {
                    batch.setColor(color);
                    // Repeating the previous point under the new colour starts the new run where
                    // the old one ended, so the line shows no break.
                    addPathPoint(previousX, previousY, isArea, zeroLine);
                }
                if (isDigitalLine) {
                    addPathPoint(x, previousY, isArea, zeroLine);
                } else if (isArea && (previousY - zeroLine) * (y - zeroLine) < 0) {
                    // The strip narrows to where the line crosses the zero line, as a band does.
                    addPathPoint(previousX + (x - previousX) * (previousY - zeroLine) / (previousY - y), zeroLine, true, zeroLine);
                }
            } else {
                // First point of a run: anything left over is drawn first, then the new run takes
                // this point's colour.
                batch.flush();
                batch.setColor(color);
            }
            addPathPoint(x, y, isArea, zeroLine);

            hasPrevious = true;
            previousX = x;
            previousY = y;
        }
        batch.flush();
    }

    /**
     * For an area, each point is preceded by its foot on the zero line, so the floats alternate
     * base and top, forming a strip of triangles between the line and the zero line.
     */
    private void addPathPoint(float x, float y, boolean isArea, float zeroLine) {
        if (isArea) {
            batch.addPoint(x, zeroLine);
        }
        batch.addPoint(x, y);
    }

    /**
     * Rectangles dataPointWidth wide centred on each X or, as lines, one segment per point, from
     * the base (the previous Y coordinate, or the zero line without one) to the Y coordinate.
     */
    private void drawColumns(IDrawingContext drawingContext, IDynamicPathColorProvider provider, IPathColor pathColor, IntegerValues colors, FloatValues xCoordinates, FloatValues yCoordinates, @Nullable FloatValues baseCoordinates, float zeroLine, float dataPointWidth, boolean asLines) {
        final float[] xs = xCoordinates.getItemsArray();
        final float[] ys = yCoordinates.getItemsArray();
        final float[] bases = baseCoordinates != null ? baseCoordinates.getItemsArray() : null;
        // Half the rectangle's width; zero in the line forms, where it is not read.
        final float halfWidth = dataPointWidth / 2;

        batch.begin(drawingContext, 4);
        // Base coordinates are read at every index below count, so they need at least that many
        // items.
        for (int i = 0, count = Math.min(xCoordinates.size(), yCoordinates.size()); i < count; i++) {
            final float x = xs[i], y = ys[i];
            final float base = bases != null ? bases[i] : zeroLine;
            if (Float.isNaN(x) || Float.isNaN(y) || Float.isNaN(base)) {
                continue;
            }
            batch.setColor(provider != null ? colorAt(provider, colors, i) : pathColor);
            if (asLines) {
                addSegment(x, base, x, y);
            } else {
                // addRect sorts the corners, so a column on either side of its base gives a proper
                // rectangle.
                batch.addRect(x - halfWidth, base, x + halfWidth, y);
            }
        }
        batch.flush();
    }

    /**
     * Draws one shape per candle or bar:
     * CANDLE_BODIES, rectangles dataPointWidth wide from open to close;
     * CANDLE_LINES, segments for the wicks from high and low to the body, which they do not cross
     * so a transparent body stays empty, and for the four sides of the body;
     * OHLC_BARS, segments from high to low with a tick to the left at open and one to the right
     * at close;
     * HIGH_LOW_LINES, one segment from high to low.
     */
    private void drawCandles(IDrawingContext drawingContext, ICandlestickDynamicPathColorProvider provider, IPathColor upColor, IPathColor downColor, IntegerValues colors, FloatValues xCoordinates, FloatValues openCoordinates, FloatValues highCoordinates, FloatValues lowCoordinates, FloatValues closeCoordinates, DoubleValues openValues, DoubleValues closeValues, float dataPointWidth, int shape) {
        final float[] xs = xCoordinates.getItemsArray();
        final float[] opens = openCoordinates.getItemsArray();
        final float[] highs = highCoordinates.getItemsArray();
        final float[] lows = lowCoordinates.getItemsArray();
        final float[] closes = closeCoordinates.getItemsArray();
        final float halfWidth = dataPointWidth / 2;

        batch.begin(drawingContext, 4);
        // Only the size of X bounds the loop; the other coordinate arrays and the open and close
        // values are read at every index below it.
        for (int i = 0, count = xCoordinates.size(); i < count; i++) {
            final float x = xs[i], open = opens[i], high = highs[i], low = lows[i], close = closes[i];
            // Any NaN among the five coordinates skips the candle, even for shapes that read fewer
            // of them.
            if (Float.isNaN(x) || Float.isNaN(open) || Float.isNaN(high) || Float.isNaN(low) || Float.isNaN(close)) {
                continue;
            }
            // The colour is chosen from the data values, not from pixels, so the direction of the
            // Y axis does not swap up and down.
            batch.setColor(candleColorAt(provider, upColor, downColor, colors, i, openValues, closeValues));

            final float left = x - halfWidth, right = x + halfWidth;
            if (shape == CANDLE_BODIES) {
                // addRect sorts the corners, so it does not matter whether open or close lies
                // higher.
                batch.addRect(left, open, right, close);
            } else if (shape == CANDLE_LINES) {
                // The body's pixel ends in ascending order, whatever the candle's direction.
                final float bodyStart = Math.min(open, close);
                final float bodyEnd = Math.max(open, close);
                // The high wick meets the body end nearer to it, the low wick the other end.
                final float highEnd = Math.abs(high - bodyStart) <= Math.abs(high - bodyEnd) ? bodyStart : bodyEnd;
                // With high 10, low 90, open 30 and close 60: the body runs from 30 to 60, high is
                // nearer 30, so the wicks run from 10 to 30 and from 90 to 60.
                addSegment(x, high, x, highEnd);
                addSegment(x, low, x, highEnd == bodyStart ? bodyEnd : bodyStart);
                // The outline is four separate segments, each added as its own pair of points.
                addSegment(left, bodyStart, right, bodyStart);
                addSegment(right, bodyStart, right, bodyEnd);
                addSegment(right, bodyEnd, left, bodyEnd);
                addSegment(left, bodyEnd, left, bodyStart);
            } else {
                // Shared by OHLC_BARS and HIGH_LOW_LINES; any other code also lands here.
                addSegment(x, high, x, low);
                if (shape == OHLC_BARS) {
                    // The open tick runs from the bar's left edge to its centre, the close tick
                    // from the centre to the right edge.
                    addSegment(left, open, x, open);
                    addSegment(x, close, right, close);
                }
            }
        }
        batch.flush();
    }

    /**
     * Two points per segment, which matches the minimum of four floats set by the routines that
     * draw segments.
     */
    private void addSegment(float x1, float y1, float x2, float y2) {
        batch.addPoint(x1, y1);
        batch.addPoint(x2, y2);
    }

    /**
     * A null palette gives null colours, which colorAt treats as no palette.
     */
    private static IntegerValues colorsOf(IStrokePaletteProvider paletteProvider) {
        return paletteProvider != null ? paletteProvider.getStrokeColors() : null;
    }

    private static IntegerValues colorsOf(IFillPaletteProvider paletteProvider) {
        return paletteProvider != null ? paletteProvider.getFillColors() : null;
    }

    private static IntegerValues colorsOf(IPointMarkerPaletteProvider paletteProvider) {
        return paletteProvider != null ? paletteProvider.getPointMarkerColors() : null;
    }

    /**
     * A palette shorter than the data leaves the points past its end on the default colour; with
     * three palette colours and five points, points 3 and 4 take the default.
     */
    private static IPathColor colorAt(IDynamicPathColorProvider provider, IntegerValues colors, int index) {
        if (colors != null && index < colors.size()) {
            final int color = colors.get(index);
            if (color != PaletteProviderBase.DEFAULT_COLOR) {
                return provider.getColor(color);
            }
        }
        return provider.getDefaultColor();
    }

    /**
     * Rising candles (close above open) take the up colour, the others the down colour, unless a
     * palette colour is set for the point.
     */
    private static IPathColor candleColorAt(ICandlestickDynamicPathColorProvider provider, IPathColor upColor, IPathColor downColor, IntegerValues colors, int index, DoubleValues openValues, DoubleValues closeValues) {
        // Open and close values are read before the provider check, so both lists need the item
        // even when a palette colour wins.
        final double open = openValues.get(index);
        final double close = closeValues.get(index);
        if (provider == null) {
            // Equal open and close do not count as rising, so with fixed colours a flat candle
            // takes downColor; a provider can give it its own colour through getCandleColor.
            return close > open ? upColor : downColor;
        }
        if (colors != null && index < colors.size()) {
            final int color = colors.get(index);
            if (color != PaletteProviderBase.DEFAULT_COLOR) {
                return provider.getColor(color);
            }
        }
        return provider.getCandleColor(open, close);
    }

    /**
     * The coordinates gathered for one path colour: they are drawn through the context when the
     * colour changes, a run ends, or the shape is done.
     */
    private final class Batch {
        /**
         * Reused across runs and shapes: cleared by begin and after each flush, and disposed in
         * dispose.
         */
        final FloatValues points = new FloatValues();
        /**
         * The context that receives every flushed run of the current shape.
         */
        IDrawingContext drawingContext;
        /**
         * The colour of the points now in the buffer. After begin it is null, so the first
         * setColor flushes nothing, because flush skips a null colour.
         */
        IPathColor color;
        /**
         * The fewest floats the context can draw anything from; shorter runs are dropped.
         */
        int minCount;

        /**
         * Called at the start of each shape; nothing carries over from the previous shape's colour
         * or points.
         */
        void begin(IDrawingContext drawingContext, int minCount) {
            this.drawingContext = drawingContext;
            this.minCount = minCount;
            color = null;
            points.clear();
        }

        void setColor(IPathColor color) {
            // Compared by reference, so two separate objects with equal colours still split runs.
            // That is why the providers cache one object per colour.
            if (color != this.color) {
                flush();
                this.color = color;
            }
        }

        /**
         * Swapping on insertion lets every routine work in data orientation.
         */
        void addPoint(float x, float y) {
            if (isVerticalChart) {
                points.add(y);
                points.add(x);
            } else {
                points.add(x);
                points.add(y);
            }
        }

        /**
         * Adds the rectangle with its corners sorted, left and top first.
         */
        void addRect(float x1, float y1, float x2, float y2) {
            if (isVerticalChart) {
                addRectCorners(y1, x1, y2, x2);
            } else {
                addRectCorners(x1, y1, x2, y2);
            }
        }

        private void addRectCorners(float x1, float y1, float x2, float y2) {
            // For example, addRect(50, 40, 10, 20) stores 10, 20, 50, 40.
            points.add(Math.min(x1, x2));
            points.add(Math.min(y1, y2));
            points.add(Math.max(x1, x2));
            points.add(Math.max(y1, y2));
        }

        void flush() {
            final int count = points.size();
            // A run is drawn only when it has a colour, enough floats and a visible colour. A lone
            // line point, two floats against a minimum of four, is cleared without drawing.
            if (color != null && count >= minCount && !color.isTransparent()) {
                // Passes the backing array together with the item count, so only the filled part
                // is drawn.
                drawingContext.draw(renderContext, color, points.getItemsArray(), 0, count);
            }
            // Cleared whether drawn or not, so a dropped run never spills into the next colour.
            points.clear();
        }
    }
}
