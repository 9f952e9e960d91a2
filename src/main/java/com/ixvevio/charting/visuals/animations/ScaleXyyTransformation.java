/*
 * Adds the y1 coordinate array to the XY scale animation and treats it exactly like y. It is saved
 * with y, collapsed to the zero line, grown by the same deltas and restored on detach. Every
 * override runs the XY step first, so both arrays move in lockstep.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class ScaleXyyTransformation<T extends XyyRenderPassData> extends ScaleXyTransformation<T> {
    /**
     * y1 coordinates, captured with the y ones and put back by discardTransformation.
     */
    private final FloatValues savedY1Coords = new FloatValues();

    public ScaleXyyTransformation(Class<T> rpdType, double zeroLine) {
        super(rpdType, zeroLine);
    }

    @Override
    protected void saveOriginalData() {
        super.saveOriginalData();

        savedY1Coords.clear();
        savedY1Coords.add(
                renderPassData.y1Coords.getItemsArray(),
                0,
                renderPassData.pointsCount()
        );
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        super.onInternalRenderPassDataChanged();

        // Rescales y1 about the same zero-line coordinate as y, using the current progress.
        applyTransformationOnRenderPassDataChanged(renderPassData.y1Coords);
    }

    @Override
    protected void prepareDataToTransformation() {
        super.prepareDataToTransformation();

        final float zero = getZeroLineCoordinate();

        final float[] values = renderPassData.y1Coords.getItemsArray();

        final int pointsCount = renderPassData.pointsCount();
        for (int i = 0; i < pointsCount; i++) {
            // Collapses y1 onto the zero line, so it starts from the same line as y.
            values[i] += zero - values[i];
        }
    }

    @Override
    protected void applyTransformationInternal(float currentDelta) {
        super.applyTransformationInternal(currentDelta);

        // The same delta as y, so both arrays reach their saved positions together.
        transformValues(
                currentDelta,
                renderPassData.y1Coords,
                savedY1Coords
        );
    }

    @Override
    protected void discardTransformation() {
        super.discardTransformation();

        renderPassData.y1Coords.clear();

        renderPassData.y1Coords.add(
                savedY1Coords.getItemsArray(),
                0,
                savedY1Coords.size()
        );
    }
}
