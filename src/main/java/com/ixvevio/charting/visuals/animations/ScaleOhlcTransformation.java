/*
 * Scales the open, high, low and close coordinates of OHLC render pass data about a zero line as
 * one unit. saveOriginalData copies all four arrays after the base records the zero line's
 * coordinate. onAnimationStart collapses them onto that coordinate, and each update adds the
 * progress delta times each saved value's distance from it. Detach writes the saved arrays back.
 * All four arrays receive the same delta, so each point's four values keep their proportions
 * around the zero line while they grow.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class ScaleOhlcTransformation<T extends OhlcRenderPassData> extends ScaleTransformationBase<T> {
    /**
     * Saved copies of the four coordinate arrays; the animation grows toward them and detach
     * restores them.
     */
    private final FloatValues savedOpenCoords = new FloatValues();
    private final FloatValues savedHighCoords = new FloatValues();
    private final FloatValues savedLowCoords = new FloatValues();
    private final FloatValues savedCloseCoords = new FloatValues();

    /**
     * Unlike the high-low variant, this class has no constructor with a default zero line, so one
     * must be given.
     */
    public ScaleOhlcTransformation(Class<T> rpdType, double zeroLine) {
        super(rpdType, zeroLine);
    }

    @Override
    protected void saveOriginalData() {
        // The base call comes first because it records the zero-line coordinate that collapsing
        // and scaling measure from.
        super.saveOriginalData();

        // Cleared so that each save replaces the previous copy rather than appending to it.
        savedOpenCoords.clear();
        savedHighCoords.clear();
        savedLowCoords.clear();
        savedCloseCoords.clear();

        // Copies the first pointsCount entries of each array.
        savedOpenCoords.add(
                renderPassData.openCoords.getItemsArray(),
                0,
                renderPassData.pointsCount()
        );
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
        savedCloseCoords.add(
                renderPassData.closeCoords.getItemsArray(),
                0,
                renderPassData.pointsCount()
        );
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        // Invalid data is left untransformed; all four arrays are rescaled by the same current
        // progress, so they stay at the same stage.
        if (renderPassData.isValid()) {
            applyTransformationOnRenderPassDataChanged(renderPassData.openCoords);
            applyTransformationOnRenderPassDataChanged(renderPassData.highCoords);
            applyTransformationOnRenderPassDataChanged(renderPassData.lowCoords);
            applyTransformationOnRenderPassDataChanged(renderPassData.closeCoords);
        }
    }

    @Override
    protected void prepareDataToTransformation() {
        final float zero = getZeroLineCoordinate();

        final float[] openValues = renderPassData.openCoords.getItemsArray();
        final float[] highValues = renderPassData.highCoords.getItemsArray();
        final float[] lowValues = renderPassData.lowCoords.getItemsArray();
        final float[] closeValues = renderPassData.closeCoords.getItemsArray();

        final int pointsCount = renderPassData.pointsCount();
        for (int i = 0; i < pointsCount; i++) {
            // Moves each value onto the zero line, the state at progress 0.
            openValues[i] += (zero - openValues[i]);
            highValues[i] += (zero - highValues[i]);
            lowValues[i] += (zero - lowValues[i]);
            closeValues[i] += (zero - closeValues[i]);
        }
    }

    @Override
    protected void applyTransformationInternal(float currentDelta) {
        // Example: with the zero line at 200, a saved open of 120 and a delta of 0.25, open moves
        // by 0.25 * (120 - 200) = -20.
        transformValues(
                currentDelta,
                renderPassData.openCoords,
                savedOpenCoords
        );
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
        transformValues(
                currentDelta,
                renderPassData.closeCoords,
                savedCloseCoords
        );
    }

    @Override
    protected void discardTransformation() {
        // Cleared first, so each array ends up holding exactly the saved values and their count.
        renderPassData.openCoords.clear();
        renderPassData.highCoords.clear();
        renderPassData.lowCoords.clear();
        renderPassData.closeCoords.clear();

        renderPassData.openCoords.add(
                savedOpenCoords.getItemsArray(),
                0,
                savedOpenCoords.size()
        );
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
        renderPassData.closeCoords.add(
                savedCloseCoords.getItemsArray(),
                0,
                savedCloseCoords.size()
        );
    }
}
