/*
 * Gathers stateless arithmetic that several series renderers share. Point widths come from the
 * closest screen coordinates, and range widening turns such a width into data units. Index merging
 * joins sorted index lists. The heatmap helpers turn visible cells into indices and z values into
 * colours from a sampled colour map. Error bar drawing emits pairs of lines through the drawing
 * manager.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.drawing.common.IPen2D;

/**
 * Calculations the series share: data point widths, range widening, index merging, heatmap colours
 * and error bar drawing.
 */
final class DrawingHelper {
    /**
     * Entries in a colour map array, from the colour at stop 0 to the colour at stop 1.
     */
    private static final int COLOR_MAP_SIZE = 256;

    private DrawingHelper() {
    }

    /**
     * The pixel distance between the two closest neighbouring points, which is the room one data
     * point has. With fewer than two distinct points the whole viewport is that room.
     */
    static float calculateDataPointWidth(FloatValues coords, int viewportDimension) {
        // Only the first size entries of the backing array are read.
        final float[] items = coords.getItemsArray();
        // The width starts at the viewport size, so any positive gap narrower than that wins. For
        // coordinates 10, 30 and 35 in a 400 viewport the result is 5.
        float width = viewportDimension;
        for (int i = 1, size = coords.size(); i < size; i++) {
            // The absolute value lets descending coordinates, such as those of a reversed axis,
            // work as well.
            final float diff = Math.abs(items[i] - items[i - 1]);
            // NaN differences fail the comparison, and equal coordinates give no width.
            if (diff > 0 && diff < width) {
                width = diff;
            }
        }
        return width;
    }

    /**
     * Widens a data range by half a data point width at each end, so the outer columns or bars are
     * drawn whole. The point spacing is the range's length over count - 1; for example 0..10 with 11
     * points and a width of 0.5 becomes -0.25..10.25.
     */
    static void expandRangeByDataPointWidth(IRange range, int count, double dataPointWidth) {
        // With one point or none the spacing is undefined, and count - 1 would be zero, so the
        // range is left unchanged.
        if (count > 1) {
            final double min = range.getMinAsDouble();
            final double max = range.getMaxAsDouble();
            // dataPointWidth is a fraction of the spacing between points. Half of it is added at
            // each end.
            final double halfWidth = (max - min) / (count - 1) * dataPointWidth / 2;
            range.setMinMaxDouble(min - halfWidth, max + halfWidth);
        }
    }

    /**
     * Writes the union of two ascending index lists into destination, ascending and without
     * duplicates.
     */
    static void mergeIndices(IntegerValues first, IntegerValues second, IntegerValues destination) {
        final int[] a = first.getItemsArray();
        final int[] b = second.getItemsArray();
        final int aSize = first.size();
        final int bSize = second.size();

        // destination must be a different list from first and second. It is cleared and written
        // while their arrays are still being read.
        destination.clear();
        int i = 0, j = 0;
        while (i < aSize || j < bSize) {
            final int next;
            // Ties take the value from first. The equal value from second is then dropped by the
            // check below. For 1, 3, 5 and 3, 4 the output is 1, 3, 4, 5.
            if (j >= bSize || (i < aSize && a[i] <= b[j])) {
                next = a[i++];
            } else {
                next = b[j++];
            }
            final int count = destination.size();
            // Comparing only with the last written value removes every duplicate, because both
            // inputs are ascending. A repeat inside one list is dropped the same way.
            if (count == 0 || destination.get(count - 1) != next) {
                destination.add(next);
            }
        }
    }

    /**
     * Writes each index as a value, which is the X value on a category axis.
     */
    static void copyIndices(DoubleValues values, IntegerValues indices) {
        final int size = indices.size();
        // values is resized to the number of indices before its array is taken. Each int index
        // widens to a double.
        values.setSize(size);
        final double[] valueItems = values.getItemsArray();
        final int[] indexItems = indices.getItemsArray();
        for (int i = 0; i < size; i++) {
            valueItems[i] = indexItems[i];
        }
    }

    /**
     * Samples the colour map's gradient at COLOR_MAP_SIZE even steps from 0 to 1; positions before
     * the first stop or after the last take that stop's colour.
     */
    static int[] createColorMapArray(ColorMap colorMap) {
        final int[] colors = colorMap.colors;
        final float[] stops = colorMap.stops;
        final int[] result = new int[COLOR_MAP_SIZE];

        for (int i = 0; i < COLOR_MAP_SIZE; i++) {
            // The position runs from 0 to 1 in 255 steps: entry 0 is at 0, entry 255 at 1, and
            // entry 128 at about 0.502.
            final float position = i / (float) (COLOR_MAP_SIZE - 1);

            int stop = 0;
            // Finds the last stop at or below the position. stops must be ascending and no longer
            // than colors. With stops 0, 0.5, 1 and position 0.7 the search ends at index 1.
            while (stop < stops.length - 1 && stops[stop + 1] < position) {
                stop++;
            }

            // Positions at or before the first stop take its colour.
            if (position <= stops[0]) {
                result[i] = colors[0];
            } else if (stop == stops.length - 1) {
                result[i] = colors[stop];
            } else {
                final float span = stops[stop + 1] - stops[stop];
                // Coincident stops give a zero span, so the later colour is used instead of
                // dividing by zero. In the example above, 0.7 is 0.4 of the way from 0.5 to 1.
                final float fraction = span > 0 ? (position - stops[stop]) / span : 1f;
                result[i] = lerpColor(colors[stop], colors[stop + 1], fraction);
            }
        }
        return result;
    }

    /**
     * Interpolates each of the four 8-bit channels of two packed colours separately, alpha
     * included, so no channel carries into the next. Halfway between 0xFF000000 and 0xFF0000FF
     * gives 0xFF000080.
     */
    private static int lerpColor(int from, int to, float fraction) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            final int a = (from >>> shift) & 0xFF;
            final int b = (to >>> shift) & 0xFF;
            // A shift of 24 on a large top byte makes a negative int, which is the usual packed
            // form.
            result |= Math.round(a + (b - a) * fraction) << shift;
        }
        return result;
    }

    /**
     * Lists the z indices of the visible cells row by row, from the first visible row up, each row
     * from the first visible column: a cell's index is row * xSize + column. ySize is the number of
     * rows in the data; the ranges already lie within the grid.
     */
    static void fillHeatmapIndices(IntegerValues indices, IndexRange xPointRange, IndexRange yPointRange, int xSize, int ySize) {
        // Both ranges include both of their ends.
        final int xMin = xPointRange.getMin();
        final int xMax = xPointRange.getMax();
        final int yMin = yPointRange.getMin();
        final int yMax = yPointRange.getMax();

        // For x 2..4 and y 1..2 with xSize 10 there are six indices: 12, 13, 14, 22, 23, 24.
        indices.setSize((xMax - xMin + 1) * (yMax - yMin + 1));
        final int[] items = indices.getItemsArray();
        int i = 0;
        for (int y = yMin; y <= yMax; y++) {
            for (int x = xMin; x <= xMax; x++) {
                items[i++] = y * xSize + x;
            }
        }
    }

    /**
     * Replaces the contents of colors with the colour map entry of each z value: minimum maps to
     * the first entry, maximum to the last, values beyond them are clamped, and NaN cells are
     * transparent.
     */
    static void fillHeatmapColors(IntegerValues colors, DoubleValues zValues, double minimum, double maximum, int[] colorMap) {
        final int size = zValues.size();
        colors.setSize(size);
        final int[] colorItems = colors.getItemsArray();
        final double[] zItems = zValues.getItemsArray();
        // The colour map may have any length. Entries are chosen from 0 to its last index.
        final int lastEntry = colorMap.length - 1;
        final double range = maximum - minimum;

        for (int i = 0; i < size; i++) {
            final double z = zItems[i];
            if (Double.isNaN(z)) {
                colorItems[i] = 0;
            } else {
                // When minimum equals maximum, values below the minimum go to the first entry and
                // all others to the last. For minimum 0, maximum 10, z 5 and 256 entries, the
                // fraction 0.5 times 255 rounds to entry 128.
                final double fraction = range != 0 ? (z - minimum) / range : (z < minimum ? 0 : 1);
                // Clamping the fraction to 0..1 keeps out-of-range z values inside the array.
                final int entry = (int) Math.round(Math.max(0, Math.min(1, fraction)) * lastEntry);
                colorItems[i] = colorMap[entry];
            }
        }
    }

    /**
     * Draws each point's error bar: a line from the point to its high end and one to its low end,
     * as the error mode allows, each closed by a cap dataPointWidthPx wide across the bar.
     */
    static void drawErrorBars(ErrorBarsRenderPassData renderPassData, ISeriesDrawingManager drawingManager, IPen2D lowPen, IPen2D highPen) {
        final float[] xCoords = renderPassData.xCoords.getItemsArray();
        final float[] yCoords = renderPassData.yCoords.getItemsArray();
        final float[] highCoords = renderPassData.highCoords.getItemsArray();
        final float[] lowCoords = renderPassData.lowCoords.getItemsArray();
        // Any direction other than Horizontal draws vertical bars.
        final boolean horizontal = renderPassData.errorDirection == ErrorDirection.Horizontal;
        // Low draws only the low side, High draws only the high side, and any other mode draws
        // both.
        final boolean drawHigh = renderPassData.errorMode != ErrorMode.Low;
        final boolean drawLow = renderPassData.errorMode != ErrorMode.High;
        // The cap is centred on the end of the bar. A width of 10 gives a cap reaching 5 to each
        // side.
        final float halfWidth = renderPassData.dataPointWidthPx / 2;

        // pointsCount bounds all four coordinate arrays, and each of them must hold that many
        // entries.
        for (int i = 0, count = renderPassData.pointsCount(); i < count; i++) {
            final float x = xCoords[i];
            final float y = yCoords[i];
            // Points without a screen position are skipped completely.
            if (Float.isNaN(x) || Float.isNaN(y)) {
                continue;
            }
            if (drawHigh) {
                drawErrorBar(drawingManager, x, y, highCoords[i], halfWidth, horizontal, highPen);
            }
            if (drawLow) {
                drawErrorBar(drawingManager, x, y, lowCoords[i], halfWidth, horizontal, lowPen);
            }
        }
    }

    private static void drawErrorBar(ISeriesDrawingManager drawingManager, float x, float y, float end, float halfWidth, boolean horizontal, IPen2D pen) {
        // A missing end skips only this side. The other side of the same point can still be drawn.
        if (Float.isNaN(end)) {
            return;
        }
        if (horizontal) {
            // The bar runs along the row of the point out to end, and the cap then crosses it
            // vertically.
            drawingManager.drawLine(x, y, end, y, pen);
            drawingManager.drawLine(end, y - halfWidth, end, y + halfWidth, pen);
        } else {
            // The bar runs along the column of the point to end, and the cap then crosses it
            // horizontally.
            drawingManager.drawLine(x, y, x, end, pen);
            drawingManager.drawLine(x - halfWidth, end, x + halfWidth, end, pen);
        }
    }
}
