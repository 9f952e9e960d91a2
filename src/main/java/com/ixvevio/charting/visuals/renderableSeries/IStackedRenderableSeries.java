/*
 * The members a stacked series collection queries: whether the stacked render pass data is stale
 * for the given calculators and viewport, and whether valid data exists.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.common.Size;

/**
 * A series that is stacked with others by a stacked series collection, which rebuilds the stacked
 * values when any member asks for it.
 */
public interface IStackedRenderableSeries extends IRenderableSeries {
    /**
     * True when the render pass data must be rebuilt for these calculators and viewport size.
     */
    boolean isUpdateOfStackedRenderPassDataRequired(ICoordinateCalculator xCoordCalc, ICoordinateCalculator yCoordCalc, Size viewportSize);

    /**
     * Reports whether render pass data is present and valid.
     */
    boolean hasValidRenderPassData();
}
