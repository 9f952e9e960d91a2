/*
 * Holds the offset arithmetic shared by the translate animations: subclasses move their arrays
 * back by the offset in prepareDataToTransformation, which runs when the animation starts on valid
 * data, and applyTransformationInternal then adds offset times each frame's delta. transformValues
 * and applyTransformationOnRenderPassDataChanged do the per-array work for those two steps.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public abstract class TranslateXyTransformationBase<T extends XSeriesRenderPassData> extends BaseRenderPassDataTransformation<T>
{
    private final float offset;

    protected TranslateXyTransformationBase(Class<T> rpdType, float offset)
    {
        super(rpdType);
        this.offset = offset;
    }

    public final float getOffset()
    {
        return offset;
    }

    protected void applyTransformationOnRenderPassDataChanged(final FloatValues valuesToTransform)
    {
        // The part of the offset not yet played: with offset 50 and value 0.4 the data moves back
        // by 30, matching points already on screen.
        final float deltaValue = offset - offset * getCurrentTransformationValue();
        final float[] ys = valuesToTransform.getItemsArray();
        for(int i = 0; i < renderPassData.pointsCount(); i++)
        {
            ys[i] -= deltaValue;
        }
    }

    @Override
    public void onAnimationStart(float initialValue)
    {
        super.onAnimationStart(initialValue);

        if(renderPassData.isValid())
        {
            prepareDataToTransformation();
        }
    }

    @Override
    protected final void applyTransformation()
    {
        if(renderPassData.isValid())
        {
            // Passes the frame's delta rather than the overall value, because values are changed
            // in place and each frame adds only its own step.
            applyTransformationInternal(getCurrentDelta());
        }
    }

    protected void transformValues(final float currentDelta, final FloatValues valuesToTransform,
                                   final FloatValues originalCoordinates)
    {
        // Increment for this frame; for offset 50 and delta 0.1 each value rises by 5.
        final float deltaValue = offset * currentDelta;
        final float[] ys = valuesToTransform.getItemsArray();
        for(int i = 0; i < renderPassData.pointsCount(); i++)
        {
            ys[i] += deltaValue;
        }
    }

    protected abstract void applyTransformationInternal(final float currentDelta);
    protected abstract void prepareDataToTransformation();
}
