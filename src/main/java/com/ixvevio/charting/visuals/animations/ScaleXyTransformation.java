/*
 * Scales the y coordinates of XY render pass data about the zero line. They are saved on attach or
 * on a data change, collapsed at start, grown by progress deltas and restored on detach.
 * Subclasses add further coordinate arrays by calling each super method first.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class ScaleXyTransformation<T extends XyRenderPassData> extends ScaleTransformationBase<T> {
    /**
     * Y coordinates as last saved; discardTransformation restores exactly this many, which can
     * differ from the current pointsCount.
     */
    private final FloatValues savedYCoords = new FloatValues();

    public ScaleXyTransformation(Class<T> rpdType, double zeroLine) {
        super(rpdType, zeroLine);
    }

    @Override
    protected void saveOriginalData() {
        super.saveOriginalData();

        savedYCoords.clear();
        savedYCoords.add(
                renderPassData.yCoords.getItemsArray(),
                0,
                renderPassData.pointsCount()
        );
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        // Invalid data is left untransformed.
        if (renderPassData.isValid()) {
            applyTransformationOnRenderPassDataChanged(renderPassData.yCoords);
        }
    }

    @Override
    protected void prepareDataToTransformation() {
        final float zero = getZeroLineCoordinate();

        final float[] values = renderPassData.yCoords.getItemsArray();

        final int pointsCount = renderPassData.pointsCount();
        for (int i = 0; i < pointsCount; i++) {
            // Sets each y to the zero-line coordinate, the state at progress 0.
            values[i] += zero - values[i];
        }
    }

    @Override
    protected void applyTransformationInternal(float currentDelta) {
        transformValues(
                currentDelta,
                renderPassData.yCoords,
                savedYCoords
        );
    }

    @Override
    protected void discardTransformation() {
        renderPassData.yCoords.clear();

        renderPassData.yCoords.add(
                savedYCoords.getItemsArray(),
                0,
                savedYCoords.size()
        );
    }
}
