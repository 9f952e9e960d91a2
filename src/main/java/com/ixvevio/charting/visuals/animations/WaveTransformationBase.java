/*
 * Drives a staggered wave reveal: point i begins moving once the transformation value passes (1 -
 * durationOfStepData) * i / pointsCount, and it reaches its target after a further
 * durationOfStepData of progress. saveOriginalData turns the zeroLine data value into the pixel
 * coordinate that subclasses share. onAnimationStart has subclasses flatten their arrays to that
 * coordinate. Each frame, applyTransformation runs applyTransformationInternal, and the subclasses
 * call transformValues for each coordinate array. When the data is replaced,
 * applyTransformationOnRenderPassDataChanged sets absolute positions instead.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public abstract class WaveTransformationBase<T extends XSeriesRenderPassData> extends BaseRenderPassDataTransformation<T>
{
    /**
     * Pixel coordinate of zeroLine; it only holds the right value after saveOriginalData has run
     * for the current render data.
     */
    private float zeroLineValue;
    private final double zeroLine;
    private final float durationOfStepData;

    protected WaveTransformationBase(Class<T> rpdType, double zeroLine, float durationOfStepData)
    {
        super(rpdType);
        this.zeroLine = zeroLine;
        this.durationOfStepData = durationOfStepData;
    }

    public final float getZeroLineCoordinate()
    {
        return zeroLineValue;
    }

    @Override
    protected void saveOriginalData()
    {
        zeroLineValue = renderPassData.getYCoordinateCalculator().getCoordinate(zeroLine);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    protected void applyTransformationOnRenderPassDataChanged(FloatValues valuesToTransform)
    {
        final float currentTransformationValue = this.getCurrentTransformationValue();

        final float[] itemsArray = valuesToTransform.getItemsArray();
        final int pointsCount = renderPassData.pointsCount();

        for (int i = 0; i < pointsCount; i++)
        {
            // Starts are spread over [0, 1 - durationOfStepData), so even the last point has a
            // full step before the value reaches 1; with d = 0.5 and 4 points they are 0, 0.125,
            // 0.25 and 0.375.
            float pointStart = (1.0f - durationOfStepData) * i / pointsCount;

            if (pointStart > currentTransformationValue)
                itemsArray[i] = zeroLineValue;
            else
            {
                // Absolute pose taken from the new data: at value 0.25, point 1 sits (0.25 -
                // 0.125) / 0.5 = 0.25 of the way from the zero line to its new value.
                float clampedProgress = (currentTransformationValue - pointStart) / durationOfStepData;
                if (clampedProgress > 1)
                    clampedProgress = 1;

                itemsArray[i] = clampedProgress * (itemsArray[i] - zeroLineValue) + zeroLineValue;
            }
        }
    }

    @Override
    public void onAnimationStart(float initialValue)
    {
        // The data goes to the zero line first, so the base applies the initial value from there.
        if (renderPassData.isValid())
            prepareDataToTransformation();
        super.onAnimationStart(initialValue);
    }

    @Override
    protected final void applyTransformation()
    {
        if (renderPassData.isValid())
            applyTransformationInternal(getCurrentDelta());
    }

    protected void transformValues(float currentDelta, final FloatValues valuesToTransform,
                                      final FloatValues originalCoordinates)
    {
        final float currentTransformationValue = getCurrentTransformationValue();
        final float[] itemsArray = valuesToTransform.getItemsArray();
        final int pointsCount = renderPassData.pointsCount();

        for (int i = 0; i < pointsCount; i++)
        {
            final float pointStart = (1.0f - durationOfStepData) * i / pointsCount;

            if (pointStart > currentTransformationValue)
                continue;

            // Progress at the previous frame, clamped to [0, 1]; with d = 0.5, start 0.125, value
            // 0.375 and delta 0.125 this is 0.25, while the current progress is 0.5.
            float clampedStartProgress = (currentTransformationValue - currentDelta - pointStart);
            if (clampedStartProgress < 0)
                clampedStartProgress = 0;
            clampedStartProgress /= durationOfStepData;

            if (clampedStartProgress > 1)
                clampedStartProgress = 1;

            float clampedCurrentProgress = (currentTransformationValue - pointStart) / durationOfStepData;
            if (clampedCurrentProgress > 1)
                clampedCurrentProgress = 1;

            // Only the progress gained since the last frame is added, so the increments sum to
            // progress times (original minus zero line), and a point that began on the zero line
            // lands on its original coordinate once progress reaches 1.
            itemsArray[i] += (clampedCurrentProgress - clampedStartProgress) * (originalCoordinates.get(i) - zeroLineValue);
        }
    }

    protected abstract void applyTransformationInternal(float currentDelta);
    protected abstract void prepareDataToTransformation();
}
