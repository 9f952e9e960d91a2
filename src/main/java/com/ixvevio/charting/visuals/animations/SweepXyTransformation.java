/*
 * Animates an XY series as a line drawn out along its own path. Copies of the original x and y
 * coordinates are kept, the render pass data is cut back to the first point when the animation
 * starts, and each frame appends points until the path length covered reaches the total length
 * scaled by the current transformation value. The segment that is only partly covered ends in an
 * interpolated point, which later frames overwrite or replace with the real point. Discarding the
 * transformation restores all copied coordinates.
 */
package com.ixvevio.charting.visuals.animations;

import android.support.annotation.NonNull;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

public class SweepXyTransformation<T extends XyRenderPassData> extends BaseRenderPassDataTransformation<T>
{
    /**
     * Snapshot of the untransformed x coordinates; all distances and interpolation read from here
     * because the render pass data itself is shrunk during the sweep.
     */
    private final FloatValues originalXCoords = new FloatValues();
    private final FloatValues originalYCoords = new FloatValues();

    /**
     * Path length of the segments already appended in full; it grows between resets, so each frame
     * resumes where the previous one stopped instead of re-measuring from the start.
     */
    private float accumulatedDistance;
    private float totalDistance;
    /**
     * Index of the last point copied in full; the next frame starts at the one after it, so a
     * partly drawn point at that index is overwritten rather than appended again.
     */
    private int lastTransformedIndex;

    public SweepXyTransformation(final Class<T> rpdType)
    {
        super(rpdType);
    }

    @Override
    public void attachTo(@NonNull final IServiceContainer serviceContainer)
    {
        super.attachTo(serviceContainer);
        // The total length is computed from the saved copies, and applyTransformation scales it to
        // get each frame's target distance.
        if(renderPassData.isValid())
        {
            calculateTotalDistance();
        }
    }

    @Override
    protected void saveOriginalData()
    {
        if(renderPassData.isValid())
        {
            originalXCoords.clear();
            originalYCoords.clear();

            final int pointsCount = renderPassData.pointsCount();
            originalXCoords.add(renderPassData.xCoords.getItemsArray(), 0, pointsCount);
            originalYCoords.add(renderPassData.yCoords.getItemsArray(), 0, pointsCount);
        }
    }

    @Override
    public final void onAnimationStart(final float initialValue)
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
            // Example: points (0,0), (3,4), (6,8) give two segments of 5 and a total of 10; at
            // value 0.7 the target is 7, point 1 is appended whole (accumulated 5), and segment 2
            // overshoots, so it gets fraction (7 - 5) / 5 = 0.4, i.e. point (4.2, 5.6).
            float distanceDrawn = totalDistance * getCurrentTransformationValue();

            int index = lastTransformedIndex + 1;

            final int pointsCount = renderPassData.pointsCount();

            for(; index < pointsCount; index++)
            {
                final float distance = PointUtil.distance(
                        originalXCoords.get(index - 1), originalYCoords.get(index - 1),
                        originalXCoords.get(index), originalYCoords.get(index)
                );

                // Strictly greater: a segment that ends exactly at the target is appended whole,
                // so when the target equals the total length the last point is the real one.
                if(accumulatedDistance + distance > distanceDrawn)
                {
                    addAdditionalValueToTransformedData(index, (distanceDrawn - accumulatedDistance) / distance);
                    // Returns without advancing lastTransformedIndex, so the next frame starts
                    // from this same segment and replaces the interpolated point.
                    return;
                }

                addValueToTransformedData(index);

                accumulatedDistance += distance;
                lastTransformedIndex = index;
            }
        }
    }

    protected void addAdditionalValueToTransformedData(final int index, float fractionNeeded)
    {
        final float pointX = originalXCoords.get(index - 1);
        final float pointY = originalYCoords.get(index - 1);

        // find intermediate value for visual fold out effect
        setTransformedPoint(index, pointX + (originalXCoords.get(index) - pointX) * fractionNeeded,
                pointY + (originalYCoords.get(index) - pointY) * fractionNeeded);
    }

    private void setTransformedPoint(final int index, final float x, final float y)
    {
        // Appends when index is one past the end, as for a point not yet reached, and otherwise
        // overwrites the interpolated point an earlier frame left at the same index.
        if(renderPassData.xCoords.size() == index)
        {
            renderPassData.xCoords.add(x);
            renderPassData.yCoords.add(y);
        }
        else
        {
            renderPassData.xCoords.set(index, x);
            renderPassData.yCoords.set(index, y);
        }
    }

    protected void addValueToTransformedData(final int index)
    {
        setTransformedPoint(index, originalXCoords.get(index), originalYCoords.get(index));
    }

    @Override
    protected final void onInternalRenderPassDataChanged()
    {
        if (renderPassData.isValid())
        {
            prepareDataToTransformation();
            calculateTotalDistance();
            applyTransformation();
        }
    }

    protected void prepareDataToTransformation()
    {
        // Index 0 counts as already transformed because the first original point is copied in
        // below; this needs at least one saved point.
        lastTransformedIndex = 0;
        accumulatedDistance = 0;

        renderPassData.xCoords.clear();
        renderPassData.yCoords.clear();

        // add the first point of the series as the starting point of visible animation
        renderPassData.xCoords.add(originalXCoords.get(0));
        renderPassData.yCoords.add(originalYCoords.get(0));
    }

    @Override
    protected void discardTransformation()
    {
        renderPassData.xCoords.clear();
        renderPassData.yCoords.clear();

        // Restores every saved point, undoing both the truncation and any interpolated tail.
        renderPassData.xCoords.add(originalXCoords.getItemsArray(), 0, originalXCoords.size());
        renderPassData.yCoords.add(originalYCoords.getItemsArray(), 0, originalYCoords.size());
    }

    private void calculateTotalDistance()
    {
        totalDistance = 0;

        final int pointsCount = renderPassData.pointsCount();

        // Sums the straight-line lengths between consecutive original points; with fewer than two
        // points the total stays 0.
        for(int index = 1; index < pointsCount; index++)
        {
            totalDistance += PointUtil.distance(
                    originalXCoords.get(index - 1), originalYCoords.get(index - 1),
                    originalXCoords.get(index), originalYCoords.get(index)
            );
        }
    }
}
