/*
 * Animates the y coordinates of XY series data in the base class's wave. It saves yCoords,
 * flattens them to the zero line, and adds per-frame steps toward the saved values. It can re-pose
 * replaced data at the current progress or restore the saved values. Subclasses call each of these
 * methods first and then handle their extra arrays.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class WaveXyTransformation<T extends XyRenderPassData> extends WaveTransformationBase<T>
{
    /**
     * Target y coordinates that transformValues reads by index; they are refilled on every
     * saveOriginalData.
     */
    private final FloatValues originalYCoords = new FloatValues();

    public WaveXyTransformation(Class<T> rpdType, double zeroLine, float durationOfStepData)
    {
        super(rpdType, zeroLine, durationOfStepData);
    }

    @Override
    protected void saveOriginalData()
    {
        super.saveOriginalData();
        originalYCoords.clear();
        // The superclass runs first so that the zero-line coordinate is computed from the same
        // render data that is copied here.
        originalYCoords.add(renderPassData.yCoords.getItemsArray(), 0, renderPassData.pointsCount());
    }

    @Override
    protected void onInternalRenderPassDataChanged()
    {
        if (renderPassData.isValid())
            applyTransformationOnRenderPassDataChanged(renderPassData.yCoords);
    }

    @Override
    protected void prepareDataToTransformation()
    {
        final float zeroLineCoordinate = getZeroLineCoordinate();

        final float[] itemsArray = renderPassData.yCoords.getItemsArray();
        final int pointsCount = renderPassData.pointsCount();

        // Sets every y to the zero-line coordinate, giving transformValues the starting point its
        // increments assume.
        for (int i = 0; i < pointsCount; i++)
            itemsArray[i] += zeroLineCoordinate - itemsArray[i];
    }

    @Override
    protected void applyTransformationInternal(float currentDelta)
    {
        transformValues(currentDelta, renderPassData.yCoords, originalYCoords);
    }

    @Override
    protected void discardTransformation()
    {
        // Clearing before the add replaces the contents, leaving exactly the saved item count.
        renderPassData.yCoords.clear();
        renderPassData.yCoords.add(originalYCoords.getItemsArray(), 0, originalYCoords.size());
    }
}
