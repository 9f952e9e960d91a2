/*
 * Slides the high and low coordinates of a series into place by a fixed offset. When the animation
 * starts both arrays are moved back by the offset, each frame adds its share of the offset through
 * the base class, and data that arrives mid-animation is moved back by the part not yet played.
 * Copies of both arrays are taken so that discarding the transformation puts back the original
 * values.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.HlRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateHlTransformation<T extends HlRenderPassData> extends TranslateXyTransformationBase<T>
{
    private final FloatValues originalHighCoords = new FloatValues();
    private final FloatValues originalLowCoords = new FloatValues();

    public TranslateHlTransformation(final Class<T> rpdType, final float offset)
    {
        super(rpdType, offset);
    }

    @Override
    protected void saveOriginalData()
    {
        originalHighCoords.clear();
        originalLowCoords.clear();

        // Both copies take the render pass data's point count, so they stay the same length as
        // each other.
        originalHighCoords.add(renderPassData.highCoords.getItemsArray(), 0, renderPassData.pointsCount());
        originalLowCoords.add(renderPassData.lowCoords.getItemsArray(), 0, renderPassData.pointsCount());
    }

    @Override
    protected void onInternalRenderPassDataChanged()
    {
        if(renderPassData.isValid())
        {
            // New data sits at its real position, so each array is shifted back by the remaining
            // part of the offset to match the points already on screen.
            applyTransformationOnRenderPassDataChanged(renderPassData.highCoords);
            applyTransformationOnRenderPassDataChanged(renderPassData.lowCoords);
        }
    }

    @Override
    protected void prepareDataToTransformation()
    {
        final float offset = getOffset();
        final float[] highs = renderPassData.highCoords.getItemsArray();
        final float[] lows = renderPassData.lowCoords.getItemsArray();
        for(int i = 0, pointsCount = renderPassData.pointsCount(); i < pointsCount; i++)
        {
            // Edits the backing arrays in place; only the first pointsCount entries are touched.
            highs[i] -= offset;
            lows[i] -= offset;
        }
    }

    @Override
    protected void applyTransformationInternal(final float currentDelta)
    {
        transformValues(currentDelta, renderPassData.highCoords, originalHighCoords);
        transformValues(currentDelta, renderPassData.lowCoords, originalLowCoords);
    }

    @Override
    protected void discardTransformation()
    {
        renderPassData.highCoords.clear();
        renderPassData.lowCoords.clear();

        renderPassData.highCoords.add(originalHighCoords.getItemsArray(), 0, originalHighCoords.size());
        renderPassData.lowCoords.add(originalLowCoords.getItemsArray(), 0, originalLowCoords.size());
    }
}
