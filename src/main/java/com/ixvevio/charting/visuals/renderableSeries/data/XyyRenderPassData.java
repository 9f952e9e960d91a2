/*
 * Extends the XY render-pass data with a second Y series for charts that draw two lines over one
 * X, such as bands. Raw y1 values are kept beside their pixel coordinates, and clear, dispose and
 * coordinate updates each run the parent's step before doing the same to the y1 buffers.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public class XyyRenderPassData extends XyRenderPassData {
    public final DoubleValues y1Values = new DoubleValues();
    public final FloatValues y1Coords = new FloatValues();

    @Override
    public void clear() {
        super.clear();
        this.y1Values.clear();
        this.y1Coords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        this.y1Values.disposeItems();
        this.y1Coords.disposeItems();
    }

    @Override
    protected void updateCoords(int pointCount) {
        super.updateCoords(pointCount);
        this.y1Coords.setSize(pointCount);
        // y1 is converted with the same Y coordinate calculator as the primary Y series, so both
        // lines share one axis. The buffer is sized first so the calculator can write pointCount
        // entries.
        this.yCoordCalc.getCoordinates(this.y1Values.getItemsArray(), this.y1Coords.getItemsArray(), pointCount);
    }
}
