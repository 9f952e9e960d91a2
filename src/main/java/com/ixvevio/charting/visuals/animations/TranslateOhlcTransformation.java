/*
 * Animates open, high, low and close coordinates together by a fixed offset, as the high/low
 * variant does but over four arrays. Starting the animation moves all four back by the full
 * offset, every frame adds offset times that frame's delta to each, and data replaced during the
 * animation is shifted back by the offset still to be played. The four arrays are copied
 * beforehand and written back whole when the transformation is discarded, so candles return to
 * their untransformed values.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateOhlcTransformation<T extends OhlcRenderPassData> extends TranslateXyTransformationBase<T>
{
    /**
     * One copy per price array; all four are filled with the same point count, so index i refers
     * to the same candle in each.
     */
    private final FloatValues originalOpenCoords = new FloatValues();
    private final FloatValues originalHighCoords = new FloatValues();
    private final FloatValues originalLowCoords = new FloatValues();
    private final FloatValues originalCloseCoords = new FloatValues();

    public TranslateOhlcTransformation(final Class<T> rpdType, float offset)
    {
        super(rpdType, offset);
    }

    @Override
    protected void saveOriginalData()
    {
        originalOpenCoords.clear();
        originalHighCoords.clear();
        originalLowCoords.clear();
        originalCloseCoords.clear();

        originalOpenCoords.add(renderPassData.openCoords.getItemsArray(), 0, renderPassData.pointsCount());
        originalHighCoords.add(renderPassData.highCoords.getItemsArray(), 0, renderPassData.pointsCount());
        originalLowCoords.add(renderPassData.lowCoords.getItemsArray(), 0, renderPassData.pointsCount());
        originalCloseCoords.add(renderPassData.closeCoords.getItemsArray(), 0, renderPassData.pointsCount());
    }

    @Override
    protected void onInternalRenderPassDataChanged()
    {
        if(renderPassData.isValid())
        {
            // Each of the four arrays gets the same remaining shift, so a candle's open, high, low
            // and close keep their spacing; with offset 40 and value 0.25 every one moves back by
            // 30.
            applyTransformationOnRenderPassDataChanged(renderPassData.openCoords);
            applyTransformationOnRenderPassDataChanged(renderPassData.highCoords);
            applyTransformationOnRenderPassDataChanged(renderPassData.lowCoords);
            applyTransformationOnRenderPassDataChanged(renderPassData.closeCoords);
        }
    }

    @Override
    protected void prepareDataToTransformation()
    {
        final float offset = getOffset();
        final float[] opens = renderPassData.openCoords.getItemsArray();
        final float[] highs = renderPassData.highCoords.getItemsArray();
        final float[] lows = renderPassData.lowCoords.getItemsArray();
        final float[] closes = renderPassData.closeCoords.getItemsArray();
        // The point count is read once for the loop, and all four arrays must hold at least that
        // many entries.
        for(int i = 0, pointsCount = renderPassData.pointsCount(); i < pointsCount; i++)
        {
            opens[i] -= offset;
            highs[i] -= offset;
            lows[i] -= offset;
            closes[i] -= offset;
        }
    }

    @Override
    protected void applyTransformationInternal(final float currentDelta)
    {
        // The same delta goes to each array within a frame, so the four stay aligned as they move.
        transformValues(currentDelta, renderPassData.openCoords, originalOpenCoords);
        transformValues(currentDelta, renderPassData.highCoords, originalHighCoords);
        transformValues(currentDelta, renderPassData.lowCoords, originalLowCoords);
        transformValues(currentDelta, renderPassData.closeCoords, originalCloseCoords);
    }

    @Override
    protected void discardTransformation()
    {
        renderPassData.openCoords.clear();
        renderPassData.highCoords.clear();
        renderPassData.lowCoords.clear();
        renderPassData.closeCoords.clear();

        // Copies back every saved value, undoing both the start shift and the per-frame additions.
        renderPassData.openCoords.add(originalOpenCoords.getItemsArray(), 0, originalOpenCoords.size());
        renderPassData.highCoords.add(originalHighCoords.getItemsArray(), 0, originalHighCoords.size());
        renderPassData.lowCoords.add(originalLowCoords.getItemsArray(), 0, originalLowCoords.size());
        renderPassData.closeCoords.add(originalCloseCoords.getItemsArray(), 0, originalCloseCoords.size());
    }
}
