/*
 * Builds small data series under Robolectric, edits them and checks the values, ranges, index
 * windows and observer notifications against numbers worked out by hand. Three helpers support the
 * tests: xCalculator makes the X axis calculator that windowed queries take, assertRange compares
 * both ends of a range within 1e-9, and list gives an expected list to compare with a copy of a
 * column. Each test builds its own series, so no state carries over from one test to the next.
 */
package com.ixvevio.charting.model.dataSeries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ixvevio.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.axes.AxisParams;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IndexRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data series' own rules: edits keep every column aligned and notify observers, ranges and
 * windowed ranges follow the data, unsorted X is refused unless accepted, FIFO drops the oldest
 * points of every column, and the heatmap grid maps cells to its start and step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataSeriesTest {

    /** An X axis calculator over [min, max], as a horizontal X axis 100 pixels wide makes it. */
    private static ICoordinateCalculator xCalculator(double min, double max) {
        // The calculator comes from AxisParams, not from an axis view, so no layout is needed;
        // with a 100 px viewport the range min..max spans the whole width.
        final AxisParams params = new AxisParams();
        params.isXAxis = params.isHorizontalAxis = true;
        params.viewportDimension = 100;
        return CoordinateCalculatorFactory.create(params, min, max);
    }

    private static void assertRange(double min, double max, IRange<?> range) {
        // Both ends are read as doubles, so the check works for any IRange type; 1e-9 absorbs
        // rounding in computed ends.
        assertEquals(min, range.getMinAsDouble(), 1e-9);
        assertEquals(max, range.getMaxAsDouble(), 1e-9);
    }

    private static List<Double> list(Double... values) {
        // Arrays.asList gives a fixed-size list; List.equals compares elements in order, so it can
        // be matched against a new ArrayList copy of a column.
        return Arrays.asList(values);
    }

    /**
     * After the array append, X is 0..4 with Y 5, 1, 4, 2, 3; appending (6, 9) and inserting (5,
     * -2) at index 5 keep X ascending; updateYAt and updateXyAt set index 0 to Y 7 and index 6 to
     * (8, 6); removeAt(1) drops (1, 1) and removeRange(0, 1) drops (0, 7), leaving the columns
     * checked below.
     */
    @Test
    public void xySeriesEditsKeepColumnsAlignedAndRangesFollow() {
        final XyDataSeries<Double, Double> series = new XyDataSeries<>(Double.class, Double.class);
        final List<Integer> changes = new ArrayList<>();
        // The observer records each update mode it is sent, so the size of the list counts
        // notifications.
        series.addObserver((dataSeries, updateMode) -> changes.add(updateMode));

        // The two arrays pair up by index: point 0 is (0, 5) and point 4 is (4, 3).
        series.append(new Double[]{0d, 1d, 2d, 3d, 4d}, new Double[]{5d, 1d, 4d, 2d, 3d});
        series.append(6d, 9d);
        // Index 5 puts x 5 between 4 and 6, so X stays ascending; an insert that broke the order
        // would be refused.
        series.insert(5, 5d, -2d);
        series.updateYAt(0, 7d);
        series.updateXyAt(6, 8d, 6d);
        series.removeAt(1);
        series.removeRange(0, 1);

        assertEquals(list(2d, 3d, 4d, 5d, 8d), new ArrayList<>(series.getXValues()));
        assertEquals(list(4d, 2d, 3d, -2d, 6d), new ArrayList<>(series.getYValues()));
        // Seven edit calls give seven notifications, so the five-point array append notifies once,
        // not once per point.
        assertEquals(7, changes.size());
        assertTrue(series.isDataSortedAscending());
        // X 2..8 comes from the X values that remain; Y -2..6 includes the inserted -2 and the
        // updated 6, and the removed 7 no longer counts.
        assertRange(2, 8, series.getXRange());
        assertRange(-2, 6, series.getYRange());

        // The window 3.5..4.5 takes the nearest points just outside it (x 3 and 5) as well.
        assertRange(-2, 3, series.getWindowedYRange(xCalculator(3.5, 4.5), false));
        // The positive variant leaves out values at or below zero (for a logarithmic axis).
        assertRange(3, 6, series.getWindowedYRange(xCalculator(4.5, 8), true));
        final IndexRange indices = new IndexRange();
        // For X 3.5..4.5 the points at x 3, 4 and 5 sit at indices 1, 2 and 3, the same neighbours
        // just outside the window that the windowed Y range took.
        series.getIndicesXRange(indices, xCalculator(3.5, 4.5));
        assertEquals(1, (int) indices.getMin());
        assertEquals(3, (int) indices.getMax());
        // On a category axis the calculator's values are indices, rounded outward and clamped.
        final ICoordinateCalculator category = CoordinateCalculatorFactory.createCategoryCalculator(new AxisParams(), 2.5, 9);
        // For the category range 2.5..9, the low end rounds down to 2 and the high end rounds up
        // to 9, which is then clamped to 4, the last of the five indices.
        series.getIndicesXRange(indices, category);
        assertEquals(2, (int) indices.getMin());
        assertEquals(4, (int) indices.getMax());

        // clear empties every column, so getHasValues turns false and the Y column has size zero.
        series.clear();
        assertFalse(series.getHasValues());
        assertEquals(0, series.getYValues().size());
    }

    /**
     * An observer that removes itself during a notification must not stop that notification or
     * later ones from reaching the other observers.
     */
    @Test
    public void anObserverThatRemovesItselfLeavesTheOthersNotified() {
        final XyDataSeries<Double, Double> series = new XyDataSeries<>(Double.class, Double.class);
        final List<Integer> changes = new ArrayList<>();
        series.addObserver(new IDataSeriesObserver() {
            @Override
            public void onDataSeriesChanged(IDataSeries<?, ?> dataSeries, int updateMode) {
                // Removing itself here changes the observer list while the series is still
                // notifying.
                dataSeries.removeObserver(this);
            }
        });
        series.addObserver((dataSeries, updateMode) -> changes.add(updateMode));

        series.append(0d, 1d);
        series.append(1d, 2d);

        // Two appends, one notification each, reach the observer that stayed.
        assertEquals(2, changes.size());
    }

    @Test
    public void unsortedXIsRefusedUnlessTheSeriesAcceptsIt() {
        final XyDataSeries<Double, Double> sorted = new XyDataSeries<>(Double.class, Double.class);
        sorted.append(new Double[]{1d, 2d, 3d}, new Double[]{0d, 0d, 0d});
        // x 0 after the last x 3 would break ascending order, so append throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> sorted.append(0d, 0d));
        // The series is cleared and refilled so that each refused edit starts from the same 1, 2,
        // 3.
        sorted.clear();
        sorted.append(new Double[]{1d, 2d, 3d}, new Double[]{0d, 0d, 0d});
        // Inserting x 5 at index 0, ahead of x 1, would put X out of order, so the insert throws.
        assertThrows(IllegalArgumentException.class, () -> sorted.insert(0, 5d, 0d));
        // An update in place is checked as an insert is: one that keeps the step leaves the points
        // evenly spaced, one that breaks the order is refused.
        sorted.clear();
        sorted.append(new Double[]{1d, 3d, 5d}, new Double[]{0d, 0d, 0d});
        // Writing 5 over index 2's own 5 keeps the step of 2, so appending 7 gives 1, 3, 5, 7,
        // which is still evenly spaced.
        sorted.updateXAt(2, 5d);
        sorted.append(7d, 0d);
        assertTrue(sorted.isDataEvenlySpaced());
        // Setting index 1 to 6 would give 1, 6, 5, 7, which is not ascending, so the range update
        // throws.
        assertThrows(IllegalArgumentException.class, () -> sorted.updateRangeXAt(1, list(6d)));

        final XyDataSeries<Double, Double> unsorted = new XyDataSeries<>(Double.class, Double.class);
        // This must be set before the unsorted append, which a default series would refuse.
        unsorted.setAcceptsUnsortedData(true);
        unsorted.append(new Double[]{3d, 1d, 5d, 2d}, new Double[]{30d, 10d, 50d, 20d});
        // 3, 1, 5, 2 is not ascending, so the series reports its data as unsorted.
        assertFalse(unsorted.isDataSortedAscending());
        // The X range of unsorted data comes from a scan, not from the first and last values.
        assertRange(1, 5, unsorted.getXRange());
        // Unsorted data cannot be searched, so every point counts as inside any window.
        assertRange(10, 50, unsorted.getWindowedYRange(xCalculator(2.5, 2.6), false));
    }

    /**
     * A FIFO capacity keeps only the newest points; the XY case traces five appends into a
     * capacity of three, and the other series types show that every extra column drops points in
     * step with X.
     */
    @Test
    public void fifoSeriesDropTheOldestPointsFromEveryColumn() {
        final XyDataSeries<Double, Double> xy = new XyDataSeries<>(Double.class, Double.class);
        xy.setFifoCapacity(3);
        assertTrue(xy.isFifo());
        // Appending (i, 10 * i) for i from 0 to 4 overflows the capacity twice; points 0 and 1 are
        // dropped in that order, leaving x 2, 3, 4 with y 20, 30, 40.
        for (int i = 0; i < 5; i++) {
            xy.append((double) i, 10d * i);
        }
        assertEquals(list(2d, 3d, 4d), new ArrayList<>(xy.getXValues()));
        assertEquals(list(20d, 30d, 40d), new ArrayList<>(xy.getYValues()));
        // The ranges cover only the points that are kept: the dropped x 0, 1 and y 0, 10 no longer
        // widen them.
        assertRange(2, 4, xy.getXRange());
        assertRange(20, 40, xy.getYRange());

        final XyyDataSeries<Double, Double> xyy = new XyyDataSeries<>(Double.class, Double.class);
        final XyzDataSeries<Double, Double, Double> xyz = new XyzDataSeries<>(Double.class, Double.class, Double.class);
        final OhlcDataSeries<Double, Double> ohlc = new OhlcDataSeries<>(Double.class, Double.class);
        final HlDataSeries<Double, Double> hl = new HlDataSeries<>(Double.class, Double.class);
        xyy.setFifoCapacity(2);
        xyz.setFifoCapacity(2);
        ohlc.setFifoCapacity(2);
        hl.setFifoCapacity(2);
        // Three appends into a capacity of 2 drop the i = 0 point from each series, leaving the
        // rows for i = 1 and 2 in every column.
        for (int i = 0; i < 3; i++) {
            final double v = i;
            xyy.append(v, v, -v);
            xyz.append(v, v, 2 * v);
            // The kept rows give open values 1, 2 and low values 0, 1, the fourth argument v - 1.
            ohlc.append(v, v, v + 1, v - 1, v);
            // Here Y is v, high is v + 1 and low is v - 1, so the kept high values are 2, 3 and
            // the kept Y values are 1, 2.
            hl.append(v, v, v + 1, v - 1);
        }
        assertEquals(list(1d, 2d), new ArrayList<>(xyy.getXValues()));
        assertEquals(list(-1d, -2d), new ArrayList<>(xyy.getY1Values()));
        assertEquals(list(2d, 4d), new ArrayList<>(xyz.getZValues()));
        assertEquals(list(1d, 2d), new ArrayList<>(ohlc.getOpenValues()));
        assertEquals(list(0d, 1d), new ArrayList<>(ohlc.getLowValues()));
        assertEquals(list(2d, 3d), new ArrayList<>(hl.getHighValues()));
        assertEquals(list(1d, 2d), new ArrayList<>(hl.getYValues()));
    }

    /**
     * The Y range of each series type combines the columns it draws: both Y columns for XYY, low
     * and high for OHLC and HL, and Y alone for XYZ.
     */
    @Test
    public void seriesWithSeveralYColumnsRangeOverTheColumnsTheyDraw() {
        final XyyDataSeries<Double, Double> xyy = new XyyDataSeries<>(Double.class, Double.class);
        xyy.append(new Double[]{0d, 1d, 2d}, new Double[]{1d, 5d, 2d}, new Double[]{3d, -4d, 8d});
        // Y 1, 5, 2 and Y1 3, -4, 8 give a low of -4 and a high of 8, both from Y1, so the second
        // column counts.
        assertRange(-4, 8, xyy.getYRange());
        // Indices 0..1 cover Y 1, 5 and Y1 3, -4, giving -4..5.
        assertRange(-4, 5, xyy.getWindowedYRange(new IndexRange(0, 1), false));

        final OhlcDataSeries<Double, Double> ohlc = new OhlcDataSeries<>(Double.class, Double.class);
        ohlc.append(new Double[]{0d, 1d, 2d}, new Double[]{5d, 6d, 7d}, new Double[]{9d, 12d, 8d},
                new Double[]{4d, 3d, 6d}, new Double[]{6d, 7d, 7d});
        // Lows 4, 3, 6 and highs 9, 12, 8 give 3..12; the open and close values lie inside that
        // span.
        assertRange(3, 12, ohlc.getYRange());
        // The index range 2..5 reaches past the last index, 2, and the result 6..8 is the low and
        // high of that one row.
        assertRange(6, 8, ohlc.getWindowedYRange(new IndexRange(2, 5), false));

        final HlDataSeries<Double, Double> hl = new HlDataSeries<>(Double.class, Double.class);
        hl.append(new Double[]{0d, 1d}, new Double[]{2d, 3d}, new Double[]{5d, 9d}, new Double[]{1d, 3d});
        // Low 1 and high 9 set the range; the Y values 2 and 3 lie inside it.
        assertRange(1, 9, hl.getYRange());

        final XyzDataSeries<Double, Double, Double> xyz = new XyzDataSeries<>(Double.class, Double.class, Double.class);
        xyz.append(new Double[]{0d, 1d}, new Double[]{2d, 3d}, new Double[]{50d, -50d});
        // Z values of 50 and -50 would widen the range if they counted; 2..3 shows that only Y is
        // used.
        assertRange(2, 3, xyz.getYRange());
    }

    /**
     * The grid is 4 wide and 3 high, 12 cells; cell (x, y) is stored at y * 4 + x, and an X value
     * is start plus index times step.
     */
    @Test
    public void heatmapMapsCellsToAGridFromStartAndStep() {
        final UniformHeatmapDataSeries<Double, Double, Double> heatmap = new UniformHeatmapDataSeries<>(Double.class, Double.class, Double.class, 4, 3);
        final List<Integer> changes = new ArrayList<>();
        heatmap.addObserver((dataSeries, updateMode) -> changes.add(updateMode));
        heatmap.setStartX(10d);
        heatmap.setStepX(2d);
        // Setting the same step a second time does not notify, so the three distinct changes give
        // three notifications.
        heatmap.setStepX(2d);
        heatmap.setStepY(5d);
        assertEquals(3, changes.size());
        assertEquals(12, heatmap.getCount());
        // X runs from the start, 10, to 10 + 4 * 2 = 18, covering all four columns; Y starts at 0
        // and ends at 3 * 5 = 15.
        assertRange(10, 18, heatmap.getXRange());
        assertRange(0, 15, heatmap.getYRange());
        // Column 3's X value is 10 + 3 * 2 = 16.
        assertEquals(16d, heatmap.getXValueAt(3), 0);

        heatmap.updateZAt(1, 2, 7d);
        // Cell (1, 2) is index 2 * 4 + 1 = 9, and getXIndex and getYIndex split 9 back into 9 % 4
        // = 1 and 9 / 4 = 2.
        assertEquals(7d, heatmap.getZValues().get(9), 0);
        assertEquals(1, heatmap.getXIndex(9));
        assertEquals(2, heatmap.getYIndex(9));
        // A range runs along the row and carries on into the next one.
        heatmap.updateRangeZAt(3, 0, new Double[]{1d, 2d});
        // The two values fill index 3, cell (3, 0), and index 4, cell (0, 1).
        assertEquals(1d, heatmap.getZValueAt(3, 0), 0);
        assertEquals(2d, heatmap.getZValueAt(0, 1), 0);

        final IndexRange indices = new IndexRange();
        // For X 13..15, (13 - 10) / 2 = 1.5 rounds down to 1 and (15 - 10) / 2 = 2.5 rounds up to
        // 3.
        heatmap.getIndicesXRange(indices, xCalculator(13, 15));
        assertEquals(1, (int) indices.getMin());
        assertEquals(3, (int) indices.getMax());
        // For X 0..100, the column positions -5 and 45 are clamped to the first and last columns,
        // 0 and 3.
        heatmap.getIndicesXRange(indices, xCalculator(0, 100));
        assertEquals(0, (int) indices.getMin());
        assertEquals(3, (int) indices.getMax());

        // A zero step throws, and the heatmap rejects both a FIFO capacity and clear with
        // UnsupportedOperationException.
        assertThrows(IllegalArgumentException.class, () -> heatmap.setStepX(0d));
        assertThrows(UnsupportedOperationException.class, () -> heatmap.setFifoCapacity(5));
        assertThrows(UnsupportedOperationException.class, heatmap::clear);
    }
}
