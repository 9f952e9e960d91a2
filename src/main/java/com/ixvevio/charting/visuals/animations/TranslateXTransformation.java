/*
 * Slides a series horizontally by a fixed offset: when the animation starts every x coordinate is
 * moved forward by the offset, and each frame moves it back by the offset times that frame's
 * delta. Data replaced mid-animation is shifted by the part of the offset still to animate, and a
 * saved copy of the x coordinates is written back when the transformation is discarded.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class TranslateXTransformation<T extends XSeriesRenderPassData> extends BaseRenderPassDataTransformation<T>
{
    private final FloatValues originalXCoords = new FloatValues();

    private final float offset;

    public TranslateXTransformation(final Class<T> rpdType, final float offset)
    {
        super(rpdType);
        this.offset = offset;
    }

    public final float getOffset()
    {
        return offset;
    }

    @Override
    protected void saveOriginalData()
    {
        originalXCoords.clear();
        // Saves only the first pointsCount entries of the backing array.
        originalXCoords.add(renderPassData.xCoords.getItemsArray(), 0, renderPassData.pointsCount());
    }

    @Override
    protected void onInternalRenderPassDataChanged()
    {
        // Fresh data already sits at the real position, so it is shifted by the part of the
        // offset still to animate, as the start shift is: offset 100 at value 0.3 shifts by 70.
        final float offset = this.offset * (getCurrentTransformationValue() - 1);
        final float[] xs = renderPassData.xCoords.getItemsArray();
        for(int i = 0; i < renderPassData.pointsCount(); i++)
        {
            xs[i] -= offset;
        }
    }

    @Override
    public void onAnimationStart(final float initialValue)
    {
        super.onAnimationStart(initialValue);

        final float[] xs = renderPassData.xCoords.getItemsArray();
        for(int i = 0, pointsCount = renderPassData.pointsCount(); i < pointsCount; i++)
        {
            // Shifts the opposite way to the y translations, which subtract the offset at the
            // start; here points begin offset units further along x.
            xs[i] += offset;
        }
    }

    @Override
    protected void applyTransformation()
    {
        // Negative, so each frame removes its share of the start shift; with offset 100, two
        // frames with delta 0.5 each move a point back by 50.
        final float offset = -this.offset * getCurrentDelta();
        final float[] xs = renderPassData.xCoords.getItemsArray();
        for(int i = 0; i < renderPassData.pointsCount(); i++)
        {
            xs[i] += offset;
        }
    }

    @Override
    protected void discardTransformation()
    {
        renderPassData.xCoords.clear();
        renderPassData.xCoords.add(originalXCoords.getItemsArray(), 0, originalXCoords.size());
    }
}
