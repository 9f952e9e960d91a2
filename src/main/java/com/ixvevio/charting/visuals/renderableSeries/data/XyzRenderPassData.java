/*
 * Base render-pass data for series that carry a third value per point. The z values and their
 * pixel coordinates are cleared and disposed after the parent's buffers. A coordinate update runs
 * the parent's X/Y step before the subclass's z step.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public abstract class XyzRenderPassData extends XyRenderPassData {
    public final DoubleValues zValues = new DoubleValues();
    public final FloatValues zCoords = new FloatValues();

    @Override
    public void clear() {
        super.clear();
        this.zValues.clear();
        this.zCoords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        this.zValues.disposeItems();
        this.zCoords.disposeItems();
    }

    @Override
    protected void updateCoords(int pointCount) {
        super.updateCoords(pointCount);
        updateZCoords(pointCount);
    }

    /**
     * Subclasses fill zCoords from zValues for pointCount points. It is called only after the X
     * and Y coordinates are updated, so it may read them.
     */
    protected abstract void updateZCoords(int pointCount);
}
