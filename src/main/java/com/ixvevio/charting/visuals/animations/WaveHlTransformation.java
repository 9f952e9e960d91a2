/*
 * Animates high-low series data so that each point's high and low pixel coordinates rise from the
 * zero-line coordinate to their own values in a staggered wave, with the timing taken from the
 * base class. saveOriginalData copies both arrays before prepareDataToTransformation flattens
 * every point onto the zero line. Each frame then adds back a step that transformValues derives
 * from those copies. discardTransformation writes the copies back, and data replaced mid-animation
 * is re-posed at the current progress.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.HlRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class WaveHlTransformation<T extends HlRenderPassData> extends WaveTransformationBase<T>
{
    /**
     * Targets read by transformValues at the same index as the live high array, so
     * saveOriginalData must fill them before any frame runs.
     */
    private final FloatValues originalHighCoords = new FloatValues();
    private final FloatValues originalLowCoords = new FloatValues();

    public WaveHlTransformation(Class<T> rpdType, double zeroLine, float durationOfStepData)
    {
        super(rpdType, zeroLine, durationOfStepData);
    }

    @Override
    protected void saveOriginalData()
    {
        super.saveOriginalData();
        originalHighCoords.clear();
        originalLowCoords.clear();
        originalHighCoords.add(renderPassData.highCoords.getItemsArray(), 0, renderPassData.pointsCount());
        originalLowCoords.add(renderPassData.lowCoords.getItemsArray(), 0, renderPassData.pointsCount());
    }

    @Override
    protected void onInternalRenderPassDataChanged()
    {
        if (renderPassData.isValid())
        {
            applyTransformationOnRenderPassDataChanged(renderPassData.highCoords);
            applyTransformationOnRenderPassDataChanged(renderPassData.lowCoords);
        }
    }

    @Override
    protected void prepareDataToTransformation()
    {
        final float zeroLineCoordinate = getZeroLineCoordinate();

        final float[] highItems = renderPassData.highCoords.getItemsArray();
        final float[] lowItems = renderPassData.lowCoords.getItemsArray();
        final int pointsCount = renderPassData.pointsCount();

        for (int i = 0; i < pointsCount; i++)
        {
            // Adding zero line minus value leaves exactly the zero-line coordinate, e.g. 120 +
            // (300 - 120) = 300.
            highItems[i] += zeroLineCoordinate - highItems[i];
            lowItems[i] += zeroLineCoordinate - lowItems[i];
        }
    }

    @Override
    protected void applyTransformationInternal(float currentDelta)
    {
        transformValues(currentDelta, renderPassData.highCoords, originalHighCoords);
        transformValues(currentDelta, renderPassData.lowCoords, originalLowCoords);
    }

    @Override
    protected void discardTransformation()
    {
        // Clearing first makes the add replace the contents instead of appending, so each array
        // ends with the saved size.
        renderPassData.highCoords.clear();
        renderPassData.lowCoords.clear();
        renderPassData.highCoords.add(originalHighCoords.getItemsArray(), 0, originalHighCoords.size());
        renderPassData.lowCoords.add(originalLowCoords.getItemsArray(), 0, originalLowCoords.size());
    }
}
