/*
 * Animates OHLC series data: the open, high, low and close pixel coordinates of each point rise
 * together from the zero-line coordinate to their real values in the staggered wave defined by the
 * base class. saveOriginalData keeps a copy of all four arrays before prepareDataToTransformation
 * flattens them. applyTransformationInternal then moves each array by the step that
 * transformValues computes from its own copy. If the data is replaced mid-animation, the new
 * values are placed at the current progress. discardTransformation restores the four saved arrays.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class WaveOhlcTransformation<T extends OhlcRenderPassData> extends WaveTransformationBase<T>
{
    /**
     * One saved copy per live coordinate array; transformValues pairs each with its live array by
     * index, so mixing them up would drive one price toward another's target.
     */
    private final FloatValues originalOpenCoords = new FloatValues();
    private final FloatValues originalHighCoords = new FloatValues();
    private final FloatValues originalLowCoords = new FloatValues();
    private final FloatValues originalCloseCoords = new FloatValues();

    public WaveOhlcTransformation(Class<T> rpdType, double zeroLine, float durationOfStepData)
    {
        super(rpdType, zeroLine, durationOfStepData);
    }

    @Override
    protected void saveOriginalData()
    {
        super.saveOriginalData();
        // Clearing first stops a new animation from keeping items saved for an earlier, possibly
        // longer, dataset.
        originalOpenCoords.clear();
        originalHighCoords.clear();
        originalLowCoords.clear();
        originalCloseCoords.clear();
        // Only pointsCount items are copied, which matches how far every loop in the base class
        // reads.
        originalOpenCoords.add(renderPassData.openCoords.getItemsArray(), 0, renderPassData.pointsCount());
        originalHighCoords.add(renderPassData.highCoords.getItemsArray(), 0, renderPassData.pointsCount());
        originalLowCoords.add(renderPassData.lowCoords.getItemsArray(), 0, renderPassData.pointsCount());
        originalCloseCoords.add(renderPassData.closeCoords.getItemsArray(), 0, renderPassData.pointsCount());
    }

    @Override
    protected void onInternalRenderPassDataChanged()
    {
        // Invalid render data is left untouched.
        if (renderPassData.isValid())
        {
            applyTransformationOnRenderPassDataChanged(renderPassData.openCoords);
            applyTransformationOnRenderPassDataChanged(renderPassData.highCoords);
            applyTransformationOnRenderPassDataChanged(renderPassData.lowCoords);
            applyTransformationOnRenderPassDataChanged(renderPassData.closeCoords);
        }
    }

    @Override
    protected void prepareDataToTransformation()
    {
        final float zeroLineCoordinate = getZeroLineCoordinate();

        final float[] openItems = renderPassData.openCoords.getItemsArray();
        final float[] highItems = renderPassData.highCoords.getItemsArray();
        final float[] lowItems = renderPassData.lowCoords.getItemsArray();
        final float[] closeItems = renderPassData.closeCoords.getItemsArray();
        final int pointsCount = renderPassData.pointsCount();

        // All four arrays are indexed up to pointsCount, so each must hold at least that many
        // items.
        for (int i = 0; i < pointsCount; i++)
        {
            openItems[i] += zeroLineCoordinate - openItems[i];
            highItems[i] += zeroLineCoordinate - highItems[i];
            lowItems[i] += zeroLineCoordinate - lowItems[i];
            closeItems[i] += zeroLineCoordinate - closeItems[i];
        }
    }

    @Override
    protected void applyTransformationInternal(float currentDelta)
    {
        // The four calls share one delta and transformation value, so each candle's open, high,
        // low and close reach the same fraction of their rise on the same frame and keep their
        // relative order.
        transformValues(currentDelta, renderPassData.openCoords, originalOpenCoords);
        transformValues(currentDelta, renderPassData.highCoords, originalHighCoords);
        transformValues(currentDelta, renderPassData.lowCoords, originalLowCoords);
        transformValues(currentDelta, renderPassData.closeCoords, originalCloseCoords);
    }

    @Override
    protected void discardTransformation()
    {
        // Each array is cleared and refilled from its saved copy, so it ends with exactly the
        // saved item count.
        renderPassData.openCoords.clear();
        renderPassData.highCoords.clear();
        renderPassData.lowCoords.clear();
        renderPassData.closeCoords.clear();
        renderPassData.openCoords.add(originalOpenCoords.getItemsArray(), 0, originalOpenCoords.size());
        renderPassData.highCoords.add(originalHighCoords.getItemsArray(), 0, originalHighCoords.size());
        renderPassData.lowCoords.add(originalLowCoords.getItemsArray(), 0, originalLowCoords.size());
        renderPassData.closeCoords.add(originalCloseCoords.getItemsArray(), 0, originalCloseCoords.size());
    }
}
