/*
 * Extends the XY translation to stacked series by moving the previous series' y coordinates
 * alongside this series' own y values. Each step calls the parent first and then applies the same
 * shift to prevSeriesYCoords, so the band between the two lines keeps its shape while it slides
 * in, and discarding restores both arrays from their copies.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateStackedXyTransformation<T extends StackedSeriesRenderPassData> extends TranslateXyTransformation<T>
{
    private final FloatValues originalPrevSeriesYCoords = new FloatValues();

    public TranslateStackedXyTransformation(final Class<T> rpdType, final float offset)
    {
        super(rpdType, offset);
    }

    @Override
    protected void saveOriginalData()
    {
        super.saveOriginalData();

        originalPrevSeriesYCoords.clear();
        // Copies the previous-series values with the same point count as the y snapshot taken by
        // the parent.
        originalPrevSeriesYCoords.add(renderPassData.prevSeriesYCoords.getItemsArray(), 0, renderPassData.pointsCount());
    }

    @Override
    protected void onInternalRenderPassDataChanged()
    {
        super.onInternalRenderPassDataChanged();
        // Applies the same remaining shift the parent gave yCoords, keeping both edges of the
        // stacked band aligned.
        applyTransformationOnRenderPassDataChanged(renderPassData.prevSeriesYCoords);
    }

    @Override
    protected void prepareDataToTransformation()
    {
        super.prepareDataToTransformation();

        final float offset = getOffset();
        final float[] ys = renderPassData.prevSeriesYCoords.getItemsArray();
        for(int i = 0, pointsCount = renderPassData.pointsCount(); i < pointsCount; i++)
        {
            // Matches the full-offset start shift the parent applies to yCoords.
            ys[i] -= offset;
        }
    }

    @Override
    protected void applyTransformationInternal(final float currentDelta)
    {
        super.applyTransformationInternal(currentDelta);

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
