/*
 * Adds a second y channel to the XY translation: each step calls the parent for yCoords and then
 * treats y1Coords the same way, so both lines start back by the offset, move by the same per-frame
 * step, catch up together on new data and are restored from their saved copies when the
 * transformation is discarded.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateXyyTransformation<T extends XyyRenderPassData> extends TranslateXyTransformation<T>
{
    private final FloatValues originalY1Coords = new FloatValues();

    public TranslateXyyTransformation(final Class<T> rpdType, final float offset)
    {
        super(rpdType, offset);
    }

    @Override
    protected void saveOriginalData()
    {
        super.saveOriginalData();

        originalY1Coords.clear();
        // Saved with the same point count as the parent's y snapshot.
        originalY1Coords.add(renderPassData.y1Coords.getItemsArray(), 0, renderPassData.pointsCount());
    }

    @Override
    protected void onInternalRenderPassDataChanged()
    {
        super.onInternalRenderPassDataChanged();
        applyTransformationOnRenderPassDataChanged(renderPassData.y1Coords);
    }

    @Override
    protected void prepareDataToTransformation()
    {
        super.prepareDataToTransformation();

        final float offset = getOffset();
        final float[] y1s = renderPassData.y1Coords.getItemsArray();
        for(int i = 0, pointsCount = renderPassData.pointsCount(); i < pointsCount; i++)
        {
            // Same full-offset start shift as yCoords, keeping y and y1 the same distance apart.
            y1s[i] -= offset;
        }
    }

    @Override
    protected void applyTransformationInternal(final float currentDelta)
    {
        super.applyTransformationInternal(currentDelta);

        // Runs after the parent's y step with the same delta, so y and y1 move by the same amount
        // in each frame.
        transformValues(currentDelta, renderPassData.y1Coords, originalY1Coords);
    }

    @Override
    protected void discardTransformation()
    {
        super.discardTransformation();


        renderPassData.y1Coords.clear();
        renderPassData.y1Coords.add(originalY1Coords.getItemsArray(), 0, originalY1Coords.size());
    }
}
