/*
 * Draws each series type on a surface whose X and Y axes both run from 0 to 10. laidOut attaches
 * and lays out the surface. draw calls update on the series that was added, which may be a
 * stacking collection, then calls internalDraw on the listed series, which are the collection's
 * members, with a new canvas render context and asset manager. Probes give data points and
 * expected colours; the first drawn series' coordinate calculators turn each point into a pixel.
 * Those calculators are kept in fields, so any hit-test or range query must come after a call to
 * draw.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ixvevio.charting.model.dataSeries.HlDataSeries;
import com.ixvevio.charting.model.dataSeries.OhlcDataSeries;
import com.ixvevio.charting.model.dataSeries.UniformHeatmapDataSeries;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.model.dataSeries.XyyDataSeries;
import com.ixvevio.charting.model.dataSeries.XyzDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.pointmarkers.SpritePointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.BubbleRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.FixedErrorBarsSeriesInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.rendering.IxveVioSurfaceExportUtil;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.drawing.canvas.CanvasAssetManager;
import com.ixvevio.drawing.canvas.CanvasRenderContext;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Each series type on a surface with axes from 0 to 10, laid out and drawn past the licence check on a canvas
 * render context: the pixels at given data points show the series' colours or stay blank.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeriesDrawTest {
    /**
     * NONE is 0, a fully transparent pixel, which is what an untouched ARGB_8888 bitmap holds.
     */
    private static final int RED = Color.RED, BLUE = Color.BLUE, GREEN = Color.GREEN, YELLOW = Color.YELLOW, NONE = 0;
    /**
     * These fields are set only inside draw, from the first drawn series, so later hit tests and
     * getYRange calls rely on draw having run first.
     */
    private ICoordinateCalculator xc, yc;

    /** A surface in an activity with X and Y axes from 0 to 10 and the series, laid out at 200x200. */
    public static IxveVioSurface laidOut(IRenderableSeries rs) {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final IxveVioSurface surface = new IxveVioSurface(activity);
        // Index 0 becomes the X axis and index 1 the Y axis. Both are fixed to 0..10 with
        // auto-ranging off, so the data cannot change the scale.
        for (int i = 0; i < 2; i++) {
            final NumericAxis axis = new NumericAxis(activity);
            axis.setAutoRange(AutoRange.Never);
            axis.setVisibleRange(new DoubleRange(0d, 10d));
            (i == 0 ? surface.getXAxes() : surface.getYAxes()).add(axis);
        }
        surface.getRenderableSeries().add(rs);
        // The same call is made again after data changes, as the bubble auto-range test does, to
        // rebuild the series' pass data at the same size.
        IxveVioSurfaceExportUtil.prepareSurfaceForExport(surface, 200, 200);
        return surface;
    }

    /** Lays out and loads the added series, draws the given ones and checks the probes, each {x, y, colour}. */
    private void draw(IRenderableSeries added, BaseRenderableSeries[] drawn, double[]... probes) {
        laidOut(added);
        final Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        final CanvasRenderContext renderContext = new CanvasRenderContext();
        renderContext.attach(new Canvas(bitmap));
        final CanvasAssetManager assets = new CanvasAssetManager();
        // Update runs on the added object, so a collection can lay out its members, for example by
        // stacking them, before each member is drawn.
        added.update(assets, new RenderPassState());
        for (BaseRenderableSeries rs : drawn) {
            // A failure here means the pass data was never built, which separates that case from a
            // probe that merely finds the wrong colour.
            assertTrue(rs.getCurrentRenderPassData().isValid());
            rs.internalDraw(renderContext, assets, rs.getCurrentRenderPassData());
        }
        xc = drawn[0].getCurrentRenderPassData().getXCoordinateCalculator();
        yc = drawn[0].getCurrentRenderPassData().getYCoordinateCalculator();
        for (double[] p : probes) {
            // Coordinates are rounded to the nearest pixel. The colours are compared as hex
            // strings, so a failure reads like ffff0000 against 0, with the series class and the
            // point in the message.
            final int pixel = bitmap.getPixel(Math.round(xc.getCoordinate(p[0])), Math.round(yc.getCoordinate(p[1])));
            assertEquals(added.getClass().getSimpleName() + " at " + p[0] + "," + p[1], Integer.toHexString((int) p[2]), Integer.toHexString(pixel));
        }
    }

    private void draw(BaseRenderableSeries rs, double[]... probes) {
        draw(rs, new BaseRenderableSeries[]{rs}, probes);
    }

    private static double[] p(double x, double y, int colour) {
        return new double[]{x, y, colour};
    }

    private static SolidPenStyle pen(int colour) {
        return new SolidPenStyle(colour, false, 3, null);
    }

    private static SolidBrushStyle fill(int colour) {
        return new SolidBrushStyle(colour);
    }

    private static SpritePointMarker greenSquare() {
        // The sprite is drawn by painting its whole canvas with the fill brush and ignores the
        // stroke, so the marker is a solid 12 px square of one colour.
        final SpritePointMarker marker = new SpritePointMarker((canvas, stroke, brush) -> canvas.drawPaint(brush));
        marker.setSize(12, 12);
        marker.setFillStyle(fill(GREEN));
        marker.setStrokeStyle(pen(GREEN));
        return marker;
    }

    private static XyDataSeries<Double, Double> xy(Double... y) {
        final XyDataSeries<Double, Double> ds = new XyDataSeries<>(Double.class, Double.class);
        // X is always 2, 5 and 8, so each call must pass exactly three Y values.
        ds.append(new Double[]{2d, 5d, 8d}, y);
        return ds;
    }

    @Test
    public void xySeriesDrawLinesMarkersImpulsesAreasAndColumnsWhereTheDataLies() {
        final FastLineRenderableSeries line = new FastLineRenderableSeries();
        line.setStrokeStyle(pen(RED));
        line.setDataSeries(xy(2d, 8d, 4d));
        // On the segment from (2,2) to (5,8), nothing above it or below.
        draw(line, p(3.5, 5, RED), p(3.5, 8, NONE), p(3.5, 2, NONE));

        final XyScatterRenderableSeries scatter = new XyScatterRenderableSeries();
        scatter.setPointMarker(greenSquare());
        scatter.setDataSeries(xy(2d, 8d, 4d));
        // The point 3.5,5 lies on the line between the first two points, so finding it empty shows
        // the scatter draws markers without joining them.
        draw(scatter, p(5, 8, GREEN), p(8, 4, GREEN), p(3.5, 5, NONE));

        final FastImpulseRenderableSeries impulse = new FastImpulseRenderableSeries();
        impulse.setStrokeStyle(pen(BLUE));
        impulse.setDataSeries(xy(2d, 8d, 4d));
        // At X 5 the impulse rises from 0 to 8, so 1 and 7.5 are on it while 9 is above it. X 3.5
        // lies between two impulses.
        draw(impulse, p(5, 1, BLUE), p(5, 7.5, BLUE), p(5, 9, NONE), p(3.5, 1, NONE));

        final FastMountainRenderableSeries mountain = new FastMountainRenderableSeries();
        mountain.setStrokeStyle(pen(RED));
        mountain.setAreaStyle(fill(BLUE));
        mountain.setDataSeries(xy(2d, 8d, 4d));
        // At X 3.5 the line is at 5, so 2 lies in the fill below it and 7 lies above. X 1 is left
        // of the first point, where nothing is drawn.
        draw(mountain, p(3.5, 2, BLUE), p(5, 1, BLUE), p(3.5, 5, RED), p(3.5, 7, NONE), p(1, 1, NONE));

        final FastColumnRenderableSeries column = new FastColumnRenderableSeries();
        column.setStrokeStyle(pen(RED));
        column.setFillBrushStyle(fill(GREEN));
        column.setDataSeries(xy(2d, 8d, 4d));
        // The columns rise to 8 at X 5 and to 4 at X 8. At X 3.5 the probe falls in the gap
        // between the columns at 2 and 5.
        draw(column, p(5, 4, GREEN), p(8, 2, GREEN), p(5, 9, NONE), p(3.5, 1, NONE));
    }

    @Test
    public void lineWithAHiddenStrokeStillDrawsItsPointMarkers() {
        final FastLineRenderableSeries line = new FastLineRenderableSeries();
        line.setStrokeStyle(pen(Color.TRANSPARENT));
        line.setPointMarker(greenSquare());
        line.setDataSeries(xy(2d, 8d, 4d));
        // The midpoint sits on the stroke, which is transparent, so that pixel stays blank while
        // the markers at the data points are drawn.
        draw(line, p(5, 8, GREEN), p(8, 4, GREEN), p(3.5, 5, NONE));
    }

    @Test
    public void mountainFillsOnlyBetweenItsLineAndTheZeroLineWhereTheyCross() {
        final XyDataSeries<Double, Double> ds = new XyDataSeries<>(Double.class, Double.class);
        ds.append(new Double[]{0d, 2.5d, 5d, 7.5d}, new Double[]{3d, 7d, -5d, 4d});
        final FastMountainRenderableSeries mountain = new FastMountainRenderableSeries();
        mountain.setStrokeStyle(pen(RED));
        mountain.setAreaStyle(fill(BLUE));
        mountain.setDataSeries(ds);
        // The line falls from (2.5,7) to (5,-5): at X 3.5 it is at 2.2, so only what lies below is filled.
        draw(mountain, p(3.5, 1, BLUE), p(3.5, 3.5, NONE), p(4.5, 1, NONE));
    }

    @Test
    public void bandFillsBetweenItsLinesInTheColourOfTheUpperOne() {
        final XyyDataSeries<Double, Double> ds = new XyyDataSeries<>(Double.class, Double.class);
        // Y falls from 7 to 3 while Y1 rises from 3 to 7, so the two lines cross between X 5 and X
        // 6. At 3.5 Y is the upper line, and at 7 Y1 is. The fill therefore changes from the Y
        // brush to the Y1 brush across the crossing.
        ds.append(new Double[]{2d, 5d, 6d, 8d}, new Double[]{7d, 7d, 3d, 3d}, new Double[]{3d, 3d, 7d, 7d});
        final FastBandRenderableSeries band = new FastBandRenderableSeries();
        band.setStrokeStyle(pen(RED));
        band.setStrokeY1Style(pen(BLUE));
        band.setFillBrushStyle(fill(GREEN));
        band.setFillY1BrushStyle(fill(YELLOW));
        band.setDataSeries(ds);
        draw(band, p(3.5, 5, GREEN), p(7, 5, YELLOW), p(3.5, 7, RED), p(3.5, 3, BLUE), p(3.5, 9, NONE), p(3.5, 1.5, NONE));
    }

    @Test
    public void candlesticksAndOhlcBarsDrawUpAndDownBarsFromLowToHigh() {
        final OhlcDataSeries<Double, Double> ds = new OhlcDataSeries<>(Double.class, Double.class);
        ds.append(new Double[]{3d, 7d}, new Double[]{2d, 8d}, new Double[]{9d, 9d}, new Double[]{1d, 1d}, new Double[]{6d, 4d});
        final FastCandlestickRenderableSeries candles = new FastCandlestickRenderableSeries();
        candles.setStrokeUpStyle(pen(RED));
        candles.setStrokeDownStyle(pen(BLUE));
        candles.setFillUpBrushStyle(fill(GREEN));
        candles.setFillDownBrushStyle(fill(YELLOW));
        candles.setDataSeries(ds);
        // Bodies between open and close, wicks up to the high and down to the low.
        draw(candles, p(3, 4, GREEN), p(3, 8, RED), p(3, 1.5, RED), p(7, 6, YELLOW), p(7, 8.5, BLUE), p(3, 9.5, NONE), p(5, 5, NONE));

        final FastOhlcRenderableSeries ohlc = new FastOhlcRenderableSeries();
        ohlc.setStrokeUpStyle(pen(RED));
        ohlc.setStrokeDownStyle(pen(BLUE));
        ohlc.setDataSeries(ds);
        // OHLC bars have no fill, so the probes sit on the vertical low-to-high strokes: up in red
        // at X 3, down in blue at X 7.
        draw(ohlc, p(3, 8, RED), p(3, 1.5, RED), p(7, 5, BLUE), p(3, 9.5, NONE), p(5, 5, NONE));
    }

    @Test
    public void bubblesAreSizedByZ() {
        final XyzDataSeries<Double, Double, Double> ds = new XyzDataSeries<>(Double.class, Double.class, Double.class);
        ds.append(new Double[]{3d, 7d}, new Double[]{5d, 5d}, new Double[]{2d, 4d});
        final FastBubbleRenderableSeries bubbles = new FastBubbleRenderableSeries();
        bubbles.setStrokeStyle(pen(RED));
        bubbles.setBubbleBrushStyle(fill(GREEN));
        bubbles.setAutoZRange(false);
        bubbles.setZScaleFactor(10);
        bubbles.setDataSeries(ds);
        // 20 and 40 pixels wide; 0.9 to the right of the centre is about 15 pixels.
        draw(bubbles, p(3, 5, GREEN), p(3.9, 5, NONE), p(7, 5, GREEN), p(7.9, 5, GREEN), p(5, 5, NONE));
        // Drawn again as an export does: the same series on a fresh render context and asset manager.
        draw(bubbles, p(3, 5, GREEN), p(7, 5, GREEN));
    }

    @Test
    public void errorBarsReachFromThePointUpByTheHighErrorAndDownByTheLowError() {
        final HlDataSeries<Double, Double> ds = new HlDataSeries<>(Double.class, Double.class);
        ds.append(new Double[]{3d, 7d}, new Double[]{5d, 5d}, new Double[]{3d, 3d}, new Double[]{1d, 1d});
        final FastErrorBarsRenderableSeries errorBars = new FastErrorBarsRenderableSeries();
        errorBars.setStrokeHighStyle(pen(RED));
        errorBars.setStrokeLowStyle(pen(BLUE));
        errorBars.setErrorType(ErrorType.Absolute);
        errorBars.setDataSeries(ds);
        // With absolute errors of 3 above and 1 below a value of 5, the high bar spans 5 to 8 and
        // the low bar spans 4 to 5. The probes at 3 and 9 fall outside both bars.
        draw(errorBars, p(3, 7, RED), p(7, 7.9, RED), p(3, 4.5, BLUE), p(3, 3, NONE), p(3, 9, NONE), p(5, 5, NONE));
        // The hit test finds the high bar where it is drawn.
        final HitTestInfo hit = new HitTestInfo();
        // The pixel coordinates come from the calculators that the draw call just stored.
        errorBars.hitTest(hit, xc.getCoordinate(3), yc.getCoordinate(7.5));
        assertTrue(hit.isHit);

        // Horizontal bars run along X and widen the X range by the first low and the last high error.
        final HlDataSeries<Double, Double> horizontal = new HlDataSeries<>(Double.class, Double.class);
        horizontal.append(new Double[]{3d, 7d}, new Double[]{5d, 5d}, new Double[]{1d, 1.5d}, new Double[]{1d, 2d});
        errorBars.setErrorDirection(ErrorDirection.Horizontal);
        errorBars.setDataSeries(horizontal);
        // The low bar at X 3 reaches 3 − 1 = 2, so 2.5 is blue. The high bar at X 7 reaches 7 +
        // 1.5 = 8.5, so 8.2 is red. The probes at 1.5 and 9 lie beyond both ends.
        draw(errorBars, p(2.5, 5, BLUE), p(8.2, 5, RED), p(1.5, 5, NONE), p(9, 5, NONE));
        assertEquals(new DoubleRange(2d, 8.5d), errorBars.getXRange());

        final FastFixedErrorBarsRenderableSeries fixed = new FastFixedErrorBarsRenderableSeries();
        fixed.setStrokeHighStyle(pen(RED));
        fixed.setStrokeLowStyle(pen(BLUE));
        // Relative errors, as fractions of the value.
        fixed.setErrorHigh(0.6);
        fixed.setErrorLow(0.2);
        fixed.setDataSeries(xy(5d, 5d, 5d));
        draw(fixed, p(2, 7, RED), p(8, 7.9, RED), p(5, 4.5, BLUE), p(5, 3, NONE), p(5, 9, NONE));
    }

    @Test
    public void uniformHeatmapFillsEachCellWithTheColourMapColourOfItsValue() {
        final UniformHeatmapDataSeries<Double, Double, Double> ds = new UniformHeatmapDataSeries<>(Double.class, Double.class, Double.class, 2, 2);
        ds.setStartX(0d);
        ds.setStepX(5d);
        ds.setStartY(0d);
        ds.setStepY(5d);
        // Row by row from the lowest Y: (0,0) (1,0) (0,1) (1,1).
        ds.updateZValues(new Double[]{0d, 1d, 1d, 0d});
        final FastUniformHeatmapRenderableSeries heatmap = new FastUniformHeatmapRenderableSeries();
        heatmap.setMinimum(0);
        heatmap.setMaximum(1);
        // Minimum 0 and maximum 1 place value 0 at the red end of the map and value 1 at the blue
        // end. With cells 5 wide starting at 0, the probes at 1 and 9 fall in the first and second
        // cell along each axis.
        heatmap.setColorMap(new ColorMap(new int[]{RED, BLUE}, new float[]{0, 1}));
        heatmap.setDataSeries(ds);
        draw(heatmap, p(1, 1, RED), p(9, 1, BLUE), p(1, 9, BLUE), p(9, 9, RED));
        // A touch in the first cell, data series index 0, is a hit.
        final HitTestInfo hit = new HitTestInfo();
        heatmap.hitTest(hit, xc.getCoordinate(1), yc.getCoordinate(1));
        assertTrue(hit.isHit);
    }

    @Test
    public void stackedColumnsAndMountainsStackEachSeriesOnThePreviousOne() {
        final VerticallyStackedColumnsCollection columns = new VerticallyStackedColumnsCollection();
        final VerticallyStackedMountainsCollection mountains = new VerticallyStackedMountainsCollection();
        final StackedColumnRenderableSeries[] column = {new StackedColumnRenderableSeries(), new StackedColumnRenderableSeries()};
        final StackedMountainRenderableSeries[] mountain = {new StackedMountainRenderableSeries(), new StackedMountainRenderableSeries()};
        for (int i = 0; i < 2; i++) {
            column[i].setFillBrushStyle(fill(i == 0 ? RED : BLUE));
            mountain[i].setAreaStyle(fill(i == 0 ? RED : BLUE));
            for (BaseRenderableSeries rs : new BaseRenderableSeries[]{column[i], mountain[i]}) {
                rs.setStrokeStyle(pen(GREEN));
                rs.setDataSeries(xy(2d, 2d, 2d));
            }
            columns.add(column[i]);
            mountains.add(mountain[i]);
        }
        // Each column is 2 high, so at X 5 red fills 0 to 2 and blue is stacked on it from 2 to 4.
        // The probe at 5 lies above the stack, and X 3.5 lies between columns. The probes avoid Y
        // 2 and Y 4, where the green strokes lie.
        draw(columns, column, p(5, 1, RED), p(5, 3, BLUE), p(5, 5, NONE), p(3.5, 1, NONE));
        draw(mountains, mountain, p(3.5, 1, RED), p(3.5, 3, BLUE), p(3.5, 5, NONE));
    }

    @Test
    public void oneHundredPercentStackScalesItsYRangePerXLikeTheDrawnBands() {
        final VerticallyStackedMountainsCollection mountains = new VerticallyStackedMountainsCollection();
        mountains.setIsOneHundredPercent(true);
        final StackedMountainRenderableSeries[] mountain = {new StackedMountainRenderableSeries(), new StackedMountainRenderableSeries()};
        mountain[0].setDataSeries(xy(3d, 1d, 1d));
        mountain[1].setDataSeries(xy(-1d, -3d, -1d));
        mountains.add(mountain[0]);
        mountains.add(mountain[1]);
        // This call has no probes. It only checks that the pass data is valid and sets xc for the
        // range query that follows.
        draw(mountains, mountain);
        // At X 2 the stack spans 3 to -1, drawn from 75 to -25; at X 5 it spans 1 to -3, drawn from 25 to -75.
        assertEquals(new DoubleRange(-75d, 75d), mountains.getYRange(xc, false));
    }

    @Test
    public void mountainsWithoutAnAreaStyleDrawOnlyTheirLine() {
        final VerticallyStackedMountainsCollection mountains = new VerticallyStackedMountainsCollection();
        final StackedMountainRenderableSeries mountain = new StackedMountainRenderableSeries();
        mountain.setStrokeStyle(pen(RED));
        mountain.setAreaStyle(null);
        mountain.setDataSeries(xy(2d, 8d, 4d));
        mountains.add(mountain);
        // With no area style, only the line is drawn, so 2, below the line's 5 at X 3.5, stays
        // blank for both the stacked and the plain mountain.
        draw(mountains, new BaseRenderableSeries[]{mountain}, p(3.5, 5, RED), p(3.5, 2, NONE));

        final FastMountainRenderableSeries plain = new FastMountainRenderableSeries();
        plain.setStrokeStyle(pen(RED));
        plain.setAreaStyle(null);
        plain.setDataSeries(xy(2d, 8d, 4d));
        draw(plain, p(3.5, 5, RED), p(3.5, 2, NONE));
    }

    @Test
    public void autoRangedBubblesAreSizedByTheLargestZOfThePointsLeft() {
        final XyzDataSeries<Double, Double, Double> ds = new XyzDataSeries<>(Double.class, Double.class, Double.class);
        ds.append(new Double[]{3d, 7d, 9d}, new Double[]{5d, 5d, 5d}, new Double[]{1d, 2d, 20d});
        final FastBubbleRenderableSeries bubbles = new FastBubbleRenderableSeries();
        bubbles.setAutoZRange(true);
        bubbles.setDataSeries(ds);
        final IxveVioSurface surface = laidOut(bubbles);
        ds.removeAt(2);
        // Laying out again rebuilds the pass data after the Z value 20 has been removed. Had the
        // range kept 20, Z 2 would map to 2 / 20 × 300 = 30 px instead of 300.
        IxveVioSurfaceExportUtil.prepareSurfaceForExport(surface, 200, 200);
        // The largest Z left gets the full 300 pixels, the other half of that.
        final BubbleRenderPassData rpd = (BubbleRenderPassData) bubbles.getCurrentRenderPassData();
        assertEquals(150f, rpd.zCoords.get(0), 0.01f);
        assertEquals(300f, rpd.zCoords.get(1), 0.01f);
    }

    @Test
    public void fixedErrorBarsTooltipShowsTheLowBoundWhereTheLowBarEnds() {
        final FastFixedErrorBarsRenderableSeries fixed = new FastFixedErrorBarsRenderableSeries();
        fixed.setErrorHigh(0.6);
        fixed.setErrorLow(0.2);
        fixed.setDataSeries(xy(5d, 5d, 5d));
        draw(fixed);
        final HitTestInfo hit = new HitTestInfo();
        // The touch is at the middle point, whose value is 5. From it, the fixed errors give 5 ×
        // 1.6 = 8 and 5 × 0.8 = 4, the same ends the bars are drawn to.
        fixed.hitTest(hit, xc.getCoordinate(5), yc.getCoordinate(5));
        final FixedErrorBarsSeriesInfo info = (FixedErrorBarsSeriesInfo) fixed.getSeriesInfoProvider().getSeriesInfo();
        info.update(hit, false);
        assertEquals(8d, info.highValue);
        assertEquals(4d, info.lowValue);
    }

    @Test
    public void horizontallyStackedColumnsPlaceAStackAndAColumnSideBySide() {
        final VerticallyStackedColumnsCollection stack = new VerticallyStackedColumnsCollection();
        final StackedColumnRenderableSeries[] column = {new StackedColumnRenderableSeries(), new StackedColumnRenderableSeries(), new StackedColumnRenderableSeries()};
        for (int i = 0; i < 3; i++) {
            column[i].setFillBrushStyle(fill(i == 0 ? RED : i == 1 ? BLUE : GREEN));
            column[i].setStrokeStyle(pen(GREEN));
            column[i].setDataSeries(xy(2d, 2d, 2d));
        }
        stack.add(column[0]);
        stack.add(column[1]);
        final HorizontallyStackedColumnsCollection columns = new HorizontallyStackedColumnsCollection();
        columns.add(stack);
        columns.add(column[2]);
        // The vertical stack takes the left half of each X slot and the single green column the
        // right half, so X 4.5 shows red below blue and X 5.5 shows green. At 5.5 the green column
        // is only 2 high, so Y 3 is blank.
        draw(columns, column, p(4.5, 1, RED), p(4.5, 3, BLUE), p(5.5, 1, GREEN), p(5.5, 3, NONE));
    }
}
