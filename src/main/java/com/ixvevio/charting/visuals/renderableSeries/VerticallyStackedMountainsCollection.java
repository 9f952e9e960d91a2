/*
 * Stacks series vertically using only the base collection's Y summing. Both hooks below are left
 * empty, so no per-point X positioning and no per-pass update run for this collection.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.drawing.common.IAssetManager2D;

public class VerticallyStackedMountainsCollection extends VerticallyStackedSeriesCollection<IStackedRenderableSeries> {

    @Override
    protected final void updateXValuesPositions(int[] pointHasYValues) {
    }

    @Override
    protected final void internalUpdate(IAssetManager2D context, RenderPassState renderPassState) {
    }
}
