/*
 * Pass data for a uniform heatmap. It holds a grid of z values with their colours, the grid's
 * start, end and step on each axis, the z minimum and maximum, and a colour map. An update needs
 * both the x and the y index ranges to be defined. No per-point pixel coordinates are mapped, so
 * validity rests on the z value count and the viewport size.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.IndexRange;

public class UniformHeatmapRenderPassData extends SeriesRenderPassData {

    public final DoubleValues zValues;
    public final IntegerValues zColors;

    public double maximum;
    public double minimum;

    public int xSize;
    public int ySize;

    public double xStart;
    public double xEnd;
    public double xStep;

    public double yStart;
    public double yEnd;
    public double yStep;

    public int[] colorMapArray;

    public final IndexRange yPointRange;

    public UniformHeatmapRenderPassData() {
        zValues = new DoubleValues();
        zColors = new IntegerValues();
        yPointRange = new IndexRange();
    }

    @Override
    public boolean isValidForUpdate(IDataSeries<?, ?> dataSeries, ICoordinateCalculator xCoordCalc, ICoordinateCalculator yCoordCalc) {
        boolean valid = super.isValidForUpdate(dataSeries, xCoordCalc, yCoordCalc);

        if (valid) {
            // Checked only once the x range is defined; the y range must then be defined as well.
            dataSeries.getIndicesYRange(yPointRange, yCoordCalc);
            valid = yPointRange.getIsDefined();
        }

        return valid;
    }

    @Override
    protected void updateCoords(int lastIndex) {

    }

    @Override
    public void clear() {
        super.clear();
        zValues.clear();
        zColors.clear();
        reset();
    }

    private void reset() {
        // NaN marks the grid geometry and the z bounds as unset until the next update fills them.
        xStart = xEnd = xStep = yStart = yEnd = yStep = maximum = minimum = Double.NaN;
        colorMapArray = null;
        yPointRange.setMinMaxDouble(0, 0);
    }

    @Override
    public void dispose() {
        super.dispose();
        zValues.disposeItems();
        zColors.disposeItems();
        reset();
    }

    @Override
    public final int pointsCount() {
        // Counts z values rather than x values, so onEndDataUpdate judges validity by the grid's
        // cells.
        return zValues.size();
    }
}
