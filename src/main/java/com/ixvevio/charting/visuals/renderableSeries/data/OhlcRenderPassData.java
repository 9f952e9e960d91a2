/*
 * Render pass data for open-high-low-close series. It holds four price columns per point beside
 * the x values. When an update ends with valid data, the base class maps x, and all four columns
 * go through the y axis calculator into matching pixel coordinate lists.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public class OhlcRenderPassData extends XSeriesRenderPassData {

    public final DoubleValues openValues;
    public final DoubleValues highValues;
    public final DoubleValues lowValues;
    public final DoubleValues closeValues;

    public final FloatValues openCoords;
    public final FloatValues highCoords;
    public final FloatValues lowCoords;
    public final FloatValues closeCoords;

    /**
     * Width of one data point in pixels. After clear or dispose it is NaN, marking it as unset.
     */
    public float dataPointWidthPx;

    public OhlcRenderPassData() {
        openValues = new DoubleValues();
        openCoords = new FloatValues();
        highValues = new DoubleValues();
        highCoords = new FloatValues();
        lowValues = new DoubleValues();
        lowCoords = new FloatValues();
        closeValues = new DoubleValues();
        closeCoords = new FloatValues();
    }

    @Override
    public void clear() {
        super.clear();
        openValues.clear();
        openCoords.clear();
        highValues.clear();
        highCoords.clear();
        lowValues.clear();
        lowCoords.clear();
        closeValues.clear();
        closeCoords.clear();
        dataPointWidthPx = Float.NaN;
    }

    @Override
    public void dispose() {
        super.dispose();
        openValues.disposeItems();
        openCoords.disposeItems();
        highValues.disposeItems();
        highCoords.disposeItems();
        lowValues.disposeItems();
        lowCoords.disposeItems();
        closeValues.disposeItems();
        closeCoords.disposeItems();
        dataPointWidthPx = Float.NaN;
    }

    @Override
    protected void updateCoords(int lastIndex) {
        // The x coordinates come first, from XSeriesRenderPassData. The four price columns below
        // are each mapped with the same y calculator, so index i in every list refers to the same
        // point.
        super.updateCoords(lastIndex);

        openCoords.setSize(lastIndex);
        // Each column must hold one value per point, because only the first lastIndex values are
        // mapped.
        yCoordCalc.getCoordinates(openValues.getItemsArray(), openCoords.getItemsArray(), lastIndex);

        highCoords.setSize(lastIndex);
        yCoordCalc.getCoordinates(highValues.getItemsArray(), highCoords.getItemsArray(), lastIndex);

        lowCoords.setSize(lastIndex);
        yCoordCalc.getCoordinates(lowValues.getItemsArray(), lowCoords.getItemsArray(), lastIndex);

        closeCoords.setSize(lastIndex);
        yCoordCalc.getCoordinates(closeValues.getItemsArray(), closeCoords.getItemsArray(), lastIndex);
    }
}
