/*
 * Accepts only stacked series collections and gives each tooltip request a new StackedSeriesInfo
 * for the attached collection. Subclasses choose the tooltip.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IStackedRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.StackedSeriesCollectionBase;

public abstract class StackedSeriesCollectionInfoProviderBase extends SeriesInfoProviderBase<StackedSeriesCollectionBase, StackedSeriesInfo> {
    @Override
    protected boolean isOfValidType(IRenderableSeries renderableSeries) {
        return renderableSeries instanceof StackedSeriesCollectionBase;
    }

    @Override
    protected StackedSeriesInfo getSeriesInfoInternal() {
        // A new info is built on every call, so separate tooltips never share hit state.
        return new StackedSeriesInfo((StackedSeriesCollectionBase<IStackedRenderableSeries>) renderableSeries);
    }
}
