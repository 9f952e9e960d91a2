/*
 * Implements a scale-in animation of Y coordinates about a fixed zero line. At animation start the
 * data is collapsed onto the zero line's pixel coordinate. Each update then adds the progress
 * delta times each point's saved distance from that line, so the coordinates grow back toward
 * their saved positions. Subclasses choose which coordinate arrays are saved, collapsed, grown and
 * restored.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;

public abstract class ScaleTransformationBase<T extends XSeriesRenderPassData> extends BaseRenderPassDataTransformation<T> {
    /**
     * Zero line in data units; zeroLineCoordinate is its pixel coordinate and is recomputed each
     * time data is saved.
     */
    private final double zeroLine;
    private float zeroLineCoordinate;

    protected ScaleTransformationBase(Class<T> rpdType, double zeroLine) {
        super(rpdType);
        this.zeroLine = zeroLine;
    }

    public final float getZeroLineCoordinate() {
        return zeroLineCoordinate;
    }

    @Override
    protected void saveOriginalData() {
        zeroLineCoordinate = renderPassData.getYCoordinateCalculator().getCoordinate(zeroLine);
    }

    /**
     * Example: with the zero line at 100, a coordinate of 40 and progress 0.5, the result is (40 -
     * 100) * 0.5 + 100 = 70.
     */
    protected void applyTransformationOnRenderPassDataChanged(FloatValues valuesToTransform) {
        final float scaleFactor = getCurrentTransformationValue();
        final float[] values = valuesToTransform.getItemsArray();

        final int pointsCount = renderPassData.pointsCount();
        for (int i = 0; i < pointsCount; i++) {
            values[i] = (values[i] - zeroLineCoordinate) * scaleFactor + zeroLineCoordinate;
        }
    }

    @Override
    public final void onAnimationStart(float initialValue) {
        // The data goes to the zero line first, so the base applies the initial value from there.
        if (renderPassData.isValid()) {
            prepareDataToTransformation();
        }
        super.onAnimationStart(initialValue);
    }

    protected abstract void prepareDataToTransformation();

    @Override
    protected final void applyTransformation() {
        // When the data is invalid, getCurrentDelta is not called, so the pending progress carries
        // over to the next valid pass.
        if (renderPassData.isValid()) {
            applyTransformationInternal(getCurrentDelta());
        }
    }

    protected abstract void applyTransformationInternal(float currentDelta);

    protected void transformValues(float currentDelta, FloatValues valuesToTransform, FloatValues originalCoordinates) {
        final float[] values = valuesToTransform.getItemsArray();

        final int pointsCount = renderPassData.pointsCount();
        // Deltas add up. With the zero line at 100, a saved value of 40 and deltas of 0.3 then
        // 0.2, the value becomes 82 then 70, the same as scaling by 0.5 at once.
        for (int i = 0; i < pointsCount; i++) {
            values[i] += currentDelta * (
                    (originalCoordinates.get(i) - zeroLineCoordinate)
            );
        }
    }
}
