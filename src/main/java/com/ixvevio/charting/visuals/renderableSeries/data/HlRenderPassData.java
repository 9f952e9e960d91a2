/*
 * Render pass data for series with a high and a low value per point. On top of the x and y
 * coordinates, it maps highValues and lowValues to pixel coordinates. Subclasses override
 * updateHighLowCoords to change how the two ends are computed or which axis maps them.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public class HlRenderPassData extends XyRenderPassData {

    public final DoubleValues highValues;
    public final DoubleValues lowValues;

    public final FloatValues highCoords;
    public final FloatValues lowCoords;

    public HlRenderPassData() {
        highValues = new DoubleValues();
        lowValues = new DoubleValues();

        highCoords = new FloatValues();
        lowCoords = new FloatValues();
    }

    @Override
    public void clear() {
        super.clear();

        highValues.clear();
        highCoords.clear();

        lowValues.clear();
        lowCoords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        highValues.disposeItems();
        highCoords.disposeItems();
        lowValues.disposeItems();
        lowCoords.disposeItems();
    }

    @Override
    protected void updateCoords(int lastIndex) {
        super.updateCoords(lastIndex);
        // Runs after the x and y mapping. By default, high and low are mapped on the y axis.
        updateHighLowCoords(lastIndex, yCoordCalc);
    }

    protected void updateHighLowCoords(int lastIndex, ICoordinateCalculator coordinateCalculator) {
        highCoords.setSize(lastIndex);
        // Only the first lastIndex items are mapped, so highValues and lowValues must hold one
        // value per point.
        coordinateCalculator.getCoordinates(highValues.getItemsArray(), highCoords.getItemsArray(), lastIndex);

        lowCoords.setSize(lastIndex);
        coordinateCalculator.getCoordinates(lowValues.getItemsArray(), lowCoords.getItemsArray(), lastIndex);
    }
}
