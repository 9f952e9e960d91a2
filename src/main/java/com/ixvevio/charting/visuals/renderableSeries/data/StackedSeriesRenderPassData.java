/*
 * Pass data for stacked series that moves coordinate mapping out of onEndDataUpdate into
 * onEndStackedDataUpdate. That method maps x and y, and also maps prevSeriesYValues into
 * prevSeriesYCoords, shifted by the stroke thickness.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

import java.util.Arrays;

public class StackedSeriesRenderPassData extends XyRenderPassData {
    public final DoubleValues prevSeriesYValues;
    public final FloatValues prevSeriesYCoords;

    public float strokeThickness;

    public StackedSeriesRenderPassData() {
        prevSeriesYValues = new DoubleValues();
        prevSeriesYCoords = new FloatValues();
    }

    @Override
    public void clear() {
        super.clear();
        prevSeriesYValues.clear();
        prevSeriesYCoords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        prevSeriesYCoords.disposeItems();
    }

    @Override
    protected void updateCoords(int lastIndex) {
        // do nothing
    }

    /**
     * Must follow onEndDataUpdate, since it does nothing unless that call left the data valid.
     */
    public void onEndStackedDataUpdate() {
        if (isValid()) {
            int lastIndex = pointsCount();

            super.updateCoords(lastIndex);

            // A size mismatch resets every entry to 0: 5 points against 3 stored values gives five
            // zeros.
            if (prevSeriesYValues.size() != lastIndex) {
                prevSeriesYValues.setSize(lastIndex);
                Arrays.fill(prevSeriesYValues.getItemsArray(), 0d);
            }

            prevSeriesYCoords.setSize(lastIndex);

            final float[] animCoords = prevSeriesYCoords.getItemsArray();

            yCoordCalc.getCoordinates(prevSeriesYValues.getItemsArray(), animCoords, lastIndex);

            for (int i = 0; i < lastIndex; i++) {
                // Each mapped coordinate is lowered by strokeThickness pixels, e.g. 120 with
                // thickness 2 becomes 118.
                animCoords[i] -= strokeThickness;
            }
        }
    }
}
