/*
 * Animates the y coordinates of an XY series by a fixed offset, leaving x as it is: y values are
 * reduced by the offset at the start, raised a step each frame by the base class, and restored
 * from a saved copy when the transformation is discarded.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateXyTransformation<T extends XyRenderPassData> extends TranslateXyTransformationBase<T>
{
    private final FloatValues originalYCoords = new FloatValues();

    public TranslateXyTransformation(final Class<T> rpdType, float offset)
    {
        super(rpdType, offset);
    }

    @Override
    protected void saveOriginalData()
    {
        originalYCoords.clear();
        // Only y is saved, as the methods here write no x value.
        originalYCoords.add(renderPassData.yCoords.getItemsArray(), 0, renderPassData.pointsCount());
    }

    @Override
    protected void onInternalRenderPassDataChanged()
    {
        if(renderPassData.isValid())
        {
            // Skipped for invalid data, the same check the base class makes before preparing or
            // applying.
            applyTransformationOnRenderPassDataChanged(renderPassData.yCoords);
        }
    }

    @Override
    protected void prepareDataToTransformation()
    {
        final float offset = getOffset();
        final float[] ys = renderPassData.yCoords.getItemsArray();
        for(int i = 0, pointsCount = renderPassData.pointsCount(); i < pointsCount; i++)
        {
            // Each y value starts offset units below its real value, e.g. 200 becomes 150 for an
            // offset of 50.
            ys[i] -= offset;
        }
    }

    @Override
    protected void applyTransformationInternal(final float currentDelta)
    {
        transformValues(currentDelta, renderPassData.yCoords, originalYCoords);
    }

    @Override
    protected void discardTransformation()
    {
        renderPassData.yCoords.clear();
        renderPassData.yCoords.add(originalYCoords.getItemsArray(), 0, originalYCoords.size());
    }
}
