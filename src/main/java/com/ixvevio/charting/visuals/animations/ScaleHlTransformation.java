/*
 * Scales the high and low coordinates of high-low render pass data about the zero line. Both
 * arrays are saved together, collapsed onto the zero line at animation start, grown by each
 * progress delta toward their saved values, and restored on detach. Because both receive the same
 * delta, each high/low pair scales by the same factor.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.HlRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class ScaleHlTransformation<T extends HlRenderPassData> extends ScaleTransformationBase<T> {
    /**
     * High and low coordinates as last saved; the animation grows toward them and
     * discardTransformation writes them back.
     */
    private final FloatValues savedHighCoords = new FloatValues();
    private final FloatValues savedLowCoords = new FloatValues();

    public ScaleHlTransformation(Class<T> rpdType, double zeroLine) {
        super(rpdType, zeroLine);
    }

    /**
     * Uses a zero line at data value 0.
     */
    public ScaleHlTransformation(Class<T> rpdType) {
        this(rpdType, 0);
    }

    @Override
    protected void saveOriginalData() {
        super.saveOriginalData();
        // Cleared first, so saving again after a data change replaces the old copy instead of
        // appending to it.
        savedHighCoords.clear();
        savedLowCoords.clear();
        // Copies only the first pointsCount entries of the backing array.
        savedHighCoords.add(
                renderPassData.highCoords.getItemsArray(),
                0,
                renderPassData.pointsCount()
        );
        savedLowCoords.add(
                renderPassData.lowCoords.getItemsArray(),
                0,
                renderPassData.pointsCount()
        );
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        // Invalid data is left untransformed.
        if (renderPassData.isValid()) {
            applyTransformationOnRenderPassDataChanged(renderPassData.highCoords);
            applyTransformationOnRenderPassDataChanged(renderPassData.lowCoords);
        }
    }

    @Override
    protected void prepareDataToTransformation() {
        final float zero = getZeroLineCoordinate();

        final float[] highValues = renderPassData.highCoords.getItemsArray();
        final float[] lowValues = renderPassData.lowCoords.getItemsArray();

        final int pointsCount = renderPassData.pointsCount();
        for (int i = 0; i < pointsCount; i++) {
            // Sets each value to the zero-line coordinate, which is the state at progress 0.
            highValues[i] += (zero - highValues[i]);
            lowValues[i] += (zero - lowValues[i]);
        }
    }

    @Override
    protected void applyTransformationInternal(float currentDelta) {
        transformValues(
                currentDelta,
                renderPassData.highCoords,
                savedHighCoords
        );
        transformValues(
                currentDelta,
                renderPassData.lowCoords,
                savedLowCoords
        );
    }

    @Override
    protected void discardTransformation() {
        // Cleared before re-adding, so the arrays end up holding exactly the saved values and
        // their count.
        renderPassData.highCoords.clear();
        renderPassData.lowCoords.clear();

        renderPassData.highCoords.add(
                savedHighCoords.getItemsArray(),
                0,
                savedHighCoords.size()
        );
        renderPassData.lowCoords.add(
                savedLowCoords.getItemsArray(),
                0,
                savedLowCoords.size()
        );
    }
}
