/*
 * Extends the XY wave animation to series with a second y array, y1Coords. Every override calls
 * the superclass first for yCoords and then repeats the same step for y1Coords. The two arrays
 * therefore share the zero line, the per-point start times and the per-frame progress, and each is
 * restored from its own saved copy.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class WaveXyyTransformation<T extends XyyRenderPassData> extends WaveXyTransformation<T>
{
    private final FloatValues originalY1Coords = new FloatValues();

    public WaveXyyTransformation(Class<T> rpdType, double zeroLine, float durationOfStepData)
    {
        super(rpdType, zeroLine, durationOfStepData);
    }

    @Override
    protected void saveOriginalData()
    {
        super.saveOriginalData();
        originalY1Coords.clear();
        // Copies pointsCount items, matching the range the base-class loops read.
        originalY1Coords.add(renderPassData.y1Coords.getItemsArray(), 0, renderPassData.pointsCount());
    }

    @Override
    protected void onInternalRenderPassDataChanged()
    {
        super.onInternalRenderPassDataChanged();
        // The superclass re-poses yCoords only when the data is valid; the new y1 values are then
        // placed at the same progress.
        applyTransformationOnRenderPassDataChanged(renderPassData.y1Coords);
    }

    @Override
    protected void prepareDataToTransformation()
    {
        // yCoords is flattened first and y1Coords follows to the same coordinate, so both begin
        // the wave from one line.
        super.prepareDataToTransformation();
        final float zeroLineCoordinate = getZeroLineCoordinate();

        final float[] itemsArray = renderPassData.y1Coords.getItemsArray();
        final int pointsCount = renderPassData.pointsCount();

        for (int i = 0; i < pointsCount; i++)
            itemsArray[i] += zeroLineCoordinate - itemsArray[i];
    }

    @Override
    protected void applyTransformationInternal(float currentDelta)
    {
        // Both arrays advance by the same delta, so each point's y and y1 are always at the same
        // fraction of their rise.
        super.applyTransformationInternal(currentDelta);
        transformValues(currentDelta, renderPassData.y1Coords, originalY1Coords);
    }

    @Override
    protected void discardTransformation()
    {
        // yCoords is restored by the superclass, and y1Coords is replaced here with its saved
        // copy.
        super.discardTransformation();
        renderPassData.y1Coords.clear();
        renderPassData.y1Coords.add(originalY1Coords.getItemsArray(), 0, originalY1Coords.size());
    }
}
