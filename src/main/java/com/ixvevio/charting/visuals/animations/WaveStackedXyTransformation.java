/*
 * Extends the XY wave animation to stacked series by also animating prevSeriesYCoords. Every step
 * calls the superclass first for yCoords and then applies the same save, flatten, per-frame step,
 * re-pose or restore to the extra array. Both arrays therefore share one zero line and one timing.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class WaveStackedXyTransformation<T extends StackedSeriesRenderPassData> extends WaveXyTransformation<T>
{
    private final FloatValues originalPrevSeriesYCoords = new FloatValues();

    public WaveStackedXyTransformation(Class<T> rpdType, double zeroLine, float durationOfStepData)
    {
        super(rpdType, zeroLine, durationOfStepData);
    }

    @Override
    protected void saveOriginalData()
    {
        // The superclass also computes the zero-line coordinate that prepareDataToTransformation
        // later reads.
        super.saveOriginalData();
        originalPrevSeriesYCoords.clear();
        originalPrevSeriesYCoords.add(renderPassData.prevSeriesYCoords.getItemsArray(), 0, renderPassData.pointsCount());
    }

    @Override
    protected void onInternalRenderPassDataChanged()
    {
        super.onInternalRenderPassDataChanged();
        applyTransformationOnRenderPassDataChanged(renderPassData.prevSeriesYCoords);
    }

    @Override
    protected void prepareDataToTransformation()
    {
        // The superclass flattens yCoords first, and this loop flattens prevSeriesYCoords to the
        // same line, so both y arrays start the wave together.
        super.prepareDataToTransformation();
        final float zeroLineCoordinate = getZeroLineCoordinate();

        final float[] prevSeriesItems = renderPassData.prevSeriesYCoords.getItemsArray();
        final int pointsCount = renderPassData.pointsCount();

        for (int i = 0; i < pointsCount; i++)
            prevSeriesItems[i] += zeroLineCoordinate - prevSeriesItems[i];
    }

    @Override
    protected void applyTransformationInternal(float currentDelta)
    {
        super.applyTransformationInternal(currentDelta);
        // The same delta is used as for yCoords, so at every frame both arrays are at the same
        // fraction of their rise.
        transformValues(currentDelta, renderPassData.prevSeriesYCoords, originalPrevSeriesYCoords);
    }

    @Override
    protected void discardTransformation()
    {
        super.discardTransformation();
        renderPassData.prevSeriesYCoords.clear();
        renderPassData.prevSeriesYCoords.add(originalPrevSeriesYCoords.getItemsArray(), 0, originalPrevSeriesYCoords.size());
    }
}
