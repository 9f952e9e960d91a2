/*
 * Adds the previous series' y coordinates of stacked data to the XY scale animation. Every
 * override runs the XY step first and then repeats it for prevSeriesYCoords, using the same
 * zero-line coordinate and progress. Both arrays therefore collapse, grow and restore together.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class ScaleStackedXyTransformation<T extends StackedSeriesRenderPassData> extends ScaleXyTransformation<T> {
    /**
     * Previous-series y coordinates, captured with the y ones and put back by
     * discardTransformation.
     */
    private final FloatValues savedPrevSeriesYCoords = new FloatValues();

    public ScaleStackedXyTransformation(Class<T> rpdType, double zeroLine) {
        super(rpdType, zeroLine);
    }

    @Override
    protected void saveOriginalData() {
        super.saveOriginalData();

        savedPrevSeriesYCoords.clear();

        savedPrevSeriesYCoords.add(
                renderPassData.prevSeriesYCoords.getItemsArray(),
                0,
                renderPassData.pointsCount()
        );
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        super.onInternalRenderPassDataChanged();

        // Rescaled with the same current progress as y, so both arrays stay at the same stage.
        applyTransformationOnRenderPassDataChanged(renderPassData.prevSeriesYCoords);
    }

    @Override
    protected void prepareDataToTransformation() {
        super.prepareDataToTransformation();

        final float zero = getZeroLineCoordinate();
        final float[] prevValues = renderPassData.prevSeriesYCoords.getItemsArray();
        final int pointsCount = renderPassData.pointsCount();
        for (int i = 0; i < pointsCount; i++) {
            // Collapses onto the zero line, matching the y array at progress 0.
            prevValues[i] += (zero - prevValues[i]);
        }
    }

    @Override
    protected void applyTransformationInternal(float currentDelta) {
        super.applyTransformationInternal(currentDelta);

        // Uses the same delta as y, so both arrays reach their saved positions together.
        transformValues(
                currentDelta,
                renderPassData.prevSeriesYCoords,
                savedPrevSeriesYCoords
        );
    }

    @Override
    protected void discardTransformation() {
        super.discardTransformation();

        renderPassData.prevSeriesYCoords.clear();

        renderPassData.prevSeriesYCoords.add(
                savedPrevSeriesYCoords.getItemsArray(),
                0,
                savedPrevSeriesYCoords.size()
        );
    }
}
