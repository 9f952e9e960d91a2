/*
 * Base for pass data keyed by x. It keeps the x values, their pixel coordinates and the data
 * indices the points came from. Its point count is the number of x values, and the coordinate
 * lists of subclasses are sized to that count when mapped.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IntegerValues;

public abstract class XSeriesRenderPassData extends SeriesRenderPassData {

    public final DoubleValues xValues;
    public final FloatValues xCoords;
    public final IntegerValues indices;

    protected XSeriesRenderPassData() {
        xValues = new DoubleValues();
        xCoords = new FloatValues();
        indices = new IntegerValues();
    }

    @Override
    public final int pointsCount() {
        return xValues.size();
    }

    @Override
    protected void updateCoords(int lastIndex) {
        xCoords.setSize(lastIndex);
        // setSize runs first so xCoords has room for every point before the calculator writes into
        // its array.
        xCoordCalc.getCoordinates(xValues.getItemsArray(), xCoords.getItemsArray(), lastIndex);
    }

    @Override
    public void clear() {
        super.clear();
        xValues.clear();
        xCoords.clear();
        indices.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        xValues.disposeItems();
        xCoords.disposeItems();
        indices.disposeItems();
    }
}
