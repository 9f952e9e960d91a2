/*
 * Pass data with one y value per x value. The y pixel coordinates are mapped right after the base
 * class maps the x coordinates.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public class XyRenderPassData extends XSeriesRenderPassData {

    // y value list
    public final DoubleValues yValues;
    public final FloatValues yCoords;

    public XyRenderPassData() {
        yValues = new DoubleValues();
        yCoords = new FloatValues();
    }

    @Override
    public void clear() {
        super.clear();

        yValues.clear();
        yCoords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();

        yValues.disposeItems();
        yCoords.disposeItems();
    }

    @Override
    protected void updateCoords(int lastIndex) {
        super.updateCoords(lastIndex);

        yCoords.setSize(lastIndex);
        // yValues must hold one value per x value, since both are mapped with the same count taken
        // from pointsCount().
        yCoordCalc.getCoordinates(yValues.getItemsArray(), yCoords.getItemsArray(), lastIndex);
    }
}
