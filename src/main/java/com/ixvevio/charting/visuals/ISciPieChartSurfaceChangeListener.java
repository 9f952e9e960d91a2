/*
 * The pie counterpart of the xy change listener, with two levels of collection: the series on the
 * surface and the segments inside each series. Each level has a whole-collection (drastic)
 * callback and item-level callbacks, and separate callbacks cover the selected subsets.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.core.observable.CollectionChangedEventArgs;

/**
 * Told about the changes of a pie or donut chart surface: its size, each draw, its series and
 * their segments, replaced as a whole (drastic change) or item by item.
 */
public interface ISciPieChartSurfaceChangeListener {
    void onParentPieSurfaceResized(ResizedMessage message);

    void onPieRenderSurfaceRendered(PieChartRenderedMessage message);

    void onPieRenderableSeriesDrasticallyChanged(ISciPieChartSurface surface);

    void onPieRenderableSeriesCollectionChanged(CollectionChangedEventArgs<IPieRenderableSeries> args);

    void onSelectedPieSeriesCollectionChanged(CollectionChangedEventArgs<IPieRenderableSeries> args);

    /**
     * Receives the series whose segment collection was replaced, not the surface.
     */
    void onSegmentCollectionDrasticallyChanged(IPieRenderableSeries series);

    void onSegmentsCollectionChanged(CollectionChangedEventArgs<IPieSegment> args);

    void onSelectedSegmentsCollectionChanged(CollectionChangedEventArgs<IPieSegment> args);
}
