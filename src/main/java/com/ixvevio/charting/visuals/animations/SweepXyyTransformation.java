/*
 * Extends the XY sweep to series with a second y channel, keeping a copy of y1 and trimming,
 * appending, interpolating and restoring it in step with x and y, so all three arrays keep the
 * same length during the sweep.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SweepXyyTransformation<T extends XyyRenderPassData> extends SweepXyTransformation<T>
{
    private final FloatValues originalY1Coords = new FloatValues();

    public SweepXyyTransformation(final Class<T> rpdType)
    {
        super(rpdType);
    }

    @Override
    protected final void saveOriginalData()
    {
        super.saveOriginalData();

        // Copied after the parent's x and y snapshot, with the same point count.
        originalY1Coords.clear();
        originalY1Coords.add(renderPassData.y1Coords.getItemsArray(), 0, renderPassData.pointsCount());
    }

    @Override
    protected void addAdditionalValueToTransformedData(final int index, final float fractionNeeded)
    {
        super.addAdditionalValueToTransformedData(index, fractionNeeded);
        final float intermediateY1Value = originalY1Coords.get(index - 1);
        // Uses the same fraction as x and y, so the interpolated y1 lies at the same relative
        // position along its segment; for y1 values 2 and 6 and fraction 0.25 the result is 3.
        setTransformedY1Coord(index, intermediateY1Value + (originalY1Coords.get(index) - intermediateY1Value) * fractionNeeded);
    }

    private void setTransformedY1Coord(final int index, final float y1)
    {
        final FloatValues y1Coords = this.renderPassData.y1Coords;

        // Same rule as for x and y: append at one past the end, otherwise overwrite the
        // interpolated value already there.
        if(y1Coords.size() == index)
        {
            y1Coords.add(y1);
        }
        else
        {
            y1Coords.set(index, y1);
        }
    }

    @Override
    protected void addValueToTransformedData(final int index)
    {
        super.addValueToTransformedData(index);
        setTransformedY1Coord(index, originalY1Coords.get(index));
    }

    @Override
    protected final void discardTransformation()
    {
        super.discardTransformation();

        renderPassData.y1Coords.clear();
        renderPassData.y1Coords.add(originalY1Coords.getItemsArray(), 0, originalY1Coords.size());
    }

    @Override
    protected final void prepareDataToTransformation()
    {
        super.prepareDataToTransformation();

        renderPassData.y1Coords.clear();
        // Seeds y1 with its first original value so it starts with one entry, like x and y.
        renderPassData.y1Coords.add(originalY1Coords.get(0));
    }
}
