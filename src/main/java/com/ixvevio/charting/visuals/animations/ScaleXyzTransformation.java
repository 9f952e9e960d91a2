/*
 * Animates z coordinates together with y. Through the XY steps, y scales about the zero line,
 * while z is set to 0 at start and grown by each delta times its saved value. z therefore reaches
 * its saved value when the deltas sum to 1.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyzRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class ScaleXyzTransformation<T extends XyzRenderPassData> extends ScaleXyTransformation<T> {
    /**
     * z coordinates, captured with y and put back by discardTransformation.
     */
    private final FloatValues savedZCoords = new FloatValues();

    public ScaleXyzTransformation(Class<T> rpdType, double zeroLine) {
        super(rpdType, zeroLine);
    }

    @Override
    protected void saveOriginalData() {
        super.saveOriginalData();

        savedZCoords.clear();
        savedZCoords.add(
                renderPassData.zCoords.getItemsArray(),
                0,
                renderPassData.pointsCount()
        );
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        super.onInternalRenderPassDataChanged();

        // Sizes grow from nothing, as in applyTransformationInternal, not from the zero line.
        final float[] values = renderPassData.zCoords.getItemsArray();
        for (int i = 0; i < renderPassData.pointsCount(); i++) {
            // Example: a saved z of 10 at progress 0.4 becomes 4.
            values[i] *= getCurrentTransformationValue();
        }
    }

    @Override
    protected void prepareDataToTransformation() {
        super.prepareDataToTransformation();

        final float[] values = renderPassData.zCoords.getItemsArray();

        final int pointsCount = renderPassData.pointsCount();
        for (int i = 0; i < pointsCount; i++) {
            // Subtracting each value from itself leaves 0, the size at progress 0.
            values[i] -= values[i];
        }
    }

    @Override
    protected void applyTransformationInternal(float currentDelta) {
        super.applyTransformationInternal(currentDelta);

        final float[] values = renderPassData.zCoords.getItemsArray();

        final int pointsCount = renderPassData.pointsCount();
        for (int i = 0; i < pointsCount; i++) {
            // Deltas accumulate: a saved z of 10 with deltas of 0.4 then 0.6 gives 4, then 10.
            values[i] += savedZCoords.get(i) * currentDelta;
        }
    }

    @Override
    protected void discardTransformation() {
        super.discardTransformation();

        renderPassData.zCoords.clear();

        renderPassData.zCoords.add(
                savedZCoords.getItemsArray(),
                0,
                savedZCoords.size()
        );
    }
}
